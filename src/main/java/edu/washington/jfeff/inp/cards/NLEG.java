/*
 * Reads and writes the NLEG card, which holds one integer that starts at 8. readInpData turns on
 * end-of-line parsing and reads the next line. Unless that line is an end of line, it hands the
 * line's text to the grammar, which fills the NLEG field. writeInpData prints the card name, a
 * space and the field value.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Int;

import java.io.IOException;
import java.io.PrintWriter;

public class NLEG extends Card {
  Int NLEG = new Int(8);

  Grammar g = new Grammar("", "int:NLEG");

  public NLEG() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.entering("NLEG", "readInpData", st);

    /* read integer */
    st.parseEOL(true);
    st.readLine();
    // When readLine leaves ttype at TT_EOL, the grammar is not applied and NLEG keeps its current
    // value.
    if (st.ttype != InpStreamTokenizer.TT_EOL) {
      try {
        g.apply(st.sval, this);
      } catch (Exception e) {
        e.printStackTrace();
        // Any failure from the grammar, of any exception type, is printed and rethrown as an
        // InpDataException carrying its text.
        throw new InpDataException(e.toString());
      }
    }
    log.exiting("NLEG", "readInpData");
  }

  public void writeInpData(PrintWriter writer) {
    log.entering("NLEG", "writeInpData", writer);
    writer.println(getName() + " " + NLEG);
    log.exiting("NLEG", "writeInpData");
  }

  public String getName() {
    return "NLEG";
  }
}
