/*
 * Reads an optional number after EXAFS into XKMAX and writes the card back as the name followed by
 * XKMAX. Unlike the Grammar-based cards, it reads one token, not a whole line.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * EXAFS - Calculate EXAFS. XKMAX is maximum k value for calculation.
 */
public class EXAFS extends Card {
    Real XKMAX;

    {
        // XKMAX starts as an empty Real, so it is not null when no number follows the card name.
        XKMAX = new Real();
    }

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("EXAFS", "readInpData", st);
        st.parseNumbers();
        st.nextToken();
        if (st.ttype == InpStreamTokenizer.TT_NUMBER) {
            XKMAX = new Real(st.nval);
        } else {
            // A token that is not a number is pushed back, so the next read sees it again.
            st.pushBack();
        }
        log.exiting("EXAFS", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("EXAFS", "writeInpData", writer);
        writer.print(getName() + " ");
        writer.println(XKMAX);
        log.exiting("EXAFS", "writeInpData");
    }

    public String getName() {
        return "EXAFS";
    }
}
