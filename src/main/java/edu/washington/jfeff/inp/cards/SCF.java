/*
 * Reads and writes the SCF card: RFMS1, followed by LFMS1, NSCMT, CA and NMIX, which start at 0,
 * 30, 0.2 and 1. readInpData lets the grammar fill these fields from one line, rethrowing any
 * failure as an InpDataException. writeInpData prints the name and a space, then lets the same
 * grammar write the fields.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Int;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class SCF extends Card {
  Real RFMS1 = new Real();
  Int LFMS1 = new Int(0);
  Int NSCMT = new Int(30);
  Real CA = new Real(0.2);
  Int NMIX = new Int(1);

  Grammar g = new Grammar("real:RFMS1", "int:LFMS1 int:NSCMT real:CA int:NMIX");

  public SCF() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("Parsing card data for SCF");
    st.readLine();
    try {
      g.apply(st.sval, this);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InpDataException(e.toString());
    }
  }

  public void writeInpData(PrintWriter writer) {
    log.fine("Writing card data for SCF");
    writer.print(getName() + " ");
    g.write(writer, this);
  }

  public String getName() {
    return "SCF";
  }
}
