/*
 * Reads and writes the RGRID card, a single real DELTA that starts at 0.05. readInpData reads one
 * line and lets the grammar set DELTA, rethrowing any failure as an InpDataException. writeInpData
 * prints the name, a space and DELTA.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class RGRID extends Card {
  Real DELTA = new Real(0.05);

  Grammar g = new Grammar("real:DELTA", "");

  public RGRID() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("Parsing card data for RGRID");
    st.readLine();
    try {
      g.apply(st.sval, this);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InpDataException(e.toString());
    }
  }

  public void writeInpData(PrintWriter writer) {
    log.fine("Writing card data for RGRID");
    writer.println(getName() + " " + DELTA);
  }

  public String getName() {
    return "RGRID";
  }
}
