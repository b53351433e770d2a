/*
 * Holds one FOLP card, an IPOT index with its value, and as a Collector gathers further FOLP cards
 * into FOLPS, a list indexed by IPOT. readInpData fills IPOT and FOLP from one line, and add
 * stores each other card's value at that card's index. writeInpData prints the lone card while
 * FOLPS is null or empty, and otherwise one line per filled entry. getFOLPS builds FOLPS lazily
 * from this card's own value, so IPOT must be read first.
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
 * FOLP - Overlap factor for main loss amplitude.
 * 
 * <pre>
 * 	IPOT = atomic index of atom to which FOLP will be applied
 * 	FOLP = value of FOLP for atom IPOT.
 * </pre>
 */
public class FOLP extends Card implements Collector {
    Int IPOT;
    Real FOLP;
    ArrayList<Real> FOLPS;

    Grammar g = new Grammar("int:IPOT real:FOLP", "");

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("FOLP", "readInpData", st);
        st.readLine();
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        }
        log.exiting("FOLP", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("FOLP", "writeInpData", writer);
        if (FOLPS == null || FOLPS.size() == 0) {
            writer.println(getName() + " " + IPOT + " " + FOLP);
        } else {
            log.fine("Writing FOLP data for Collector");
            ListIterator<Real> li = FOLPS.listIterator();
            while (li.hasNext()) {
                Real value = li.next();
                // Entries that are null or hold empty text are skipped. For example, with 0.9 at
                // index 1, 1.1 at index 3 and empty text elsewhere, the lines are FOLP 1 0.9 and
                // then FOLP 3 1.1.
                if (value != null && value.getValue().length() > 0)
                    writer.println("FOLP " + li.previousIndex() + " " + value);
            }
        }
        log.exiting("FOLP", "writeInpData");
    }

    public String getName() {
        return "FOLP";
    }

    public boolean add(Card c) {
        boolean rv = false;
        if (c instanceof FOLP) {
            // A new list from getFOLPS already holds this card's value. An empty list here is one
            // given through setFOLPS or emptied by a caller, so the own value is put back first.
            if (this.getFOLPS().size() == 0) {
                // collect this card's own value first
                log.fine("Adding self FOLP " + IPOT + " to Collector");
                int ipot = IPOT.intValue();
                Collections.setMinSize(FOLPS, ipot + 1, new Real());
                FOLPS.set(ipot, FOLP);
            }
            int ipot = ((FOLP) c).IPOT.intValue();
            Collections.setMinSize(FOLPS, ipot + 1, new Real());
            // A repeated IPOT overwrites the earlier value: 0.8 and then 0.9 for IPOT 2 leave 0.9
            // at index 2.
            FOLPS.set(ipot, ((FOLP) c).FOLP);
            rv = true;
        }
        return rv;
    }

    public ArrayList<Real> getFOLPS() {
        if (FOLPS == null) {
            FOLPS = new ArrayList<Real>();
            int ipot = IPOT.intValue();
            Collections.setMinSize(FOLPS, ipot + 1, new Real());
            FOLPS.set(ipot, FOLP);
        }
        return FOLPS;
    }

    public void setFOLPS(ArrayList<Real> l) {
        FOLPS = l;
    }
}
