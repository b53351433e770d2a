/*
 * Holds one ION card, an IPOT index with its IONIZATION value, and as a Collector gathers further
 * ION cards into IONS, a list indexed by IPOT. readInpData parses one line, and add places each
 * other card's value at that card's IPOT. writeInpData prints the lone card while IONS is null or
 * empty, and otherwise one ION line per entry with text. getIONS creates IONS on first use from
 * this card's own value, so IPOT must be read before it or add is called.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Collector;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Int;
import edu.washington.jfeff.inp.Real;
import edu.washington.jfeff.util.Collections;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * ION - Set initial charge state of RHO (charge density). This affects initial
 * phase information only and should not be used for final state ionization
 * energies.
 * 
 * <pre>
 * 	IPOT = atomic index of atom to which ION the will be applied
 * 	IONIZATION = value of ION for atom IPOT.
 * </pre>
 */
public class ION extends Card implements Collector {
    Int IPOT;
    Real IONIZATION;
    ArrayList<Real> IONS;

    Grammar g = new Grammar("int:IPOT real:IONIZATION", "");

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("ION", "readInpData", st);
        st.readLine();
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        }
        log.exiting("ION", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("ION", "writeInpData", writer);
        if (IONS == null || IONS.size() == 0) {
            writer.println(getName() + " " + IPOT + " " + IONIZATION);
        } else {
            log.fine("Writing ION data for Collector");
            ListIterator<Real> li = IONS.listIterator();
            while (li.hasNext()) {
                Real value = li.next();
                // Null entries and entries with empty text are skipped, and each line takes the
                // entry's list index as its IPOT. For example, index 0 holding 0.5 and index 2
                // holding 1.0 give ION 0 0.5 and then ION 2 1.0.
                if (value != null && value.getValue().length() > 0)
                    writer.println("ION " + li.previousIndex() + " " + value);
            }
        }
        log.exiting("ION", "writeInpData");
    }

    public String getName() {
        return "ION";
    }

    public boolean add(Card c) {
        boolean rv = false;
        if (c instanceof ION) {
            if (this.getIONS().size() == 0) {
                // collect this card's own value first
                log.fine("Adding self ION " + IPOT + " to Collector");
                int ipot = IPOT.intValue();
                // The list is grown to ipot + 1 entries before set, since ArrayList.set throws for
                // an index at or past the list's size.
                Collections.setMinSize(IONS, ipot + 1);
                IONS.set(ipot, IONIZATION);
            }
            int ipot = ((ION) c).IPOT.intValue();
            Collections.setMinSize(IONS, ipot + 1);
            // A later card with an IPOT already present overwrites the earlier value at that
            // index.
            IONS.set(ipot, ((ION) c).IONIZATION);
            rv = true;
        }
        return rv;
    }

    public ArrayList<Real> getIONS() {
        if (IONS == null) {
            IONS = new ArrayList<Real>();
            int ipot = IPOT.intValue();
            Collections.setMinSize(IONS, ipot + 1);
            IONS.set(ipot, IONIZATION);
        }
        return IONS;
    }

    public void setIONS(ArrayList<Real> l) {
        IONS = l;
    }
}
