/*
 * Reads the RMAX card, a single real RPATH starting at 2.2, from the next line through the
 * grammar, and rethrows any failure as an InpDataException. writeInpData only logs a warning, so
 * an RMAX card that was read in produces no output when cards are written back.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class RMAX extends Card {
  Real RPATH = new Real(2.2);

  Grammar g = new Grammar("real:RPATH", "");

  public RMAX() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("Parsing card data for RMAX");

    st.readLine();
    try {
      g.apply(st.sval, this);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InpDataException(e.toString());
    }
  }

  public void writeInpData(PrintWriter writer) {
    /* deprecated card: nothing is written */
    log.warning("Writing card data for deprecated card RMAX");
  }

  public String getName() {
    return "RMAX";
  }
}
