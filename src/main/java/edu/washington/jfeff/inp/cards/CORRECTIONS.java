/*
 * Reads the CORRECTIONS card's two real values, VRCORR and VICORR, and writes them back after the
 * card name. They have no defaults and stay null until read.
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
 * The purpose of the CORRECTIONS card is to permit adjustment of the energy values.
 * <br>
 * +----<br>
 * CORRECTIONS VRCORR VICORR<br>
 * +---<br>
 */
public class CORRECTIONS extends Card {
    Real VRCORR;
    Real VICORR;

    Grammar g = new Grammar("real:VRCORR real:VICORR", "");

    public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
        log.entering("CORRECTIONS", "readInpData", st);

        // EOL parsing is off, so this reads from just after the char that ended the card name. If
        // that char was a newline, the values are taken from the following line.
        st.readLine();

        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        }

        log.exiting("CORRECTIONS", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("CORRECTIONS", "writeInpData", writer);

        writer.print(getName() + " ");
        g.write(writer, this);

        log.exiting("CORRECTIONS", "writeInpData");
    }

    public String getName() {
        return "CORRECTIONS";
    }
}
