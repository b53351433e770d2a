package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Int;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * All four fields start null, so writing before a read gives the line "SS null null  null null".
 */
public class SS extends Card {
	Int INDEX;
	Int IPOT;
	Real DEG;
	Real RSS;

    Grammar g = new Grammar("int:INDEX int:IPOT real:DEG real:RSS", "");
    
	/**
	 * Reads the data for each subclass.
	 * <p>
	 * 
	 * @param st
	 * @throws IOException
	 */
	public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {

	    // The card data is the rest of the line after the card name. Any apply failure is rethrown
	    // as InpDataException carrying the cause's text.
	    log.fine("Parsing card data for SS");
	    st.readLine();
	    try {
	        g.apply(st.sval, this);
	    } catch (Exception e) {
	        e.printStackTrace();
	        throw new InpDataException(e.toString());
	    }  
	    
	    log.warning("Parsing SS card skipped");
	}

	/**
	 * Writes data to the inp file.
	 * <p>
	 * 
	 * @param writer
	 */
	public void writeInpData(PrintWriter writer) {
	    log.fine("Writing card data for SS");
	    // Fields are written in grammar order.
	    writer.println(getName() + " " + INDEX + " " + IPOT + " " + " " + DEG + " " + RSS);

	    log.warning("Writing SS card skipped");
	}

	/**
	 * Holds the card name.
	 * <p>
	 * 
	 * @return card name.
	 */
	public String getName() {
		return "SS";
	}
}
