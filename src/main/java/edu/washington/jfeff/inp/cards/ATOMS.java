package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ATOMS is used to enter atom positions and potential types of all of the atoms in the cluster.
 * The absorber is specified by setting the potential type on its line to 0.
 * 
 * The first three values are the x,y,z positions, the fourth value is the potential type, 0 being the absorber.
 * The fifth value is for character tags.
 * 
 * +----
 * ATOMS
 * X Y Z Pot Tag
 * .
 * .
 * END
 * +---
 * 
 */
public class ATOMS extends Card {
    /**
     * Represents an atom in the ATOMS list.
     * 
     * All member variables are only to be accessed directly.
     */
    public static class ATOMITEM {
        public double X;
        public double Y;
        public double Z;
        public int IPOT;
        public String TAG = "";
        public String COMMENT = "";
    }

    /**
     * This is a raw list. Every element must be an ATOMITEM, or writeInpData and iterator users
     * fail with ClassCastException.
     */
    private ArrayList atomsList = new ArrayList();

    public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
        log.entering("ATOMS", "readInpData", st);

        // This reads the rest of the card-name line, or the next line if the name ended its line.
        st.readLine();

        // The pattern takes three signed decimals ("1", "1.", ".5", "-0.25") with no exponent,
        // then an unsigned integer potential. "0.0 0.0 1.8 1 O1" gives X=0, Y=0, Z=1.8, IPOT=1 and
        // TAG "O1".
        Pattern numPat = Pattern.compile("^\\s*([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+(\\d+)");
        Pattern tag = Pattern.compile("([^\\s]+)");
        Pattern com = Pattern.compile("\\s*(.*)");

        // Take into account that an uncommented line after
        // ATOMS will be treated differently than the standard
        // line, because it contains the number of atoms, etc.
        // Sometimes this text is omitted, so we have to account for it.
        if (!numPat.matcher(st.sval).find()) {
            log.finer("Uncommented text after ATOMS card removed");
            st.readLine();
        }

        // Read from the stream until the end of the stream is reached
        // or a line no longer starts with a number.
        while (st.ttype != InpStreamTokenizer.TT_EOF) {

            // skip comments & whitespace
            if (st.sval.matches("^\\s*\\*.*")) {
                st.readLine();
                log.finer("Skipping comments");
                continue;
            }

            if (st.sval.matches("^\\s*$")) {
                st.readLine();
                log.finer("Skipping blank line");
                continue;
            }

            // A line not starting with a number, such as END or the next card name, ends the list.
            // A line that starts with a number but fails numPat throws below.
            if (st.sval.matches("^\\s*([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+))).*") == false) {
                break;
            }

            // Parse the first 4 numbers, then the tag (and remaining text)
            // Read the next line now.
            ATOMITEM atom = new ATOMITEM();

            Matcher m = numPat.matcher(st.sval);
            log.finer("matching '" + st.sval + "'");

            if (m.find()) {
                atom.X = Double.parseDouble(m.group(1));
                atom.Y = Double.parseDouble(m.group(2));
                atom.Z = Double.parseDouble(m.group(3));
                atom.IPOT = Integer.parseInt(m.group(4));
                int pos = m.end();

                m = tag.matcher(st.sval);
                // TAG is the first non-space run after the potential. COMMENT is everything after
                // TAG but its leading whitespace, since the writer puts a blank before it.
                if (m.find(pos)) {
                    atom.TAG = m.group(1);
                    pos = m.end();
                    m = com.matcher(st.sval);
                    if (m.find(pos)) {
                        atom.COMMENT = m.group(1);
                    }
                }
            } else {
                InpDataException e = new InpDataException("Invalid ATOMS data at line " + st.lineno());
                log.throwing("ATOMS", "readInpData", e);
                throw e;
            }

            log.finer("Adding ATOM : (" + atom.X + ", " + atom.Y + ", " + atom.Z + ", " + atom.IPOT + ") " + "tag: " +
                    atom.TAG + ", comment: " + atom.COMMENT);
            atomsList.add(atom);
            st.readLine();
        }

        // We've read one ahead of ourselves, so push back
        // before finishing so the next card can be read.
        st.pushBack();

        log.exiting("ATOMS", "readInpData");
    }

    /**
     * Writes the values of the card to writer.
     */
    public void writeInpData(PrintWriter writer) {
        log.entering("ATOMS", "writeInpData", writer);

        writer.println(getName());

        ListIterator li = atomsList.listIterator();
        while (li.hasNext()) {

            ATOMITEM atom = (ATOMITEM) li.next();

            // The space flag pads positive values so columns line up with negatives: 1.8 prints "
            // 1.80000" and -1.8 prints "-1.80000". %f never writes an exponent, so numPat can read
            // the output back.
            writer.printf(" % 8.5f   % 8.5f   % 8.5f    %d %s %s",
                    Double.valueOf(atom.X),
                    Double.valueOf(atom.Y),
                    Double.valueOf(atom.Z),
                    Integer.valueOf(atom.IPOT),
                    atom.TAG,
                    atom.COMMENT);
            writer.println();
        }

        // The list ends with a blank line, and no END line is written.
        writer.println();

        log.exiting("ATOMS", "writeInpData");
    }

    public String getName() {
        return "ATOMS";
    }

    public Iterator<ATOMITEM> iterator() {
        return atomsList.iterator();
    }

    /**
     * The given list itself is stored, not a copy, and getAtoms returns that same live list.
     */
    public void setAtoms(ArrayList list) {
        atomsList = list;
    }

    public ArrayList getAtoms() {
        return atomsList;
    }
}
