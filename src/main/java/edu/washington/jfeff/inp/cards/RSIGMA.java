/*
 * Represents the RSIGMA card, a bare keyword with no data. readInpData takes nothing from the
 * tokenizer and only logs. writeInpData prints the card name alone on its own line.
 */
package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;

import java.io.IOException;
import java.io.PrintWriter;

public class RSIGMA extends Card {

  public RSIGMA() {
    super();
  }

  public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
    log.fine("Parsing card data for RSIGMA");
  }

  public void writeInpData(PrintWriter writer) {
    log.fine("Writing card data for RSIGMA");
    writer.println(getName());
  }

  public String getName() {
    return "RSIGMA";
  }
}
