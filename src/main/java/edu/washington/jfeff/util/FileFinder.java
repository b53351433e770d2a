package edu.washington.jfeff.util;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * FileFinder is a simple way to find files under a directory.
 */
public class FileFinder
{
	/**
	 * Protected, so the class is used through its static methods but can still be subclassed.
	 */
	protected FileFinder() {}

	/** Finds all of the files under root.
	 */
	static public java.io.File[] findFiles( java.io.File root )
	{
		ArrayList fileList = new ArrayList();
		java.io.File[] files = root.listFiles();

		// listFiles gives null for a non-directory or an unreadable root. Callers get an empty
		// array in that case, never null.
		if( files == null || files.length == 0 ) return new java.io.File[0];

		for( int n = 0; n < files.length; n++ )
		{
			if( files[n].isDirectory() )
			{
				java.io.File[] childFiles = findFiles( files[n] );
				if( childFiles != null && childFiles.length != 0 )
				{
					for( int i = 0; i < childFiles.length; i++ )
						fileList.add( childFiles[i] );
				}
			}
			// Directories are returned too, each one after its own contents. So in the result a
			// file always comes before its parent directory.
			fileList.add( files[n] );
		}

		return (java.io.File[]) fileList.toArray( new java.io.File[0] );
	}

	/** Finds all of the files under root matching name.
	 */
	static public java.io.File[] findFiles( java.io.File root, String name )
	{
		ArrayList fileList = new ArrayList();
		java.io.File[] files = root.listFiles();
		java.io.File found;

		if( files == null || files.length == 0 ) return new java.io.File[0];

		for( int n = 0; n < files.length; n++ )
		{
			found = files[n];
			// Directories are searched but never returned here. The name must equal the file name
			// exactly, including case.
			if( found.isDirectory() )
			{
				java.io.File[] childFiles = findFiles( found, name );
				if( childFiles != null && childFiles.length != 0 )
				{
					for( int i = 0; i < childFiles.length; i++ )
						fileList.add( childFiles[i] );
				}
			}
			else if( found.getName().equals( name ) )
				fileList.add( found );
		}

		return (java.io.File[]) fileList.toArray( new java.io.File[0] );
	}

	/** Finds all of the files under root accepted by the filter.
	 */
	static public java.io.File[] findFiles( java.io.File root, FileFilter filter )
	{
		ArrayList fileList = new ArrayList();
		java.io.File[] files = root.listFiles();
		java.io.File found;

		if( files == null || files.length == 0 ) return new java.io.File[0];

		for( int n = 0; n < files.length; n++ )
		{
			found = files[n];
			// The filter is applied only to non-directories. Every subdirectory is searched
			// whatever the filter says.
			if( found.isDirectory() )
			{
				java.io.File[] childFiles = findFiles( found, filter );
				if( childFiles != null && childFiles.length != 0 )
					for( int i = 0; i < childFiles.length; i++ )
						fileList.add( childFiles[i] );
			}
			else if( filter.accept( found ))
				fileList.add( found );
		}

		return (java.io.File[]) fileList.toArray( new java.io.File[0] );
	}

	static public class FilenameRegexFilter implements java.io.FileFilter
	{
		private Pattern pattern;
		/** Creates a FileFilter that will accept any file with a filename
		 * matching the regular expression specified.
		 */
		public FilenameRegexFilter( Pattern pattern )
		{
			this.pattern = pattern;
		}

		public boolean accept( java.io.File file )
		{
			// matches() requires the whole file name to match, not just part of it.
			return pattern.matcher( file.getName() ).matches();
		}
	}
}
