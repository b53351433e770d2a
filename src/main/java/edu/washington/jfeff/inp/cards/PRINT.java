/*
 * Reads and writes the PRINT card, six print levels kept as one-character strings that start at
 * "0". readInpData assigns the digits of one line, in order, to PPOT through PFF2CHI by looking up
 * each field reflectively.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PRINT extends Card {
  String PPOT = "0";
  String PXSPH = "0";
  String PFMS = "0";
  String PPATHS = "0";
  String PGENFMT = "0";
  String PFF2CHI = "0";

  public PRINT() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("Parsing card data for PRINT");
    st.readLine();

    // Each digit counts on its own, so "12" fills two levels. Non-digits are skipped, and digits
    // after the sixth are ignored. For example, "1 0 2" sets PPOT 1, PXSPH 0 and PFMS 2, and
    // leaves the rest at "0".
    Matcher m = Pattern.compile("(\\d)").matcher(st.sval);
    String levels[] = {"PPOT", "PXSPH", "PFMS", "PPATHS", "PGENFMT", "PFF2CHI"};
    int n = 0;
    while (m.find() && n < 6) {
      try {
        Field f = PRINT.class.getDeclaredField(levels[n++]);
        f.set(this, m.group(1));
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

  }

  public void writeInpData(PrintWriter writer) {
    log.fine("Writing card data for PRINT");
    writer.println(getName() + " " + PPOT + " " + PXSPH + " " + PFMS + " " + PPATHS + " " + PGENFMT
        + " " + PFF2CHI);
  }

  public String getName() {
    return "PRINT";
  }
}
