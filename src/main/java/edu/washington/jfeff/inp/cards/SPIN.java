package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Card holding one int and three reals. The names in the grammar strings match the field names
 * below, so keep them in step when renaming.
 */
public class SPIN extends Card {
	
	/**
	 * ISPIN starts as "0", while X, Y and Z start null, and a coordinate left null is left out when
	 * the card is written.
	 */
	String ISPIN = new String("0");
	Real X;
	Real Y;
	Real Z;

    Grammar g = new Grammar("int:ISPIN", "real:X real:Y real:Z");
    
	/**
	 * Reads the data for each subclass.
	 * <p>
	 * 
	 * @param st
	 * @throws IOException
	 */
	public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {

	    log.fine("Parsing card data for SPIN");
	   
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
	    log.fine("Writing card data for SPIN");
	    
	    writer.print(getName() + " ");
	    g.write(writer, this);
	}

	/**
	 * Holds the card name.
	 * <p>
	 * 
	 * @return card name.
	 */
	public String getName() {
	    return "SPIN";
	}
}
