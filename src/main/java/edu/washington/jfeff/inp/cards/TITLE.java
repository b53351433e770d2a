package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Collector;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Str;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A title may span several TITLE cards. add joins them into one value with "\n", and writeInpData
 * splits it back into one card per line.
 */
public class TITLE extends Card implements Collector {
	Str TITLE;	
	
	/**
	 * Reads the data for each subclass.
	 * <p>
	 * 
	 * @param st
	 * @throws IOException
	 */
	public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
		log.fine("Parsing card data for TITLE");
		
		st.readLine();
		// TITLE must be set here before writeInpData or add run, since both dereference it.
		TITLE = new Str(st.sval);
	}
	
	/**
	 * Writes data to the inp file.
	 * <p>
	 * 
	 * @param writer
	 */
	public void writeInpData(PrintWriter writer) {
		log.fine("Writing card data for TITLE");
		
		// Splits on CRLF or LF. For example, "a\nb" writes "TITLE a" and "TITLE b". Trailing empty
		// lines are dropped by split.
		List<String> titles = Arrays.asList(TITLE.getValue().split("(?:\\r\\n)|\\n"));
		Iterator<String> i = titles.iterator();
		
		while(i.hasNext()) {
			writer.println(getName() + " " + i.next());
		}
	}
	
	/**
	 * Holds the card name.
	 * <p>
	 * 
	 * @return card name.
	 */
	public String getName() {
		return "TITLE";
	}

    public boolean add(Card c) {
        boolean rv = false;

        // Non-TITLE cards are refused with false and leave the value unchanged.
        if (c instanceof TITLE) {
            TITLE.setValue(TITLE.getValue().concat("\n"+c.getField("TITLE").getValue()));
            rv=true;
        }

        return rv;
    }
}
