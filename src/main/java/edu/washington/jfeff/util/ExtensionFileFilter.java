package edu.washington.jfeff.util;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and the files with one extension, such as "xyz".
 */
public class ExtensionFileFilter extends FileFilter
{
	private String ext;

	public ExtensionFileFilter( String ext )
	{
		this.ext = ext;
	}

	public boolean accept( java.io.File file )
	{
		return file.isDirectory() || file.getName().toLowerCase().endsWith( "." + ext.toLowerCase() );
	}

	public String getDescription()
	{
		return "*." + ext + " files";
	}
}
