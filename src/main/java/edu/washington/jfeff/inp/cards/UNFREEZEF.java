package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Card with no data: only its name is written.
 */
public class UNFREEZEF extends Card {
	/**
	 * For each subclass, reads in the data from the input file.
	 * <p> 
	 * 
	 * @param st
	 * @throws IOException
	 * @throws InpDataException
	 */
    @Override
	public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
	    // No readLine here, so no tokens after the card name are consumed.
	    log.fine("Parsing card data for UNFREEZEF");
	}
	
	/**
	 * Writes data to the inp file.
	 * <p>
	 *
	 * @param writer
	 */
    public void writeInpData(PrintWriter writer) {
        log.fine("Writing card data for UNFREEZEF");
        writer.println(getName());
    }
	
	/**
	 * Holds the card name.
	 * <p>
	 * 
	 * @return card name.
	 */
	public String getName() {
		return "UNFREEZEF";
	}
}
