package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class XANES extends Card {
    /**
     * These defaults remain when the card line gives no values.
     */
    Real XKMAX = new Real(20.0);
    Real XKSTEP = new Real(0.07);
    Real ESTEP = new Real(0.0);
    Grammar g = new Grammar("", "real:XKMAX real:XKSTEP real:ESTEP");
    
    /**
     * For each subclass, reads in the data from the input file.
     * <p> 
     *
     * @param st
     * @throws IOException
     * @throws InpDataException
     */
    @Override
    public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
        log.entering("XANES", "readInpData", st);

        // EOL parsing is switched on before the line is read and is never switched back off here,
        // so the tokenizer keeps this setting after return.
        st.parseEOL(true);
        st.readLine();
        // apply runs only when the token type differs from TT_EOL. Otherwise the defaults above
        // stay unchanged.
        if (st.ttype != InpStreamTokenizer.TT_EOL) {
            try {
                g.apply(st.sval, this);
            } catch (Exception e) {
                e.printStackTrace();
                throw new InpDataException(e.toString());
            }  
        }

        log.exiting("XANES", "readInpData");
    }

    /**
     * Writes data to the inp file.
     * <p>
     *
     * @param writer
     */
    public void writeInpData(PrintWriter writer) {
        log.entering("XANES", "writeInpData", writer);

        // The three values are written in grammar order, separated by single spaces.
        writer.print(getName() + " ");
        writer.print(XKMAX);
        writer.print(" ");
        writer.print(XKSTEP);
        writer.print(" ");
        writer.println(ESTEP);

        log.exiting("XANES", "writeInpData");
    }

    /**
     * Holds the card name.
     * <p>
     * @return card name.	 
     */
    public String getName() {
        return "XANES";
    }
}
