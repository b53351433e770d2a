/*
 * Keeps an integer card field as text in the inherited value and parses it on each read. Invalid
 * text is stored without complaint and fails only when intValue or doubleValue is called.
 */
package edu.washington.jfeff.inp;

public class Int extends CardField
{    
    public final CardField.Type TYPE=CardField.Type.Int;
        
    public Int()
    {
        value=new String();
    }
    
    public Int(String value)
    {
        // Every '+' becomes '0', so "+5" is stored as "05" and reads back as 5. A null argument
        // throws NullPointerException.
        this.value=value.replace('+','0');
    }
    
    public Int(int value)
    {
        this.value=Integer.toString(value);
    }
    
    public Int(Integer value)
    {
        this.value=value.toString();
    }
    
    public int intValue()
    {
        return Integer.parseInt(value);
    }
    
    public double doubleValue()
    {
        return Double.parseDouble(value);
    }
    
    public void setValue(String value)
    {
       this.value=value.replace('+','0');   
    }
    
    public void setValue(int value)
    {
        this.value=Integer.toString(value);
    }
    
    public void setValue(double value)
    {
        // Truncates toward zero: 2.9 is stored as "2", and -2.9 as "-2".
        this.value=Integer.toString((int) value); 
    }
    
    public boolean isValid()
    {
        boolean valid=true;
        try {
            // Empty text, null and decimals such as "1.0" all fail here.
            Integer.parseInt(value); 
        } catch (NumberFormatException e) {
            valid=false;
        }
        return valid;
    }
    
    public static boolean isValid(String value)
    {
        boolean valid=true;
        try {
            Integer.parseInt(value); 
        } catch (NumberFormatException e) {
            valid=false;
        }
        return valid;
    }
    
    public String toString()
    {
        if (value==null) return "";
        return value;
    }
}
