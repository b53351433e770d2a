package edu.washington.jfeff.inp;

import java.io.IOException;
import java.io.Reader;
import java.util.logging.Logger;

/**
 * 
 * A lightweight tokenizer that can decipher the semi-structured inp format
 * for feff.  The general structure of each token is one of the following:
 * <ul>
 * <li>Whitespace-delimited words</li>
 * <li>Positive/negative real numbers (in "parse numbers" mode)</li>
 * <li> Single characters (such as '*' or '&')</li>
 * </ul>
 * This class will automatically account for newlines and carriage returns
 * to determine the current line number.
 * In "parse EOL" mode, this class can allow newline-delimited tokens.
 *
 */
public class InpStreamTokenizer
{
    /**
     * Debugging flag
     * Default: false
     */
    public boolean debug = false;
    
    /**
     * The number of bytes read before a potential token is pushed back
     */
    private static int READER_MARK_READAHEAD = 256;
    
    /**
     * The initial capacity of the string buffer used in parsing token strings.
     * Used to prevent re-allocation of buffer when token sizes are expected
     * to be larger than the default of 16
     */
    private static int STRING_BUFF_CAPACITY = 80;
    
    /**
     * The reader from which input is read
     */
    private Reader reader;
    
    /**
     * A reference to a java logging object
     */
    private Logger log;
    
    /**
     * The number of lines this tokenizer has read
     */
    private int linesRead=1;
    
    /**
     * These are the whitespace range of characters
     */
    private int wsCharLow=0, wsCharHigh=32;
    
    /**
     * These are the word character range
     */
    private int wordCharLow=33, wordCharHigh=0xff;
    
    /**
     * This is the character that if found indicates the remainder
     * of the line is a comment
     */
    private int commentChar='*';
    
    /**
     * Determines if the nextToken() method should be capable of
     * detecting numbers and returning them as such
     */
    private boolean parseNumbers=false;
    
    /**
     * If true, the this instance will break tokens up by newlines, i.e.
     * tokens that span multiple lines are not allowed.  Newlines are
     * also passed as tokens by this method
     */
    private boolean parseEOL=false;
    
    /**
     * Signifies that the end of the stream was found
     */
    private boolean EOS_FOUND=false;
    
    /**
     * The type of the last token read
     */
    public int ttype=0;

    /**
     * If a word token, contains the token string value
     */
    public String sval=null;

    /**
     * If a number token, contains the number's value
     */
    public double nval=0.0;
    
    /**
     * If a number token, contains the integer's value
     */
    public int ival=0;
    
    /**
    * Indicates that a word token has been read
    */
    public static final int TT_WORD = 111011; 

    /**
    * Indicates that a number token has been read
    */
    public static final int TT_NUMBER = 111012;

    /**
    * Indicates that an end-of-line token has been read
    */    
    public static final int TT_EOL = 111013;
    
    /**
    * Indicates that an end-of-file token has been read
    */
    public static final int TT_EOF = 111014;    
    
    
    /**
     * The last invoked read operation's character id.  Used during parsing to
     * determine what kind of character was last read (i.e. newline, eof, etc)
     */
    private int lastrc;
            
    /**
     * Constructs a new instance to read input from <code>r</code>
     * @param r
     */
    public InpStreamTokenizer(Reader r)
    {
        // r must support mark/reset, since readLine and nextToken mark it and pushBack resets to
        // that mark.
        reader=r;
        log=Logger.getLogger(InpStreamTokenizer.class.getPackage().getName());
    }
    
    /**
     * Restores the default whitespace, word, and comment character ranges;
     * parseNumbers and parseEOL flags will be set to 'false'
     */
    public void resetSyntax()
    {
        // lastrc, EOS_FOUND and the line count are left alone, so a pending newline is still
        // reported once EOL mode is switched on.
        parseNumbers=false;
        parseEOL=false;
        wsCharLow=0;
        wsCharHigh=32;
        wordCharLow=33;
        wordCharHigh=0xff;
        commentChar='*';
    }
     
