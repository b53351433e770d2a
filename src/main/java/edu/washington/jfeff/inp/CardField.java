package edu.washington.jfeff.inp;

/**
 * Abstract class for an Inp file card field.  This is the base class for
 * Card Field objects like Int, Real, Str that allow default values to be
 * distinguished.
 */
public abstract class CardField {

	/**
	 * This base class never assigns TYPE, so getType returns null unless a subclass sets it.
	 */
	public static enum Type { Int, Real, Str };

	public Type TYPE;

	protected String value;

	/**
	 * Construct a basic CardField with no value.
	 */
	public CardField() {
		// A new field holds an empty string, not null, so the static isValid reports it valid.
		value = new String();
	}

	/**
	 * Construct a CardField from a String.
	 */
	public CardField(String value) {
		this.value = value;
	}

	public Type getType() {
		return TYPE;
	}

	/**
	 * Only null is rejected; an empty string counts as valid.
	 */
	public static boolean isValid(String value) {
		if (value != null) {
			return true;
		}
		return false;
	}

	/**
	 * Set value of CardField from a String.
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Set value of CardField from a CardField.  Note: assignment is made by value.
	 */
	public void setValue(CardField field) {
		// Copies the other field's text, so the two fields do not share a value object.
		this.value = new String(field.value);
	}

	/**
	 * Get the internal String value of a CardField.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Need isValid to handle specific boundary conditions.
	 */
	public abstract boolean isValid();

	/**
	 * Get value of a CardField as an int.
	 */
	public abstract int intValue();

	/**
	 * Set value of a CardField from an int.
	 */
	public abstract void setValue(int value);

	/**
	 * Get value of a CardField as a double.
	 */
	public abstract double doubleValue();

	/**
	 * Set value of a CardField from a double.
	 */
	public abstract void setValue(double value);

	/**
	 * Get a String representation suitable for output to the Feff6 input file.
	 */
	 public abstract String toString();
}
