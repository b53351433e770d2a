/*
 * Reads and writes the PCRITERIA card, two reals PCRITK and PCRITH that both start at 0.0.
 * readInpData reads one line and lets the grammar fill both fields from its text, turning any
 * failure into an InpDataException. writeInpData prints the name and the two values, separated by
 * single spaces.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class PCRITERIA extends Card {
  Real PCRITK = new Real(0.0);
  Real PCRITH = new Real(0.0);

  Grammar g = new Grammar("real:PCRITK real:PCRITH", "");

  public PCRITERIA() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("Parsing card data for PCRITERIA");
    st.readLine();

    try {
      g.apply(st.sval, this);
    } catch (Exception e) {
      e.printStackTrace();
      throw new InpDataException(e.toString());
    }
  }

  public void writeInpData(PrintWriter writer) {
    log.fine("Writing card data for PCRITERIA");
    writer.print(getName() + " ");
    writer.print(PCRITK);
    writer.print(" ");
    writer.println(PCRITH);
  }

  public String getName() {
    return "PCRITERIA";
  }
}