    /**
     * Reads the rest of the current line as a string literal into
     * <code>sval</code>.  This method ignores whitespace/word characters and
     * drops '\r' chars.  Calling nextToken() after readLine() may result in
     * unpredictable behavior.  In "parse EOL" mode, a pending newline is
     * returned as an end-of-line token instead.
     */
    public void readLine() throws IOException
    {
        sval=null;
        nval=0.0;
        ival=0;
        ttype=TT_WORD;
        
        // Once end of stream has been seen, every later call returns TT_EOF with sval null.
        if (EOS_FOUND) {
            ttype=TT_EOF;
            return;
        }
        
        if (parseEOL) {
            // lastrc is '\n' when the previous token or line ended on a newline, which was already
            // consumed and counted. It is reported once here and then cleared.
            if (lastrc=='\n') {
                lastrc=0;
                ttype=TT_EOL;
                return;
            }
        }
        
        // pushBack returns to this mark. The reset may fail if more than 256 chars are read after
        // it, so longer lines cannot be pushed back.
        reader.mark(READER_MARK_READAHEAD);   
        StringBuffer sb=new StringBuffer(STRING_BUFF_CAPACITY);
        int rc=reader.read();
        while (rc!='\n')
        {
            // A last line without a newline is still returned as TT_WORD. TT_EOF comes on the next
            // call.
            if (rc==-1) {
                EOS_FOUND=true;
                break;
            } else if (rc=='\r') {
                rc=reader.read();
                continue;
            }
            sb.append((char)rc);
            rc=reader.read();
        }
        
        // This is counted even when the line ended at end of stream.
        linesRead++;
        sval=new String(sb);
        // This is either '\n' or -1. In EOL mode a '\n' here makes the next call return TT_EOL at
        // once.
        lastrc=rc;
    }
    
    /**
     * Parses through the char stream to find the next complete token,
     * either a word, number, or a lone char.  The nuances of setting
     * the state variables is complicated, use this method only if you know
     * what you're doing.
     * @return a token constant indicating the type of token found
     * @throws IOException
     * @see resetSyntax()
     * @see readLine()
     */
    public int nextToken() throws IOException
    {        
        // Every call moves the mark, so pushBack undoes only the most recent call.
        reader.mark(READER_MARK_READAHEAD);   
        
        if (parseEOL) {
           if (lastrc=='\n') {
               lastrc=0;
               ttype=TT_EOL;
               return ttype;
           }
        }
        
        int rc=reader.read();            
        sval=null;
        nval=0.0;
        ival=0;
        ttype=0;
        log.finest("nextToken(): read char '" + (char)rc + "'");

        // Dropping a '\r' here makes CRLF count as a single newline.
        if (rc=='\r') {
            rc=reader.read();
        }
        
        if (rc=='\n') {
            linesRead++;
            if (parseEOL) {
                ttype=TT_EOL;
                return ttype;
            }
        }
        
        // The end of the stream gives TT_EOF, whether or not whitespace came first.
        if (rc==-1) {
            ttype=TT_EOF;
            return ttype;
        }

        // Chars 0..32, including tab, CR and LF, are whitespace. The -1 of end of stream is
        // outside that range.
        while (rc>=wsCharLow && rc<=wsCharHigh)
         {
            log.finest("nextToken(): is whitespace");
            rc=reader.read();
            log.finest("nextToken(): read char '" + (char)rc + "'");
            
            if (rc=='\r') {
                rc=reader.read();
            }
            
            if (rc=='\n') {
                linesRead++;
                if (parseEOL) {
                    ttype=TT_EOL;
                    return ttype;
                }
            } else if (rc==-1) {
                ttype=TT_EOF;
                return ttype;
            }
         } 
        
        // '*' lies inside the word range, so the comment test must come first. It yields a lone
        // token and leaves the rest of the line unread for readLine.
        if (rc==commentChar) {
            ttype=rc;
        } else if (rc>=wordCharLow && rc<=wordCharHigh) {
            StringBuffer sb=new StringBuffer(STRING_BUFF_CAPACITY); 
            assert (rc > wsCharHigh || rc < wsCharLow) && rc!=-1  : "Whitespace character encountered after being stripped";
            sb.append((char) rc);
            // A sign or '.' followed by a digit (or a sign then '.') starts a number; otherwise
            // the token stays a word, such as "-abc". The whole token up to whitespace goes to
            // Double.parseDouble, so "1.5x" throws NumberFormatException.
            if (parseNumbers && (rc=='-' || rc=='+'))
            {
                rc=reader.read();
                sb.append((char)rc);
                if (rc=='.' || (rc>='0' && rc<='9')) { 
                    rc=readCharsForToken(reader,sb);
                    ttype=TT_NUMBER;
                    nval=Double.parseDouble(sb.toString());
                    log.finest("nextToken(): is word number '" + sb.toString() + "'");
                } else {
                    // A lone sign ends at the whitespace or end of stream after it, which is left
                    // for the next call.
                    if ((rc>=wsCharLow && rc<=wsCharHigh) || rc==-1) sb.setLength(1);
                    else rc=readCharsForToken(reader,sb);
                    ttype=TT_WORD;
                    sval=new String(sb);
                    log.finest("nextToken(): is word char '" + sval + "'");
                }
            } else if (parseNumbers && rc=='.') {
                rc=reader.read();
                sb.append((char)rc);
                if (rc>='0' && rc<='9')  {
                    rc=readCharsForToken(reader,sb);
                    ttype=TT_NUMBER;
                    nval=Double.parseDouble(sb.toString());
                    log.finest("nextToken(): is word number '" + sb.toString() + "'");
                } else {
                    // So does a lone '.'.
                    if ((rc>=wsCharLow && rc<=wsCharHigh) || rc==-1) sb.setLength(1);
                    else rc=readCharsForToken(reader,sb);
                    ttype=TT_WORD;
                    sval=new String(sb);
                    log.finest("nextToken(): is word char '" + sval + "'");
                }
            } else if (parseNumbers && (rc>='0' && rc<='9')) {                
                    rc=readCharsForToken(reader,sb);
                    // Only nval is set for numbers; ival stays 0.
                    ttype=TT_NUMBER;
                    nval=Double.parseDouble(sb.toString());
                    log.finest("nextToken(): is word number '" + sb.toString() + "'");                
            } else {
                rc=readCharsForToken(reader,sb);
                ttype=TT_WORD;
                sval=new String(sb);
                log.finest("nextToken(): is word char '" + sval + "'");                
            }
        } else  {
            log.finest("nextToken(): is other '" + (char)rc + "'");
            // Single chars use their own code as ttype. The TT_ constants are above 0xffff so they
            // never collide with a char code. A first char above 0xff also lands here.
            ttype=rc;
        }
        
        // For words and numbers, rc is the already consumed char after the token, so a '\n' is
        // counted here and reported by the next call in EOL mode. For lone chars, rc is the char
        // itself.
        lastrc=rc;
        if (lastrc=='\n') {
            log.finest("lastrc == \\n");
            linesRead++;
        } else {
            log.finest("lastrc == '" + (char)lastrc + "'");
        }
        
        return ttype;
    }
    
