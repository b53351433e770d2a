/*
 * Supplies the current card list that the GUI components read and write, plus the input file.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.CardList;

import java.io.File;

public interface CardsProvider {

  public CardList getCardList();

  public File getInpFile();

}
