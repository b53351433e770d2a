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
 * DEBYE - Low temperature contribution to EXAFS.
 * 
 * <pre>
 *  TEMP = temperature (K) 
 *  DTEMP = debye temperature (K) 
 *  IDWOPT = option for inclusion of isotropic correlated debye model
 * </pre>
 */
public class DEBYE extends Card {
	Real TEMP;
	Real DTEMP;
	Int IDWOPT;
	/**
	 * TEMP and DTEMP form the required group. IDWOPT is in the optional group and may be left off
	 * the card line.
	 */
	Grammar g = new Grammar("real:TEMP real:DTEMP", "int:IDWOPT");

	public void readInpData(InpStreamTokenizer st) throws IOException,
			InpDataException {
		log.entering("DEBYE", "readInpData", st);
		// A card takes exactly one line, and the whole line is handed to the grammar.
		st.readLine();
		try {
			g.apply(st.sval, this);
		} catch (Exception e) {
			e.printStackTrace();
			throw new InpDataException(e.toString());
		}
		log.exiting("DEBYE", "readInpData");
	}

	public void writeInpData(PrintWriter writer) {
		log.entering("DEBYE", "writeInpData", writer);
		writer.print(getName() + " ");
		g.write(writer, this);
		log.exiting("DEBYE", "writeInpData");
	}

	public String getName() {
		return "DEBYE";
	}
}
