/*
 * Reads the HOLE card's IHOLE and S02 from one line and writes them back as HOLE, IHOLE and S02 on
 * one line. If readInpData never ran, writeInpData prints the defaults 1 and 1.0 set in the
 * initializer.
 */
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
 * HOLE - core hole card
 * 
 * <pre>
 *	IHOLE = number that corresponds to one of 23 edges
 *	S02 = amplitude cutoff factor
 * </pre>
 */
public class HOLE extends Card {
    Int IHOLE;
    Real S02;

    {
        IHOLE = new Int(1);
        S02 = new Real(1.0);
    }

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("HOLE", "readInpData", st);
        st.readLine();
        // The Grammar is built on each read rather than kept in a field. writeInpData prints the
        // fields directly instead of going through it.
        Grammar g = new Grammar("int:IHOLE", "real:S02");
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        }
        log.exiting("HOLE", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("HOLE", "writeInpData", writer);
        writer.print(getName() + " ");
        writer.print(IHOLE);
        writer.print(" ");
        writer.println(S02);
        log.exiting("HOLE", "writeInpData");
    }

    public String getName() {
        return "HOLE";
    }
}
