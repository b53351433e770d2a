/*
 * Reads and writes the POLARIZATION card, three reals X, Y and Z. readInpData reads one line and
 * lets the grammar fill the three fields, rethrowing any failure as an InpDataException.
 * writeInpData prints the name and the three values on one space-separated line.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class POLARIZATION extends Card {
  /**
   * X, Y and Z start unset and stay null until readInpData succeeds.
   */
  Real X;
  Real Y;
  Real Z;

  Grammar g = new Grammar("real:X real:Y real:Z", "");

  public POLARIZATION() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("Parsing card data for POLARIZATION");
    st.readLine();
    try {
      g.apply(st.sval, this);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InpDataException(e.toString());
    }
  }

  public void writeInpData(PrintWriter writer) {
    log.fine("Writing card data for POLARIZATION");
    writer.println(getName() + " " + X + " " + Y + " " + Z);
  }

  public String getName() {
    return "POLARIZATION";
  }
}
