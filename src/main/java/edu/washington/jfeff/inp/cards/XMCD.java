package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class XMCD extends Card {
	/**
	 * Unlike XANES, these fields have no defaults. If apply is skipped by the ttype check, they
	 * stay null, and writeInpData leaves them out.
	 */
	Real XKMAX;
	Real XKSTEP;
	Real ESTEP;
    Grammar g = new Grammar("", "real:XKMAX real:XKSTEP real:ESTEP");
	
	/**
	 * For each subclass, reads in the data from the input file.
	 * <p> 
	 *
	 * @param st
	 * @throws IOException
	 * @throws InpDataException
	 */
	public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
	    log.fine("Parsing card data for XMCD");
	    
		// EOL parsing is left on after this method returns.
		st.parseEOL(true);
		st.readLine();
		if (st.ttype != InpStreamTokenizer.TT_EOL) {
	        try {
	            g.apply(st.sval, this);
	        } catch (Exception e) {
	            e.printStackTrace();
	            throw new InpDataException(e.toString());
	        }  
		}
		
		// Logged on every read, whether or not apply ran.
		log.warning("Parsing XMCD skipped");
	}

	/**
	 * Writes data to the inp file.
	 * <p>
	 *
	 * @param writer
	 */
	public void writeInpData(PrintWriter writer) {
	    log.fine("Writinging card data for XMCD");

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
		return "XMCD";
	}
}
