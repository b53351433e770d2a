package edu.washington.jfeff.inp;

import edu.washington.jfeff.inp.cards.EDGE;
import edu.washington.jfeff.inp.cards.HOLE;
import edu.washington.jfeff.inp.cards.RMAX;
import edu.washington.jfeff.inp.cards.RPATH;
import edu.washington.jfeff.inp.cards.S02;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * A CardList is a LinkedHashMap with (String key, Card value) pairs where key
 * are the names of Cards.
 */
public class CardList extends LinkedHashMap<String, Card> {

	// special rules for particular Card names that can have multiple instances
	private int commentNumber = 0;
	/**
	 * These counters only grow; removing ION1 does not free its number. The first COMMENT, ION or
	 * FOLP keeps the plain key.
	 */
	private int ionNumber = 0;
	private int folpNumber = 0;

	/**
	 * Create an empty CardList.
	 */
	public CardList() {
		super();
	}

	/**
	 * Create a CardList from an array of Card objects.
	 */
	public CardList(Card[] cards) {
		for (int n = 0; n < cards.length; n++) {
			put(cards[n].getName(), cards[n]);
		}
	}

	/**
	 * Put a Card into a CardList
	 *   repeated "COMMENT", "ION" and "FOLP" keys get a number appended:
	 *   ION, ION1, ION2, ...
	 */
	public Card put(String key, Card value) {

		// prev is looked up under the key as given. For numbered keys the returned card is the one
		// under the plain name, not anything replaced.
		Card prev = get(key);

		// A repeated Collector card is merged into the card already stored, and the new object
		// itself is not stored.
		if (value instanceof Collector) {
			if (containsKey(key)) {
			  ((Collector)prev).add(value);
			} else {
				super.put(key, value);
			}
		} else {
			// Three ION cards put in turn are stored as ION, ION1, ION2.
			if (key.equals("COMMENT")) {
				if (commentNumber > 0) {
					key = key + commentNumber;
				}
				commentNumber++;
			} else if (key.equals("ION")) {
				if (ionNumber > 0) {
					key = key + ionNumber;
				}
				ionNumber++;
			} else if (key.equals("FOLP")) {
				if (folpNumber > 0) {
					key = key + folpNumber;
				}
				folpNumber++;
			}
			// Re-putting an existing key keeps its original position in the map, so moving a card
			// requires remove then put.
			super.put(key, value);
		}
		return prev;
	}

	/**
	 * Get a List<Card> of matching card names.
	 */
	public List<Card> getMatching(Pattern pattern) {
		ArrayList<Card> matches = new ArrayList<Card>();
		String c;
		Iterator<String> i = keySet().iterator();
		while (i.hasNext()) {
			c = i.next();
			// find() matches anywhere in the key: "ION" also hits POLARIZATION. Anchor with ^ and
			// $ for exact names.
			if (pattern.matcher(c).find()) {
				matches.add(get(c));
			}
		}
		return matches;
	}

	/**
	 * Get a List<Card> of matching card names (converts pattern to a Pattern).
	 */
	public List<Card> getMatching(String pattern) {
		return getMatching(Pattern.compile(pattern));
	}
	
	/**
	 * Get an array of card names.
	 */
	public String[] getCardNames() {
		return keySet().toArray(new String[0]);
	}

	/**
	 * Remove a List<Card> from the CardList given a list of Card names.
	 */
	public List<Card> remove(String[] names) {
		ArrayList<Card> matches = new ArrayList<Card>();
		for (int n = 0; n < names.length; n++) {
			// Names not present add null, so the result matches names in length and order.
			matches.add(remove(names[n]));
		}
		return matches;
	}

	/**
	 * Remove all cards matching a Pattern.
	 */
	public List<Card> removeMatching(Pattern pattern) {
		// Keys are gathered first because removing while iterating keySet would throw
		// ConcurrentModificationException.
		ArrayList<String> keys = new ArrayList<String>();
		Iterator<String> i = keySet().iterator();
		String c;
		while (i.hasNext()) {
			c = i.next();
			if (pattern.matcher(c).find()) {
				keys.add(c);
			}
		}
		return remove(keys.toArray(new String[0]));
	}

	/**
	 * Remove all cards matching a regex pattern.
	 */
	public List<Card> removeMatching(String pattern) {
		return removeMatching(Pattern.compile(pattern));
	}

