/*
 * Reads and writes the CRITERIA card. Its CRITCW and CRITPW values start at 4.0 and 2.5 and are
 * set by the grammar from the two reals on the card's line.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class CRITERIA extends Card {
    Real CRITCW = new Real(4.0d);
    Real CRITPW = new Real(2.5d);

    Grammar g = new Grammar("real:CRITCW real:CRITPW", "");

    /*
     * (non-Javadoc)
     * 
     * @see edu.washington.jfeff.inp.Card#readInpData(edu.washington.jfeff.inp.InpStreamTokenizer)
     */
    @Override
    public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
        log.entering("CRITERIA", "readInpData", st);

        // For "CRITERIA 5 3", the char ending the name is the blank, so sval is "5 3". Without EOL
        // parsing, a name that ends its line makes readLine take the next line instead.
        st.readLine();

        try {
            g.apply(st.sval, this);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new InpDataException(ex.toString());
        }

        log.exiting("CRITERIA", "readInpData");
    }

    /*
     * (non-Javadoc)
     * 
     * @see edu.washington.jfeff.inp.Card#writeInpData(java.io.PrintWriter)
     */
    public void writeInpData(PrintWriter writer) {
        log.entering("CRITERIA", "writeInpData", writer);

        writer.print(getName() + " ");
        g.write(writer, this);

        log.exiting("CRITERIA", "writeInpData");
    }

    /**
     * The returned name is the key parse stores this card under.
     */
    @Override
    public String getName() {
        return "CRITERIA";
    }
}
