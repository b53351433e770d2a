package edu.washington.jfeff.inp;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Grammar represents a set of input rules to be used when constructing
 * a new Card (represented as Java class) from a line of text.  
 * 
 * Required field name:value pairs must be listed first for each pattern,
 * followed optionally by other field name:value pairs.
 *
 * The apply() method uses this grammar to assign values from a line of text
 * to corresponding Java class fields.  The write() method writes a Java class
 * as a line of text, with the values in the same order as they are read.
 *
 * A Grammar has a set of field name:value pairs.  Matching from a set of 
 * Strings begins at the start of the line.  A set of optional name:value 
 * pairs may follow, so the parser starts looking for them immediately after
 * matching the last required pair.
 */
public class Grammar {

	private LinkedHashMap<String, Pattern> required;
	private LinkedHashMap<String, Pattern> optional;
	private Logger log = Logger.getLogger(Grammar.class.getPackage().getName());

	/**
	 * Create a Grammar from a set of required and optional fields.  The required and
	 * optional fields are a set of type:name pairs.  The type can be one of:
	 *
	 *    int, used for integer format numbers
	 *    real, used for floating point format numbers
	 *    rest, used for the remaining text of the line
	 *    otherwise, any string, e.g. a filename
	 * 
	 *    The name must be the internal Java name for a Card class field.
	 */
	public Grammar(String required, String optional) {

		// split cards into tokens at blanks
		String[] req = required.split("\\s+");
		// An empty or all-blank spec splits to an empty token with no colon. That token is
		// skipped, so no fields result.
		String[] opt = optional.split("\\s+");

		log.finer("req.length "+req.length);
		log.finer("opt.length "+opt.length);

		// choose pattern to match card data
		String[] elm;
		this.required = new LinkedHashMap<String, Pattern>();
		for (int n = 0; n < req.length; n++) {
			// Tokens not exactly type:name are ignored. A repeated name takes the later pattern
			// but keeps its first position.
			elm = req[n].split(":");
			if (elm.length == 2) {
				if (elm[0].equals("int")) {
					this.required.put(elm[1], IntPattern);
				} else if (elm[0].equals("real")) {
					this.required.put(elm[1], RealPattern);				
				} else if (elm[0].equals("rest")) {
					this.required.put(elm[1], Remaining);
				} else {
					// Any other type word selects StrPattern.
					this.required.put(elm[1], StrPattern);
				}
			}
		}

		this.optional = new LinkedHashMap<String, Pattern>();
		for (int n = 0; n < opt.length; n++) {
			elm = opt[n].split(":");
			if (elm.length == 2) {
				if (elm[0].equals("int")) {
					this.optional.put(elm[1], IntPattern);
				} else if (elm[0].equals("real")) {
					this.optional.put(elm[1], RealPattern);				
				} else if (elm[0].equals("rest")) {
					this.optional.put(elm[1], Remaining);
				} else {
					this.optional.put(elm[1], StrPattern);
				}
			}
		}
	}

	/**
	 * Parse a String and applies to a Java object according to the Grammar.
	 */
	public void apply(String str, Object thing) throws Exception {

		log.entering("Grammar", "apply", new Object[] { "'"+str+"'", thing });

		int pos = 0;

		// required fields
		Set entries = required.entrySet();  // preserves insertion order
		Iterator<Map.Entry> i = entries.iterator();
		while (i.hasNext()) {
			Map.Entry<String, Pattern> e = i.next();
			Matcher m = e.getValue().matcher(str);
			log.finer("Matching "+ e.getValue() + " to " + e.getKey());
			// find(pos) scans forward and is not token-aligned. For an int field, "2.5 7" yields
			// "2" and the next match starts at ".5".
			if (!m.find(pos)) {
				// Fields set before the failure keep their new values.
				throw new Exception("Required field not found " + e.getKey());  // should cause no more parsing
			} else {
				// The field must be declared on the object's own class.
				Field f = thing.getClass().getDeclaredField(e.getKey());
				f.setAccessible(true);
				Class type = f.getType();
				log.finer("Setting required field " + f.getName() + " = " + m.group(1));
				if (type == int.class) {
					// Digit runs too long for an int throw NumberFormatException.
					f.setInt (thing, Integer.parseInt(m.group(1)));
				} else if (type == double.class) {
					f.setDouble (thing, Double.parseDouble(m.group(1)));
				} else if (type == boolean.class) {
					// Only the exact text "1" sets true.
					f.setBoolean (thing, m.group(1).equals("1"));
				} else if (type == Int.class) {
					f.set (thing, new Int(m.group(1)));
				} else if (type == Real.class) {
					f.set (thing, new Real(m.group(1)));
				} else if (type == Str.class) {
					f.set (thing, new Str(m.group(1)));	
				} else {
					// Other field types get the raw String, so the field must accept a String.
					f.set (thing, m.group(1));
				}
				pos = m.end();
				log.finer("Setting pos " + pos);
			}
		}

		// optional fields
		if (pos < str.length()) {
			// Skipped entirely when the required fields consumed the whole line.
			entries = optional.entrySet();  // preserves insertion order
			i = entries.iterator();
			while (i.hasNext()) {
				Map.Entry<String, Pattern> e = i.next();
				Matcher m = e.getValue().matcher(str);
				log.finer("Matching " + e.getValue() + " to " + e.getKey());
				if (!m.find(pos)) {
					// The first optional field not found ends the scan, so later optional fields
					// are never read.
					break; // no more fields found in str, so exit while loop
				} else {
					Field f = thing.getClass().getDeclaredField(e.getKey());
					f.setAccessible(true);
					Class type = f.getType();
					log.finer("Setting optional field " + f.getName() + " = " + m.group(1));
					if (type == int.class) {
						f.setInt (thing, Integer.parseInt(m.group(1)));
					} else if (type == double.class) {
						f.setDouble (thing, Double.parseDouble(m.group(1)));
					} else if (type == boolean.class) {
						f.setBoolean (thing, m.group(1).equals("1"));
					} else if (type == Int.class) {
						f.set (thing, new Int(m.group(1)));
					} else if (type == Real.class) {
						f.set (thing, new Real(m.group(1)));
					} else if (type == Str.class) {
						f.set (thing, new Str(m.group(1)));	
					} else{
						f.set (thing, m.group(1));
					}
					pos = m.end();
					log.finer("Setting pos " + pos);
					if (pos >= str.length()) {
						return;  // end of input string
					}
				}
			}
			log.exiting("Grammar", "apply");
		}
	}

