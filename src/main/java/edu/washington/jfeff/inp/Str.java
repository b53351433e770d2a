/*
 * Holds a card value as free text, unchecked. The numeric accessors parse the text, and the
 * setters format a number into it. A value is valid whenever it is not null, and toString prints
 * null as "".
 */
package edu.washington.jfeff.inp;

/**
 * A text value of a card, such as an edge label or a title.
 */
public class Str extends CardField
{
    public final CardField.Type TYPE=CardField.Type.Str;

    public Str()
    {
        value=new String();
    }

    public Str(String value)
    {
        this.value=value;
    }

    public int intValue()
    {
        // Throws NumberFormatException for text such as "K" or "0.5".
        return Integer.parseInt(value);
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
        this.value=Double.toString(value);
    }

    public boolean isValid()
    {
        return value!=null;
    }

    public String toString()
    {
        if (value==null) return "";
        return value;
    }
}
