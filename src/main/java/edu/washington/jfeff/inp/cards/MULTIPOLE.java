/*
 * Reads LE2 and L2LP from one line through a Grammar and writes them back after the card name
 * through the same Grammar, so the written order follows its pattern. LE2 starts as 0, and L2LP
 * starts null.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Int;
import edu.washington.jfeff.inp.Str;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * MULTIPOLE - determine multipole character of edge transition.
 * 
 * <pre>
 * 	LE2 = maximum multipole (>0)
 * 	L2LP = if 1 ml in x-ray edge is L'
 * </pre>
 */
public class MULTIPOLE extends Card {
    Int LE2;
    Str L2LP;

    {
        LE2 = new Int(0);
    }

    /**
     * This one Grammar field serves both readInpData and writeInpData, so a change to its pattern
     * changes both what is parsed and what is written.
     */
    Grammar g = new Grammar("int:LE2", "int:L2LP");

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("MULTIPOLE", "readInpData", st);
        st.readLine();
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        }
        log.exiting("MULTIPOLE", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("MULTIPOLE", "writeInpData", writer);
        writer.print(getName() + " ");
        g.write(writer, this);
        log.exiting("MULTIPOLE", "writeInpData");
    }

    public String getName() {
        return "MULTIPOLE";
    }
}
