/*
 * Reads and writes the SIG2 card, one real SIG2 with no initial value. readInpData reads one line
 * and lets the grammar set SIG2, rethrowing any failure as an InpDataException. writeInpData
 * prints the name, a space and the value.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class SIG2 extends Card {
  Real SIG2;

  Grammar g = new Grammar("real:SIG2", "");

  public SIG2() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("Parsing card data for SIG2");
    st.readLine();
    try {
      g.apply(st.sval, this);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InpDataException(e.toString());
    }
  }

  public void writeInpData(PrintWriter writer) {
    log.fine("Writing card data for SIG2");
    writer.println(getName() + " " + SIG2);
  }

  public String getName() {
    return "SIG2";
  }
}
