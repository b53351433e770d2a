package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * LDOS - Local density of states calculation. Usually LDOS is used with XANES
 * and ELNES.
 * 
 * <pre>
 * 	EMIN = minimum E grid above Fermi energy (eV)
 * 	EMAX = maximum E grid (eV)
 * 	EIMAG = Output (eV, >0) for density of states and broadening
 * 		for all atoms
 * </pre>
 */
public class LDOS extends Card {
    Real EMIN;
    Real EMAX;
    Real EIMAG;
    /**
     * All three values are required, and the optional group is empty.
     */
    Grammar g = new Grammar("real:EMIN real:EMAX real:EIMAG", "");

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("LDOS", "readInpData", st);
        st.readLine();
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        }
        log.exiting("LDOS", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("LDOS", "writeInpData", writer);
        writer.print(getName() + " ");
        // The grammar writes the values after the card name, using the same field list it parses
        // with.
        g.write(writer, this);
        log.exiting("LDOS", "writeInpData");
    }

    public String getName() {
        return "LDOS";
    }
}
