/*
 * Turns a feff inp byte stream into a CardList and writes one back. parse reads each card name
 * with the tokenizer and gets a card for the upper-cased name from CardFactory. That card then
 * consumes its own data from the same tokenizer before the next name is read. write hands every
 * stored card one shared PrintWriter.
 */
package edu.washington.jfeff.inp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.logging.Logger;

public class InpDataStreamProcessor {
    private static Logger log;
    
    static {
        log = Logger.getLogger(InpDataStreamProcessor.class.getPackage().getName());
    }
    
    public static CardList parse(InputStream is) throws IOException, InpDataException
    {
        log.entering("InpDataStreamProcessor", "parse", is);
        
        // The BufferedReader is needed because the tokenizer marks and resets the reader to push
        // tokens back. Bytes are decoded with the platform default charset.
        Reader r = new BufferedReader(new InputStreamReader(is));        
        InpStreamTokenizer st = new InpStreamTokenizer(r);
        
        CardList cards = new CardList();
        while (st.ttype != InpStreamTokenizer.TT_EOF) {
            // A card may switch the tokenizer to EOL or number parsing, so the defaults are
            // restored before every card name is read.
            st.resetSyntax();
            st.nextToken();
            // The end of the stream ends the cards as END does; normalize adds the END card.
            if (st.ttype == InpStreamTokenizer.TT_EOF) {
                break;
            }
            
            // With the default syntax, digits and punctuation count as word chars. Only a char
            // above 0xff reaches the invalid-data branch.
            if (st.ttype == InpStreamTokenizer.TT_WORD || (char) st.ttype == '*') {
                String cardName;
                if ((char) st.ttype == '*') {
                    cardName = "COMMENT";
                } else {
                    cardName = st.sval;
                }
                try {
                    // Upper-casing lets 'atoms' and 'ATOMS' ask for the same card. A
                    // ClassNotFoundException is reported as an unknown card at the current line.
                    Card card=CardFactory.createInstance(cardName.toUpperCase());
                    card.readInpData(st);
                    cards.put(card.getName(), card);   
                } catch (ClassNotFoundException e) {
                    InpDataException ex = new InpDataException("Unknown card '" + cardName + "' found in inp data at line " + st.lineno());
                    log.throwing("InpDataStreamProcessor", "parse", ex);
                    throw ex;
                } catch (InstantiationException e) {
                    InpDataException ex = new InpDataException("An error occured while parsing card '" + cardName + "'\n" + e);
                    log.throwing("InpDataStreamProcessor", "parse", ex);
                    throw ex;                    
                } catch (IllegalAccessException e) {
                    InpDataException ex = new InpDataException("An error occured while parsing card '" + cardName + "'\n" + e);
                    log.throwing("InpDataStreamProcessor", "parse", ex);
                    throw ex;
                }
            } else {
                InpDataException ex = new InpDataException("Invalid data found in inp data at line " + st.lineno());
                log.throwing("InpDataStreamProcessor", "parse", ex);
                throw ex;
            }
        }
        
        log.exiting("InpDataStreamProcessor","parse",cards);
        return cards;
    }
    
    public static void write(CardList clist, OutputStream os) throws IOException
    {
        log.entering("InpDataStreamProcessor", "write", new Object[]{clist,os});
        Writer w = new BufferedWriter(new OutputStreamWriter(os));
        // Auto-flush makes each println flush the buffered writer. The stream itself is left open
        // for the caller.
        PrintWriter writer=new PrintWriter(w,true);
        Iterator<Card> i=clist.values().iterator();
        while (i.hasNext()) {
            i.next().writeInpData(writer);
            // Cards that already end their own line, such as CONTROL, get a blank line after them.
            writer.println();
        }
        log.exiting("InpDataStreamProcessor", "write");
    }
}
