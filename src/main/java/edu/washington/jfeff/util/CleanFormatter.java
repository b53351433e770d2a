package edu.washington.jfeff.util;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats each log record as one line: level, message, then the source class and method in
 * brackets.
 */
public class CleanFormatter extends Formatter
{
	/**
	 * Implements the Java Logging API.  Cleanly outputs a Java logging
	 * record in the following format:
	 * <pre>LEVEL: message [source::method]</pre>
	 * Example:
	 * <pre>SEVERE: file IO error.  [edu.washington.jfffe:FileUtil::copyFile]</pre>
	 */
	private static String linebreak = System.getProperty("line.separator");

	public CleanFormatter()
	{
		super();
	}

	public String format(LogRecord rec)
	{
		StringBuffer msg = new StringBuffer(128);

		msg.append(rec.getLevel().toString());
		msg.append(": ");
		msg.append(formatMessage(rec));
		// The two tabs separate the message from its source. A null class or method name is
		// appended as the text "null".
		msg.append("\t\t[");
		msg.append(rec.getSourceClassName());
		msg.append("::");
		msg.append(rec.getSourceMethodName());
		msg.append("]");
		// Every record ends with the platform line separator, which is read once when the class
		// loads.
		msg.append(linebreak);

		return msg.toString();
	}
}
