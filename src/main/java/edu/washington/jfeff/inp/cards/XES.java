package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class XES extends Card {
    Real EMIN;
    Real EMAX;
    Real ESTEP;
    /**
     * All three values start null, so writing before a read prints "null" for each.
     */
    Grammar g = new Grammar("real:EMIN real:EMAX real:ESTEP", "");

    /**
     * For each subclass, reads in the data from the input file.
     * <p>
     * @param st
     * @throws IOException
     * @throws InpDataException
     */
    public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
        log.fine("Parsing card data for XES");
        // The rest of the line is applied to the grammar. Any failure becomes InpDataException
        // with the cause's text.
        st.readLine();
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        }    
    }

    /**
     * Writes data to the inp file.
     * <p>
     * @param writer
     */
    public void writeInpData(PrintWriter writer) {
        log.fine("Writing card data for XES");
        writer.println(getName() + " " + EMIN + " " + EMAX + " " + ESTEP);
    }

    /**
     * Holds the card name.
     * <p>
     * @return card name.	 
     */
    public String getName() {
        return "XES";
    }
}
