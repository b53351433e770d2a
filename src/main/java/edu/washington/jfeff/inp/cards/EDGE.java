package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;
import edu.washington.jfeff.inp.Str;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * EDGE - X-ray edge
 * 
 * <pre>
 * 	LABEL = L2 or L1 or L3
 * 	S02 = S0**2 amplitude factor
 * </pre>
 */
public class EDGE extends Card {
	/**
	 * LABEL starts as "L". S02 stays null when the card line leaves it out, so that no S02 card is
	 * made from it.
	 */
	Str LABEL = new Str("L");
	Real S02; // S0**2
	/**
	 * LABEL is required and S02 is optional.
	 */
	Grammar g = new Grammar("str:LABEL", "real:S02");

	public void readInpData(InpStreamTokenizer st) throws IOException,
			InpDataException {
		log.entering("EDGE", "readInpData", st);
		st.readLine();
		try {
			g.apply(st.sval, this);
		} catch (Exception e) {
			e.printStackTrace();
			throw new InpDataException(e.toString());
		}

		if (S02 == null) {
			log.info("No S02 given for EDGE");
		}
		log.exiting("EDGE", "readInpData");
	}

	public void writeInpData(PrintWriter writer) {
		log.entering("EDGE", "writeInpData", writer);
		writer.print(getName() + " " + LABEL);
		log.exiting("EDGE", "writeInpData");
	}

	public String getName() {
		return "EDGE";
	}
}
