/*
 * Holds an input file and the CardList read from it, and gives that list to GUI components as a
 * CardsProvider. readCards parses the file and then normalizes the list. The instance writers
 * normalize the held list before writing, while the static writer taking a list writes it as
 * given. cards stays null until readCards or setCards is called, so that must happen before any
 * instance write.
 */
package edu.washington.jfeff.inp;

import edu.washington.jfeff.gui.CardsProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

/**
 * FeffInp maintains the Feff6 input cards.
 */
public class FeffInp implements CardsProvider {

	private static Logger log = Logger.getLogger(FeffInp.class.getPackage().getName());

	private File inpFile;
	private CardList cards;

	public FeffInp() { }

	public FeffInp(File inpFile) {
		this.inpFile = inpFile;
	}

	public File getInpFile() {
		return inpFile;
	}

	public void setInpFile(File inpFile) {
		this.inpFile = inpFile;
	}

	public CardList getCards() {
		return cards;
	}

	public void setCards(CardList cards) {
		this.cards = cards;
	}

	public CardList getCardList() {
		return getCards();
	}

	// Utility methods

	public static CardList readCardsFromInp(InputStream is) throws IOException, InpDataException {
		// The parser returns the cards in file order; readCards is where normalization happens.
		return InpDataStreamProcessor.parse(is);  // Don't worry about normalizing here
	}

	public void writeCardsToInp(OutputStream os) throws IOException, InpDataException {
		// normalize changes the held list in place, so the list in memory also ends with END and
		// has obsolete cards replaced after a write.
		cards.normalize();  // cleanup card content and order
		InpDataStreamProcessor.write(cards, os);
	}

	public static CardList readCardsFromInp(File inp) throws IOException, InpDataException {
		return readCardsFromInp(new FileInputStream(inp));
	}

	public void writeCardsToInp(File inp) throws IOException, InpDataException {
		writeCardsToInp(new FileOutputStream(inp));
	}

	public static void writeCardsToInp(File inp, CardList list) throws IOException, InpDataException {
		// The caller must pass an already normalized list, for example one returned by readCards.
		InpDataStreamProcessor.write(list, new FileOutputStream(inp));  // Note Assumes List is normalized
	}

	public void writeCardsToInp() throws IOException, InpDataException {
		writeCardsToInp(inpFile);
	}

	public void writeCards() throws IOException, InpDataException {
		writeCardsToInp(inpFile);
	}

	public CardList readCards() throws IOException, InpDataException {
		cards = readCardsFromInp(inpFile);
		cards.normalize();  // updates internal list form
		return cards;
	}

	public String toString() {
		// Needs inpFile to be set, either by the File constructor or by setInpFile.
		return inpFile.getAbsolutePath();
	}

}