	/**
	 * Construct a String from a Java object according to the Grammar.
	 */
	public void write(PrintWriter pw, Object thing) {

		// Every field is written, including unset optional ones: primitives print 0, and a null
		// object prints nothing but still gets its space.
		log.entering("Grammar", "write", new Object[] { pw, thing });

		int pos = 0;

		// required fields
		Set entries = required.entrySet();  // preserves insertion order
		Iterator<Map.Entry> i = entries.iterator();
		while (i.hasNext()) {
			Map.Entry<String, Pattern> e = i.next();
			try {
				Field f = thing.getClass().getDeclaredField(e.getKey());
				f.setAccessible(true);
				Class type = f.getType();
				log.finer("Writing required field " + f.getName());
				if (type == int.class) {
					pw.print (f.getInt(thing));
				} else if (type == double.class) {
					pw.print (f.getDouble(thing));
				} else if (type == boolean.class) {
					// Writes 1 or 0 to mirror how booleans are read.
					pw.print (f.getBoolean(thing) ? 1 : 0);
				} else {
					Object o = f.get(thing);
					if (o != null) {
						pw.print (o.toString());
					}
				}
				// Each value is followed by one space, so the line ends with a trailing blank.
				pw.print(' ');
			} catch (Exception ex) {
				// A failing field is skipped and the rest of the line is still written.
				ex.printStackTrace();
			}
		}

		entries = optional.entrySet();  // preserves insertion order
		i = entries.iterator();
		while (i.hasNext()) {
			Map.Entry<String, Pattern> e = i.next();
			try {
				Field f = thing.getClass().getDeclaredField(e.getKey());
				f.setAccessible(true);
				Class type = f.getType();
				log.finer("Writing optional field " + f.getName());
				if (type == int.class) {
					pw.print (f.getInt(thing));
				} else if (type == double.class) {
					pw.print (f.getDouble(thing));
				} else if (type == boolean.class) {
					pw.print (f.getBoolean(thing) ? 1 : 0);
				} else {
					Object o = f.get(thing);
					if (o != null) {
						pw.print (o.toString());
					}
				}
				pw.print(' ');
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		log.exiting("Grammar", "write");
	}

	/**
	 * Pattern definitions used by Grammar.
	 */
	public static Pattern IntPattern = Pattern.compile("([-+]?\\d+)");
	/**
	 * Accepts forms like "3", "-3.", ".5" and "+2.25"; there is no exponent part.
	 */
	public static Pattern RealPattern = Pattern.compile("([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))");
	/**
	 * One run of non-whitespace, such as a filename without spaces.
	 */
	public static Pattern StrPattern = Pattern.compile("([^\\s]+)");
	public static Pattern BoolPattern = Pattern.compile("([01])");
	public static Pattern CommentPattern = Pattern.compile("^\\s*\\*.*");  // any line starting with *
	public static Pattern EmptyLinePattern = Pattern.compile("^\\s*$");  // a line of only whitespace
	/**
	 * Takes the rest of the line from pos, including any leading spaces.
	 */
	public static Pattern Remaining = Pattern.compile("(.+)");
}
