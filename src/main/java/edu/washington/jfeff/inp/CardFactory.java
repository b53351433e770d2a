package edu.washington.jfeff.inp;

/**
 * Static initialization creates a CardAliasMap, an array of all known cards, and a package name.
 * Static getNames() returns an array of card names.  Static getCardList() returns a
 * new CardList linked Map with a card for each card name.  Static createInstance creates
 * and returns a new instance of a named Card.
 */
public class CardFactory {

	/**
	 * CARDNAMES contains all the known Feff6 Card names.
	 */
	public static final String[] CARDNAMES = {
		"AFOLP",
		"ATOMS",
		"CFAVERAGE",
		"COMMENT",
		"CONTROL",
		"CORRECTIONS",
		"CRITERIA",
		"DANES",
		"DEBYE",
		"EDGE",
		"ELLIPTICITY",
		"END",
		"EXAFS",
		"EXCHANGE",
		"FMS",
		"FOLP",
		"FPRIME",
		"HOLE",                    // obsolete
		"INTERSTITIAL",
		"ION",
		"IORDER",
		"LDOS",
		"MULTIPOLE",
		"NLEG",
		"NOHOLE",
		"NSTAR",
		"OVERLAP",
		"PCRITERIA",
		"PLASMON",
		"POLARIZATION",
		"POTENTIALS",
		"PRINT",
		"RGRID",
		"RMAX",
		"RMULTIPLIER",
		"RPATH",
		"RPHASES",
		"RSIGMA",
		"S02",
		"SCF",
		"SIG2",
		"SPIN",
		"SS",
		"TDLDA",
		"TITLE",
		"UNFREEZEF",
		"XANES",
		"XES",
		"XMCD"
	};

	/**
	 * This must stay below CARDNAMES. Static fields initialize in text order, so placing it
	 * earlier would pass null.
	 */
	private static final CardAliasMap aliasMap = new CardAliasMap(CARDNAMES);

	private static final String cardsPackage = CardFactory.class.getPackage().getName() + ".cards.";

	private CardFactory() {}

	/**
	 * Get an array of card names.
	 */
	public static final String[] getNames() {
		return CARDNAMES;
	}

	/**
	 * Create a CardList with all the known Cards.
	 */
	public static CardList getCardList() 
	throws ClassNotFoundException, InstantiationException, IllegalAccessException {

		CardList cards = new CardList();

		// One card per name, keyed by getName(). A single name with no class under the cards
		// package throws and no list is returned.
		for (int i = 0; i < CARDNAMES.length; i++) {
			Card card = createInstance(CARDNAMES[i]);
			cards.put(card.getName(), card);
		}
		return cards;
	}

	/**
	 * Create a new instance of a named Card.
	 */	
	public static Card createInstance(String name) 
	throws ClassNotFoundException, InstantiationException, IllegalAccessException {

		// The alias step lets abbreviations such as "EXCH" resolve. The resolved name must equal a
		// class name exactly, for example "ATOMS" gives ...inp.cards.ATOMS.
		name = aliasMap.get(name);

		return (Card)Class.forName(cardsPackage + name).newInstance();
	}
}
