package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Int;

import java.io.IOException;
import java.io.PrintWriter;

public class TDLDA extends Card {
	/**
	 * IXFC starts as Int(0), so a TDLDA card written without a prior read still has a value.
	 */
	Int IXFC = new Int(0);
    Grammar g = new Grammar("int:IXFC", "");
    
	/**
	 * Reads the data for each subclass.
	 * <p>
	 * 
	 * @param st
	 * @throws IOException
	 */
	public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
	    log.fine("Parsing card data for TDLDA");

	    // Reads one line; a failure in apply becomes InpDataException with the cause's text.
	    st.readLine();
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        } 

	}

	/**
	 * Writes data to the inp file.
	 * <p>
	 * 
	 * @param writer
	 */
	public void writeInpData(PrintWriter writer) {
	    log.fine("Writing card data for TDLDA");

	    writer.println(getName() + " " + IXFC);

	}

	 /**
     * Holds the card name.
     * <p>
     * @return card name.	 
     */
    public String getName() {
		return "TDLDA";
	}
}
