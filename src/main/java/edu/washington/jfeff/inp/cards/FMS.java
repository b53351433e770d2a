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
 * FMS - Full multiple scattering.
 * 
 * <pre>
 * 	RFMS = radius of cluster for FMS calculation (Ang.) 
 * 	LFMS2 = f for SCF fms calculation?
 * 	MINV = matrix inversion order
 * 	TOLER1 = tolerance for RFMS cluster
 * 	TOLER2 = tolerance for self consistent cluster
 * 	RDIREC = distance for direct calculations (Ang.)
 * </pre>
 */
public class FMS extends Card {
    Real RFMS;
    boolean LFMS2;
    Int MINV;
    Real TOLER1;
    Real TOLER2;
    Real RDIREC;

    {
        // LFMS2 is false unless the card sets it.
        LFMS2 = false;
    }

    /**
     * RFMS is the only required value. LFMS2, MINV, TOLER1, TOLER2 and RDIREC are all optional.
     */
    Grammar g = new Grammar("real:RFMS",
            "int:LFMS2 int:MINV real:TOLER1 real:TOLER2 real:RDIREC");

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("FMS", "readInpData", st);
        st.readLine();
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        }
        log.exiting("FMS", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("FMS", "writeInpData", writer);
        writer.print(getName() + " ");
        g.write(writer, this);
        log.exiting("FMS", "writeInpData");
    }

    public String getName() {
        return "FMS";
    }
}
