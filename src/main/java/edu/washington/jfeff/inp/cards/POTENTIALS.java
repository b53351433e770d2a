/*
 * Reads and writes the POTENTIALS card, a list of potential entries, one per line after the
 * keyword. readInpData matches each line against a regular expression and skips comment and empty
 * lines. It stops at the first line that does not match and pushes that line back. writeInpData
 * prints the keyword, then each entry with unset optional fields left blank, then an empty line.
 * iterator, getPotentials and setPotentials all work on the same list object that writeInpData
 * prints.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class POTENTIALS extends Card {
  public static class POTENTIALITEM {
    public int IPOT;
    public int Z;
    public String TAG = "";
    public Integer LMAX1;
    public Integer LMAX2;
    public Double XNATPH;
    public Double SPINPH;
  }

  /**
   * Raw list expected to hold only POTENTIALITEM objects, because writeInpData casts every element
   * to that type.
   */
  ArrayList potList = new ArrayList();

  public POTENTIALS() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.entering("POTENTIALS", "readInpData", st);

    // Groups 1 and 2 are IPOT and Z; 3 is an optional tag of non-space characters; 4 and 5 are
    // optional signed integers; 6 and 7 are optional decimals such as 1, 1., .5 or 1.5. Group 3 is
    // tried first, so "1 29 3 3" gives TAG "3" and LMAX1 3. The pattern is anchored only at the
    // start, so text after the last matched field is ignored.
    Pattern p = Pattern.compile(
        "^\\s*(\\d+)\\s+(\\d+)(?:\\s+([^\\s]+))?(?:\\s+(-?\\d+))?(?:\\s+(-?\\d+))?(?:\\s+(-?(?:(?:\\d+\\.\\d+)|(?:\\.\\d+)|(?:\\d+\\.?))))?(?:\\s+(-?(?:(?:\\d+\\.\\d+)|(?:\\.\\d+)|(?:\\d+\\.?))))?");

    st.readLine();

    // If the first line read does not start like an entry, it is discarded once and reading moves
    // on. After that, a non-matching line ends the list.
    if (!p.matcher(st.sval).find()) {
      log.finer("Uncommented text after POTENTIALS card removed");
      st.readLine();
    }
    while (st.ttype != InpStreamTokenizer.TT_EOF) {
      if (Grammar.CommentPattern.matcher(st.sval).matches()
          || Grammar.EmptyLinePattern.matcher(st.sval).matches()) {
        st.readLine();
        continue;
      }
      Matcher m = p.matcher(st.sval);
      // The first non-comment line that fails the pattern ends the list and stays current for the
      // pushBack below.
      if (!m.find()) {
        break;
      }

      POTENTIALITEM potItem = new POTENTIALITEM();
      potItem.IPOT = Integer.parseInt(m.group(1));
      potItem.Z = Integer.parseInt(m.group(2));
      if (m.group(3) != null) {
        potItem.TAG = m.group(3);
      }
      if (m.group(4) != null) {
        potItem.LMAX1 = Integer.parseInt(m.group(4));
      }
      if (m.group(5) != null) {
        potItem.LMAX2 = Integer.parseInt(m.group(5));
      }
      if (m.group(6) != null) {
        potItem.XNATPH = Double.parseDouble(m.group(6));
      }
      if (m.group(7) != null) {
        potItem.SPINPH = Double.parseDouble(m.group(7));
      }
      log.fine("Potential: " + potItem.IPOT + ", " + potItem.Z + ", '" + potItem.TAG + "', "
          + potItem.LMAX1 + ", " + potItem.LMAX2 + ", " + potItem.XNATPH + ", " + potItem.SPINPH);

      potList.add(potItem);
      st.readLine();
    }
    // Returns the line that stopped the loop to the tokenizer, so the caller reads it as the start
    // of the next card.
    st.pushBack();
    log.exiting("POTENTIALS", "readInpData");
  }

  public void writeInpData(PrintWriter writer) {
    log.entering("POTENTIALS", "writeInpData", writer);
    writer.println(getName());
    String space = " ";
    for (ListIterator li = potList.listIterator(); li.hasNext();) {
      POTENTIALS.POTENTIALITEM pot = (POTENTIALS.POTENTIALITEM) li.next();
      writer.print(pot.IPOT);
      writer.print(space);
      writer.print(pot.Z);
      writer.print(space);
      writer.print(pot.TAG);
      writer.print(space);
      // Unset fields print as empty strings but keep their separating spaces, so the entry 0 29 Cu
      // is written as "0 29 Cu" followed by four spaces.
      writer.print(pot.LMAX1 == null ? "" : pot.LMAX1);
      writer.print(space);
      writer.print(pot.LMAX2 == null ? "" : pot.LMAX2);
      writer.print(space);
      writer.print(pot.XNATPH == null ? "" : pot.XNATPH);
      writer.print(space);
      writer.println(pot.SPINPH == null ? "" : pot.SPINPH);
    }
    writer.println();
    log.exiting("POTENTIALS", "writeInpData");
  }

  public String getName() {
    return "POTENTIALS";
  }

  /**
   * Iterates the live list, so removing through this iterator changes what the card writes.
   */
  public Iterator<POTENTIALITEM> iterator() {
    return potList.iterator();
  }

  /**
   * Replaces the POTENTIAL cards by the given list; the list is stored, not copied.
   */
  public void setPotentials(ArrayList list) {
    potList = list;
  }

  /**
   * returns only INP potential list of INP card
   */
  public ArrayList getPotentials() {
    // Changes made to the returned list show up in later writeInpData output.
    return potList;
  }
}
