package edu.washington.jfeff.util;

import java.util.List;

public class Collections
{
	private Collections() {}

	/**
	 * Increase the size of a List to at least the amount specified,
	 * filling with the default object specified.  If the size is already
	 * greater than, or equal to, the amount requested, nothing is done.
	 */
	public static void setMinSize( List l, int newSize, Object o )
	{
		// The list is only ever grown. A newSize at or below the current size, including zero or a
		// negative value, changes nothing.
		if( l.size() >= newSize ) return;
		int size_diff = newSize - l.size();
		// The same reference o fills every new slot. For example, size 2 with newSize 5 adds o
		// three times.
		for( int n = 0; n < size_diff; n++ )
			l.add( o );
	}

	/**
	 * Increase the size of a List to at least the amount specified,
	 * filling new values with null.  If the size is already greater than,
	 * or equal to, the amount requested, nothing is done.
	 */
	public static void setMinSize( List l, int newSize )
	{
		setMinSize( l, newSize, null );
	}
}
