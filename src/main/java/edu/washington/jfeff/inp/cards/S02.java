/*
 * Reads and writes the S02 card, one real starting at 0.0. readInpData switches the tokenizer to
 * number parsing and takes a single token instead of a whole line. A numeric token replaces the
 * field with a new Real built from it, and any other token raises an InpDataException.
 * writeInpData prints the name, a space and the value.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class S02 extends Card {
  Real S02 = new Real(0.0);

  public S02() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("Parsing card data for S02");

    st.parseNumbers();
    st.nextToken();
    if (st.ttype == InpStreamTokenizer.TT_NUMBER) {
      S02 = new Real(st.nval);
    } else {
      InpDataException e = new InpDataException("Invalid data in S02 card");
      log.throwing("S02", "readInpData", e);
      throw e;
    }
  }

  public void writeInpData(PrintWriter writer) {
    log.fine("Writing card data for S02");
    writer.print(getName());
    writer.print(" ");
    writer.println(S02);
  }

  public String getName() {
    return "S02";
  }
}