    /**
     * This helper method loads up non-whitespace chars on the stream until a
     * whitespace char or EOF is reached
     * @param reader
     * @param sb
     * @return The char id of the whitespace char following the token
     * @throws IOException
     */
    private int readCharsForToken(Reader reader, StringBuffer sb) throws IOException
    {
        int rc = reader.read();
        // The loop stops only at whitespace or end of stream, so chars above 0xff join a word
        // token.
        while ((rc > wsCharHigh || rc < wsCharLow) && rc != -1) {
            sb.append((char) rc);
            rc = reader.read();
        }        
        log.finest("found token '" + sb + "'");

        // CRLF ends a token like LF, and the caller counts its newline. Any other char after
        // '\r' is consumed and returned as the terminator.
        if (rc == '\r') {
            log.finest("trimming \\r");
            rc = reader.read();
            if (rc != '\n') {
                log.warning("newline not found after \\r");
            }
        }
        return rc;
    }
    
    /**
     * Resets the stream to the position marked before the last read
     * operation, so that the next read starts there again.  This method is
     * useful for an object that wants to "peek" at the next token but does
     * not want to consume it.
     * @throws IOException
     */
    public void pushBack() throws IOException
    {
        // Only the reader position is restored. linesRead, lastrc, EOS_FOUND and the token fields
        // keep their values, so a pushed-back line is counted again when it is re-read.
        reader.reset();
    }
    
    /**
     * Sets whether this object returns end-of-line tokens instead of consuming them
     */
    public void parseEOL(boolean flag)
    {
        parseEOL=flag;
    }
    
    /**
     * Sets this stream to parse numbers as numeric data when they are found
     * in the input stream
     */
    public void parseNumbers()
    {
        parseNumbers=true;
    }
    
    /**
     * Determines if this stream will parse numbers as numeric data when
     * they are found in the input stream
     * @param flag
     */
    public void parseNumbers(boolean flag)
    {
        parseNumbers=flag;
    }
    
    /**
     * The current line number of the last token found in the stream
     */
    public int lineno()
    {
        // This starts at 1 and counts newlines consumed so far. After a token that ended on its
        // newline, it already names the following line.
        return linesRead;
    }
    
    /**
     * Marks the given character as a comment character for this stream
     * @param ch
     */
    public void commentChar(int ch)
    {
        commentChar=ch;
    }
}
