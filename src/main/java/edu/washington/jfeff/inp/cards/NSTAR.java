/*
 * Represents the NSTAR card, a bare keyword with no data. readInpData takes nothing from the
 * tokenizer and only logs. writeInpData prints the card name alone on its own line.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;

import java.io.IOException;
import java.io.PrintWriter;

public class NSTAR extends Card {

  public NSTAR() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("parsing card data for NSTAR");
  }

  public void writeInpData(PrintWriter writer) {
    log.fine("writing card data for NSTAR");
    writer.println(getName());
  }

  public String getName() {
    return "NSTAR";
  }
}
