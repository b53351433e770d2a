package edu.washington.jfeff.inp;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.logging.Logger;

/**
 * Card is the base class for Feff6 input cards.  Simple cards have a set of data fields; more
 * complex cards have several named fields.  
 */
public abstract class Card {
	
	protected Logger log = Logger.getLogger(Card.class.getPackage().getName());

	public abstract void readInpData(InpStreamTokenizer st) throws IOException, InpDataException;
	public abstract void writeInpData(PrintWriter pw);
	public abstract String getName();

	/**
	 * Get a named field from the Feff6 card.  Field must extend the CardField class.
	 */
	public CardField getField(String name) {

		// Returns null when the name is not a field declared on this class, or when creating the
		// field fails.
		CardField cf = null;
		Field field = null;

		try {
			field = this.getClass().getDeclaredField(name);
			field.setAccessible(true);
			cf = (CardField)field.get(this);
			// A null field is created on first access and stored, so later calls return that same
			// instance. The declared type must be a concrete CardField with a public no-argument
			// constructor.
			if (cf == null) {
				log.fine("Creating CardField " + field.getType().getName() + " for " + this.getName());
				cf = (CardField)Class.forName(field.getType().getName()).newInstance();
				field.set(this, cf);
			}
		} catch (Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}

		return cf;
	}
		
	/**
	 * Check if a named CardField has a defined value.
	 */
	public boolean fieldDefined(String name) {

		boolean found = false;
		Field field;

		try {
			field = this.getClass().getDeclaredField(name);
			field.setAccessible(true);
			// An unknown field name also yields false, after a warning is logged.
			found = field.get(this) != null;
		} catch (Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}

		return found;
	}

}
