package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

public class RPATH extends Card {
  Real RPATH = new Real(2.2);

  public RPATH() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("Parsing card data for RPATH");

    // Reads one number token rather than a whole line. Any token whose ttype is not TT_NUMBER is
    // rejected with an InpDataException.
    st.parseNumbers();
    st.nextToken();
    if (st.ttype == InpStreamTokenizer.TT_NUMBER) {
      // Updates the existing Real object in place rather than replacing it.
      RPATH.setValue(st.nval);
    } else {
      InpDataException e = new InpDataException("Invalid data in RPATH card");
      log.throwing("RPATH", "readInpData", e);
      throw e;
    }
  }

  public void writeInpData(PrintWriter writer) {
    log.fine("Writing card data for RPATH");
    writer.print(getName() + " ");
    writer.println(RPATH);
  }

  public String getName() {
    return "RPATH";
  }
}
