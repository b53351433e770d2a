/*
 * Reads and writes the PLASMON card, a single integer IPL. One grammar object drives both
 * directions. readInpData applies it to the next line to fill IPL, and writeInpData prints the
 * name and a space, then lets the same grammar write the field.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Int;

import java.io.IOException;
import java.io.PrintWriter;

public class PLASMON extends Card {
  /**
   * Has no initial value, so it stays null until a read succeeds.
   */
  Int IPL;

  Grammar g = new Grammar("int:IPL", "");

  public PLASMON() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.entering("PLASMON", "readInpData", st);
    // PLASMON line 1
    st.readLine();
    try {
      g.apply(st.sval, this);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new InpDataException(ex.toString());
    }
    log.exiting("PLASMON", "readInpData");
  }

  public void writeInpData(PrintWriter writer) {
    log.entering("PLASMON", "writeInpData", writer);
    writer.print(getName() + " ");
    g.write(writer, this);
    log.exiting("PLASMON", "writeInpData");
  }

  public String getName() {
    return "PLASMON";
  }
}
