/*
 * Reads the ELLIPTICITY card's line of four reals into ELPTY, X, Y and Z through a Grammar, and
 * writes them back after the card name. readInpData must run before writeInpData. Until then the
 * four fields are null, and StringBuilder appends each of them as the text "null".
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * ELLIPTICITY E_p - For elliptically polarized radiation. E_p is the
 * ellipticity. 0.0 is purely linear, 1.0 is purely circular.
 */
public class ELLIPTICITY extends Card {
    Real ELPTY;
    Real X;
    Real Y;
    Real Z;

    /**
     * The names in the pattern match the field names below. All four sit in the first list, and
     * the second list is empty.
     */
    Grammar g = new Grammar("real:ELPTY real:X real:Y real:Z", "");

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("ELLIPTICITY", "readInpData", st);
        st.readLine();
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from g.apply, checked or not, becomes one InpDataException carrying
            // its text, after its stack trace is printed.
            throw new InpDataException(e.toString());
        }
        log.exiting("ELLIPTICITY", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("ELLIPTICITY", "writeInpData", writer);
        writer.print(new StringBuilder().append("ELLIPTICITY ").append(ELPTY)
                .append(" ").append(X).append(" ").append(" ").append(Y).append(" ").append(Z)
                .toString());
        log.exiting("ELLIPTICITY", "writeInpData");
    }

    public String getName() {
        return "ELLIPTICITY";
    }
}
