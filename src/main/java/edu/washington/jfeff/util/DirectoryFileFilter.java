/*
 * A file chooser filter that lists only directories, so the user can pick a folder.
 */
package edu.washington.jfeff.util;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories only.
 */
public class DirectoryFileFilter extends FileFilter
{
	public boolean accept( java.io.File file )
	{
		return file.isDirectory();
	}

	public String getDescription()
	{
		return "Directories";
	}
}
