package edu.washington.jfeff.inp;

/**
 * Exception thrown when there is a problem reading data from a Feff input file.
 */
public class InpDataException extends Exception {

	public InpDataException() { 
		super();
	}

	/**
	 * Carries only a message; no cause is chained.
	 */
	public InpDataException(String msg) {
		super(msg);
	}

}
