package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * The COMMENT card is used when a comment (starting with an asterisk '*') is at
 * the start of a line
 */
public class COMMENT extends Card
{   
    private String commentText;
    
    @Override
    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("COMMENT","readInpData",st);
        
        // The parse loop has already consumed the '*', so commentText is the rest of the line
        // without it. writeInpData puts the '*' back.
        st.readLine();
        commentText=st.sval;
        log.finest("COMMENT = '" + commentText + "'");
        
        log.exiting("COMMENT","readInpData");
    }

    public void writeInpData(PrintWriter writer)
    {
        log.entering("COMMENT","writeInpData",writer);
        writer.print("*");
        // No line break is written here; the stream writer adds one after each card.
        writer.print(commentText);
        log.exiting("COMMENT","writeInpData");
    }
    
    /* (non-Javadoc)
     * @see edu.washington.jfeff.inp.Card#getName()
     */
    @Override
    public String getName() {
        return "COMMENT";
    }

}
