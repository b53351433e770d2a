package edu.washington.jfeff.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers. Each one throws on failure, so callers detect success by the absence of an
 * exception.
 */
public class File
{
	private File() {}

	/** Creates a new empty directory under the system's temporary directory. */
	public static java.io.File createTempDir() throws IOException
	{
		return Files.createTempDirectory( "jfeff" ).toFile();
	}

	/** Copies src to dst; dst must not exist. */
	public static void copyFile( java.io.File src, java.io.File dst ) throws IOException
	{
		copyFile( src, dst, false );
	}

	/** Copies src to dst, replacing dst when overwrite is set. */
	public static void copyFile( java.io.File src, java.io.File dst, boolean overwrite ) throws IOException
	{
		if( overwrite )
			Files.copy( src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING );
		else
			Files.copy( src.toPath(), dst.toPath() );
	}

	/** Removes a file, or a directory with everything under it. */
	public static void remove( java.io.File dir ) throws IOException
	{
		java.io.File[] files = dir.listFiles();
		if( files != null )
			for( int n = 0; n < files.length; n++ )
				remove( files[n] );
		Files.delete( dir.toPath() );
	}
}