	/**
	 * Modify a CardList to remove obsolete cards and replace obsolete cards
	 * with new ones.
	 */
	public void normalize() {

		// Running this twice gives the same list as running it once.
		Logger log = Logger.getLogger(CardList.class.getPackage().getName());
		log.info("normalizing CardList");

		try {
			// When EDGE already exists, HOLE is dropped and its values are not copied.
			if (containsKey("HOLE")) { // move hole IHOLE value to edge LABEL
				log.info("Removing obsolete HOLE card");
				if (containsKey("EDGE")) {
					remove("HOLE");  // remove HOLE as EDGE is already present
				} else {  // convert hole to edge card
					HOLE hole = (HOLE)get("HOLE");
					EDGE edge = (EDGE)CardFactory.createInstance("EDGE");
					edge.getField("S02").setValue(hole.getField("S02"));
					Str LABEL = (Str)edge.getField("LABEL");
					// IHOLE values 1 to 26 become edge labels. Any other value leaves LABEL as
					// created.
					switch (hole.getField("IHOLE").intValue()) {
						case 1: LABEL.setValue("K"); break;
						case 2: LABEL.setValue("L1"); break;
						case 3: LABEL.setValue("L2"); break;
						case 4: LABEL.setValue("L3"); break;
						case 5: LABEL.setValue("M1"); break;
						case 6: LABEL.setValue("M2"); break;
						case 7: LABEL.setValue("M3"); break;
						case 8: LABEL.setValue("M4"); break;
						case 9: LABEL.setValue("M5"); break;
						case 10: LABEL.setValue("N1"); break;
						case 11: LABEL.setValue("N2"); break;
						case 12: LABEL.setValue("N3"); break;
						case 13: LABEL.setValue("N4"); break;
						case 14: LABEL.setValue("N5"); break;
						case 15: LABEL.setValue("N6"); break;
						case 16: LABEL.setValue("N7"); break;
						case 17: LABEL.setValue("O1"); break;
						case 18: LABEL.setValue("O2"); break;
						case 19: LABEL.setValue("O3"); break;
						case 20: LABEL.setValue("O4"); break;
						case 21: LABEL.setValue("O5"); break;
						case 22: LABEL.setValue("O6"); break;
						case 23: LABEL.setValue("O7"); break;
						case 24: LABEL.setValue("P1"); break;
						case 25: LABEL.setValue("P2"); break;
						case 26: LABEL.setValue("P3"); break;
						default:
							break;
					}
					remove("HOLE");
					put("EDGE", edge);
				}
			} 

			// This runs after the HOLE conversion, so an S02 value carried over from HOLE is also
			// split out.
			if (containsKey("EDGE")) {
				EDGE edge = (EDGE)get("EDGE");
				if (!containsKey("S02") && edge.fieldDefined("S02")) {
					log.info("Replacing EDGE s02 value with S02 card");
					S02 s02 = (S02)CardFactory.createInstance("S02");  // replace EDGE s02 with a new S02 card
					s02.getField("S02").setValue(edge.getField("S02"));
					put("S02", s02);
				}
			} 
	
			if (containsKey("RMAX")) {
				RMAX rmax = (RMAX)get("RMAX");
				// RMAX is always removed. Its value is carried into a new RPATH only when no RPATH
				// card exists.
				remove("RMAX");
				if (!containsKey("RPATH")) {
					RPATH rpath = (RPATH)CardFactory.createInstance("RPATH");  // replace RMAX with RPATH
					rpath.getField("RPATH").setValue(rmax.getField("RPATH"));
					put("RPATH", rpath);
				}
			}

			// The remove-then-put order leaves these last, as POTENTIALS, ATOMS, END.
			String[] cnames = {"POTENTIALS", "ATOMS",  "END"};  // ensure some cards are at end
			for (int n = 0; n < cnames.length; n++) {
				if (containsKey(cnames[n])) {
					Card card = get(cnames[n]);
					remove(cnames[n]);
					put(cnames[n], card);
					log.fine("Moving " + cnames[n] + " card to the end of CardsList");
				}
			}

			if (!containsKey("END")) {
				put("END", CardFactory.createInstance("END"));  // end card goes last
				log.info("Adding END card to the end of CardsList");
			}

		} catch (Exception ex) {
			// Any failure stops the remaining steps, leaving the list partly normalized. The error
			// is logged, not thrown.
			log.warning(ex.toString());
			ex.printStackTrace();
		}

	}
}
