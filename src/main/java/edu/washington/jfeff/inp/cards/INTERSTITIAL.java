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
 * INTERSTITIAL - Modified Norman exchange to include interstitial matrix with
 * specified potential and density.
 * 
 * <pre>
 * 	INTERS = potential type for interstitial matrix
 * 		0 - Muffin tin
 * 		1 - Mattheiss overlap
 * 		2 - Norman
 * 
 * 	VTOT = total valance electron charge density (usually electrons/
 * 		unit cell above core)
 * </pre>
 */
public class INTERSTITIAL extends Card {
    Int INTERS;
    Real VTOT;

    {
        // INTERS defaults to 0 when the card gives no values.
        INTERS = new Int(0);
    }

    /**
     * Both values are optional, so the card may stand alone on its line.
     */
    Grammar g = new Grammar("", "int:INTERS real:VTOT");

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("INTERSTITIAL", "readInpData", st);
        // Makes line ends come back as tokens, so a card with nothing after its name can be told
        // apart from one with values.
        st.parseEOL(true);
        st.readLine();
        if (st.ttype != InpStreamTokenizer.TT_EOL) {
            // When the line holds values they go through the grammar. Otherwise the defaults stay.
            try {
                g.apply(st.sval, this);
            } catch (Exception e) {
                e.printStackTrace();
                throw new InpDataException(e.toString());
            }
        }
        log.exiting("INTERSTITIAL", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("INTERSTITIAL", "writeInpData", writer);
        writer.print(getName() + " ");
        g.write(writer, this);
        log.exiting("INTERSTITIAL", "writeInpData");
    }

    public String getName() {
        return "INTERSTITIAL";
    }
}
