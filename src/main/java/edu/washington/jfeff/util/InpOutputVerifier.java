package edu.washington.jfeff.util;

import edu.washington.jfeff.Main;
import edu.washington.jfeff.exec.ExecuteContext;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * Verifies the output of an rdinp run on an input file against
 * the output from a rdinp run on another input file.
 */
public class InpOutputVerifier
{
	private Logger log = Logger.getLogger( InpOutputVerifier.class.getPackage().getName() );

	java.io.File inpFile;
	java.io.File tmpInp;

	public InpOutputVerifier( java.io.File inpFile )
	{
		// An argument that is not a regular file is treated as a directory containing feff.inp.
		if( !inpFile.isFile() )
		{
			log.warning( "File " + inpFile + " is not a regular file" );
			this.inpFile = new java.io.File( inpFile, "feff.inp" );
		}
		else
			this.inpFile = inpFile;
	}


	/**
	 * Copies the referenced input file to the tmp file and then runs
	 * rdinp on the tmp file.
	 * The CRCs of the generated mod1.inp to mod6.inp files are then returned.
	 */
	public long[] getChecksums() throws FileNotFoundException, IOException, Exception
	{
		log.entering( "InpOutputVerifier", "getChecksums" );
		long[] sums = new long[6];

		java.io.File tmpDir = File.createTempDir();
		tmpInp = new java.io.File( tmpDir, "feff.inp" );
		try
		{

			// only copy the file if it isnt already a temp file
			if( !inpFile.equals( tmpInp ) )
			{
				log.info( "Copying " + inpFile + " to " + tmpInp );
				File.copyFile( inpFile, tmpInp );
			}


			// find rdinp
			String feffDir = Main.getPreferences().getFEFFInstallDir();
			if( feffDir == null )
				throw new java.io.FileNotFoundException( "rdinp not found, please set the path to the feff executables" );
			java.io.File rdinp = new java.io.File( feffDir, "rdinp" );

			// match the path and execute rdinp with no params
			FileFinder.FilenameRegexFilter filter = new FileFinder.FilenameRegexFilter( Pattern.compile( "^(?i)rdinp(?:\\.exe)?$" ) );
			// The whole subtree under the install directory is searched. Exactly one match is
			// required, and zero or several matches throw.
			java.io.File[] found = FileFinder.findFiles( rdinp.getParentFile(), filter );
			if( found != null && found.length > 0 )
			{
				if( found.length == 1 )
					rdinp =  found[0];
				else
					throw new java.io.FileNotFoundException( "multiple rdinp paths found" );
			}
			else
			{
				throw new java.io.FileNotFoundException( "invalid rdinp path" );
			}


			// run rdinp in the temp directory
			log.fine( "running command '" + rdinp.getAbsolutePath() + "'" );
			ExecuteContext ex = ExecuteContext.createContext();
			// rdinp writes its mod files into its working directory, which is why they are read from
			// tmpDir below.
			ex.setWorkingDir( tmpDir );
			ex.runCommand( rdinp.getAbsolutePath() );

			for( int n = 0; n < sums.length; n++ )
			{
				CRC32 crc = new CRC32();
				// Index n holds the checksum of mod(n+1).inp, so sums[0] is for mod1.inp.
				java.io.File mod = new java.io.File( tmpDir, "mod" + (n+1) + ".inp" );
				crc.update( getBytesFor( mod ) );
				sums[n] = crc.getValue();
				log.fine( mod.getAbsolutePath() + " has crc " + crc.getValue() );
			}
		}
		finally
		{
			//  cleanup, also when rdinp or a mod file fails
			edu.washington.jfeff.util.File.remove( tmpInp.getParentFile() );
		}

		return sums;
	}

	/**
	 * Computes the current checksums and compares them with the given ones.
	 */
	public boolean[] verify( long[] sums ) throws Exception
	{
		log.entering( "InpOutputVerifier", "verify", sums );
		long[] current = getChecksums();
		boolean[] res = new boolean[sums.length];

		// This check runs after rdinp has already been executed. getChecksums always returns six
		// values, so only arrays of length 6 pass.
		if( current.length != sums.length )
		{
			log.severe( "arrays have different length" );
			throw new Exception( "arrays have different length" );
		}

		for( int n = 0; n < sums.length; n++ )
			res[n] = current[n] == sums[n];

		return res;
	}

	byte[] getBytesFor( java.io.File file ) throws FileNotFoundException, IOException
	{
		log.entering( "InpOutputVerifier", "getBytesFor", file );
		long length = file.length();

		// The buffer is sized from the file length cast to int.
		byte[] bytes = new byte[( int ) length];
		FileInputStream is = new FileInputStream( file );

		byte[] buf;
		int avail = 0;
		int index = 0;
		try
		{
			while( ( avail = is.available() ) > 0 )
			{
				buf = new byte[avail];
				is.read( buf );
				System.arraycopy( buf, 0, bytes, index, buf.length );
				index += buf.length;
			}
		}
		finally
		{
			is.close();
		}

		return bytes;
	}

	/**
	 * Returns null until getChecksums has been called.
	 */
	public java.io.File getTempFile()
	{
		return tmpInp;
	}
}
