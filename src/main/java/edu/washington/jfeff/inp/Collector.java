package edu.washington.jfeff.inp;

/**
 * A Card implements the Collector interface when it can collect repeated
 * occurences of itself.  The CardList.put implementation checks if the
 * Collector interface is implemented and adds the new Card to the Collector
 * already stored under the same name.
 */
public interface Collector {
	/**
	 * CardList.put ignores the returned value.
	 */
	public boolean add(Card card);
}
