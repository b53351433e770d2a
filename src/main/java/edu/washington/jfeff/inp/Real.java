package edu.washington.jfeff.inp;

import java.math.BigDecimal;

/**
 * A real number held as text, so that a value left out of a card can be told from one given.
 */
public class Real extends CardField
{
    public final CardField.Type TYPE=CardField.Type.Real;

    public Real()
    {
        value=new String();
    }

    public Real(String value)
    {
        this.value=value;
    }

    public Real(double value)
    {
        setValue(value);
    }

    public int intValue()
    {
        return (int) Double.parseDouble(value);
    }

    public double doubleValue()
    {
        return Double.parseDouble(value);
    }

    public void setValue(int value)
    {
        this.value=Integer.toString(value);
    }

    public void setValue(double value)
    {
        // Plain notation, as Grammar.RealPattern has no exponent part: 1e-7 gives "0.00000010".
        this.value=BigDecimal.valueOf(value).toPlainString();
    }

    public boolean isValid()
    {
        return isValid(value);
    }

    public static boolean isValid(String value)
    {
        return value!=null && Grammar.RealPattern.matcher(value).matches();
    }

    public String toString()
    {
        if (value==null) return "";
        return value;
    }
}
