package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * FPRIME - Calculate fprime, the real part of the anomalous atomic scattering
 * factor. This is related to fdp, the imaginary part of the anomalous atomic
 * scattering factor, by a Kramers-Kronig transformation.
 * 
 * <pre>
 * 	EMIN = E grid for loss amplitudes and mean free path
 * 	EMAX = maximum E (eV)
 * 	ESTEP = grid step (eV)
 * </pre>
 */
public class FPRIME extends Card {
    Real EMIN;
    Real EMAX;
    Real ESTEP;
    /**
     * All three values are required, and the optional group is empty.
     */
    Grammar g = new Grammar("real:EMIN real:EMAX real:ESTEP", "");

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("FPRIME", "readInpData", st);
        st.readLine();
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        }
        log.exiting("FPRIME", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("FPRIME", "writeInpData", writer);
        // Written as one line in read order (EMIN, EMAX, ESTEP) so it matches the grammar's field
        // order.
        writer.println("FPRIME " + EMIN + " " + EMAX + " " + ESTEP);
        log.exiting("FPRIME", "writeInpData");
    }

    public String getName() {
        return "FPRIME";
    }
}
