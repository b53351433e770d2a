package edu.washington.jfeff.inp;

import java.util.HashMap;

/**
 * Class CardAliasMap map a string to its full name if it is a known name.
 * A string of 4 or more characters is checked against unique card names
 * and returned if it is a matched to the first 4 characters of a known
 * card name.  Otherwise it is returned as is.
 */
public class CardAliasMap extends HashMap {
	public CardAliasMap(String[] names) {
		super(32);
		for (int n = 0; n < names.length; n++) {
			// Only names longer than 4 characters get a prefix entry. If two names share their
			// first 4 characters, the later one replaces the earlier.
			if (names[n].length() > 4) {
				put(names[n].substring(0, 4), names[n]);
			}
		}
	}
	public String get(String str) {
		String alias;
		if (str.length() >= 4) {
			// For example "POTE" or "POTENTIAL" both give "POTENTIALS". The match is
			// case-sensitive.
			alias = (String)super.get(str.substring(0, 4));  // attempt to find a mapped Card name
			if (alias != null) {
				return alias;
			}
		}
		return str;  // return the input value
	}
}
