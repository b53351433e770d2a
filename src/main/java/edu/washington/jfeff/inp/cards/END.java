package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * END - end of data cards
 * 
 * <pre>
 * 	ELSE - following this lines are comments
 * </pre>
 */
public class END extends Card {
    /**
     * Holds every line after END verbatim, in input order. Everything from END to end of file is
     * kept as comment text.
     */
    private ArrayList<String> endList;

    {
        endList = new ArrayList<String>();
    }

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("END", "readInpData", st);
        // Consumes the rest of the input, so no card after END is ever parsed.
        st.readLine();
        while (st.ttype != InpStreamTokenizer.TT_EOF) {
            String line = st.sval;
            st.readLine();
            // The empty text read at the end of a file that ends with a line break is no line.
            if (st.ttype != InpStreamTokenizer.TT_EOF || line.length() > 0) {
                endList.add(line);
            }
        }
        log.exiting("END", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("END", "writeInpData", writer);
        writer.print(getName());
        // END is written first, followed by the stored lines unchanged. With no trailing lines,
        // only END is written. The last line gets its line break from the stream writer, which
        // adds one after each card.
        ListIterator li = endList.listIterator();
        while (li.hasNext()) {
            writer.println();
            writer.print(li.next());
        }
        log.exiting("END", "writeInpData");
    }

    public String getName() {
        return "END";
    }
}
