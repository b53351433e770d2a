package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Int;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * IORDER - Set interpolation order for interpolation of phases and amplitudes
 * to sparsely specified energies. (See ES dal and EA). This allows interlacing
 * ES and EP on a single scf run.
 * 
 * <pre>
 * 	IORD = 0 do not interpolate
 * 	       1 linear interpolation (default)
 * 	       2 quadratic interpolation
 * 	       3 cubic interpolation
 * </pre>
 */
public class IORDER extends Card {
    /**
     * No default is set, so IORD must come from the card line.
     */
    Int IORD;
    /**
     * IORD is the card's only value, and it is required.
     */
    Grammar g = new Grammar("int:IORD", "");

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("IORDER", "readInpData", st);
        st.readLine();
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        }
        log.exiting("IORDER", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("IORDER", "writeInpData", writer);
        // Writes a complete line holding the card name followed by IORD.
        writer.println("IORDER " + IORD);
        log.exiting("IORDER", "writeInpData");
    }

    public String getName() {
        return "IORDER";
    }
}
