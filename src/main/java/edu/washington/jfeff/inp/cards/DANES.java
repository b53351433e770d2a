/*
 * Reads and writes the DANES card. Its XKMAX, XKSTEP and ESTEP values stay null unless they are
 * given on the card's line.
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
 * The DANES card, with the optional values XKMAX, XKSTEP and ESTEP.
 */
public class DANES extends Card {
    Real XKMAX;
    Real XKSTEP;
    Real ESTEP;
    
    Grammar g=new Grammar("", "real:XKMAX real:XKSTEP real:ESTEP");

    @Override
    public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
        log.entering("DANES","readInpData",st);

        // We're not sure, yet, if 3 values exist
        st.parseEOL(true);
        st.readLine();
        
        // TT_EOL means the name ended its line, as in "DANES\n", so the grammar is skipped and all
        // three fields stay null. Any other text is passed to the grammar, even an empty rest left
        // by trailing blanks.
        if (st.ttype != InpStreamTokenizer.TT_EOL) {
            try {
                g.apply(st.sval,this);
            } catch (Exception e) {
                e.printStackTrace();
                // The printed stack trace goes to standard error. Callers see only the cause's
                // text in the InpDataException.
                throw new InpDataException(e.toString());
            }            
        }        
        log.exiting("DANES","readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("DANES","writeInpData",writer);

        writer.print(getName()+" ");
        g.write(writer, this);
        
        log.exiting("DANES","writeInpData");
    }

    @Override
    public String getName() {
        return "DANES";
    }

}
