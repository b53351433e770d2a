/*
 * Reads and writes the RMULTIPLIER card, a single real RMULT that starts at 1.0. readInpData reads
 * one line and lets the grammar set RMULT, turning any failure into an InpDataException that
 * carries the original exception's text. writeInpData prints the name, a space and RMULT.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class RMULTIPLIER extends Card {
  Real RMULT = new Real(1.0);

  Grammar g = new Grammar("real:RMULT", "");

  public RMULTIPLIER() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("Parsing card data for RMULTIPLIER");
    st.readLine();
    try {
      g.apply(st.sval, this);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InpDataException(e.toString());
    }
  }

  public void writeInpData(PrintWriter writer) {
    log.fine("Writing card data for RMULTIPLIER");
    writer.println(getName() + " " + RMULT);
  }

  public String getName() {
    return "RMULTIPLIER";
  }
}
