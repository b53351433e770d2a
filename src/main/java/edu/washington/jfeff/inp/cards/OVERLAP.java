package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Int;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A header line holding IPH, followed by any number of lines that each hold IPOT, NOVR and ROVR.
 */
public class OVERLAP extends Card {
  public static class ITEM {
    Int IPOT;
    Int NOVR;
    Real ROVR;
  }

  Int IPH;

  ArrayList<ITEM> itemList = new ArrayList<ITEM>();

  public OVERLAP() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("parsing card data for OVERLAP");
    Grammar g = new Grammar("int:IPH", "");
    // read line one of the data section
    st.readLine();
    try {
      g.apply(st.sval, this);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InpDataException(e.toString());
    }

    // read the following lines of data until one is not an item
    g = new Grammar("int:IPOT int:NOVR real:ROVR", "");
    try {
      // Items are read until a line does not start with a number or fails the grammar. That line
      // is pushed back for the next card, as ATOMS and POTENTIALS do, and only an IOException
      // becomes an InpDataException.
      st.readLine();
      while (st.ttype != InpStreamTokenizer.TT_EOF && st.sval.matches("^\\s*[-+]?\\d.*")) {
        ITEM i = new ITEM();
        g.apply(st.sval, i);
        itemList.add(i);
        st.readLine();
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw new InpDataException(e.toString());
    } catch (Exception e) {
      log.info("Reached en of OVERLAP list");
    }
    st.pushBack();

    log.warning("OVERLAP parsing skipped");
  }

  public void writeInpData(PrintWriter writer) {
    log.fine("writing card data for OVERLAP");
    writer.println(getName() + " " + IPH);
    Iterator<ITEM> n = itemList.iterator();
    while (n.hasNext()) {
      ITEM i = n.next();
      writer.println(i.IPOT + " " + i.NOVR + " " + i.ROVR);
    }

    // A blank line follows the items and marks where the list ends.
    writer.println();

    log.warning("OVERLAP writing skipped");
  }

  public String getName() {
    return "OVERLAP";
  }
}
