/*
 * Reads and writes the AFOLP card. Its single FOLPX value defaults to 1.15 and may be left off the
 * line.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class AFOLP extends Card {
    Real FOLPX = new Real(1.15d);

    Grammar g = new Grammar("", "real:FOLPX");

    /*
     * (non-Javadoc)
     * 
     * @see edu.washington.jfeff.inp.Card#readInpData(edu.washington.jfeff.inp.InpStreamTokenizer)
     */
    @Override
    public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
        log.entering(getName(), "readInpData", st);

        // With EOL parsing on, a newline that ended the card name makes readLine return TT_EOL
        // instead of reading the next line. For example, "AFOLP\n" leaves FOLPX at 1.15, while
        // "AFOLP 1.3" hands "1.3" to the grammar. The flag stays set until parse resets the
        // syntax.
        st.parseEOL(true);
        st.readLine();
        if (st.ttype != InpStreamTokenizer.TT_EOL) {
            try {
                g.apply(st.sval, this);
            } catch (Exception e) {
                e.printStackTrace();
                // Any grammar failure surfaces as an InpDataException carrying the cause's text.
                throw new InpDataException(e.toString());
            }
        }

        log.exiting(getName(), "readInpData");
    }

    /**
     * Writes the values of the AFOLP card to writer
     */
    public void writeInpData(PrintWriter writer) {
        log.entering(getName(), "writeInpData", writer);

        writer.print(getName() + " ");
        g.write(writer, this);

        log.exiting(getName(), "writeInpData");
    }

    /*
     * (non-Javadoc)
     * 
     * @see edu.washington.jfeff.inp.Card#getName()
     */
    @Override
    public String getName() {
        return "AFOLP";
    }
}
