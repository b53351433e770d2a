package edu.washington.jfeff;

import edu.washington.jfeff.exec.SSHContextSettings;
import edu.washington.jfeff.gui.MainFrame;
import edu.washington.jfeff.inp.FeffInp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Main is just a class of static methods and variables used by Jfeff
 */
public class Main
{
    /**
     * Helper class for saving/restoring preferences
     */
    public static class Preferences
    {
        static java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userNodeForPackage(Main.class); /*!< Preferences access */
        /**
         * Values go through Preferences.putByteArray, which Base64-encodes them and caps the
         * stored string at 8192 characters. 6144 bytes encode to exactly 8192, so each chunk fits.
         */
        static int bytesMax = 6144;          /*!< max size of byte array */

        /** constructor */
        protected Preferences() {}

        /** return the FEFF installation directory */
        public String getFEFFInstallDir() {
            return prefs.get("FEFF Installation Directory", null);
        }

        /** set the FEFF installation directory */
        public void setFEFFInstallDir(String dirpath) {
            prefs.put("FEFF Installation Directory", dirpath);
        }

        /** return the max number of recently used files to display in menu */
        public int getRecentMenuItemCount() {
            return prefs.getInt("Recently Used Entries", 5);
        }

        /** set the max number of recently used files to display in menu */
        public void setRecentMenuItemCount(int num) {
            prefs.putInt("Recently Used Entries", num);
        }

        /** Get one of the recently used files */
        public String getRecentMenuItemEntry(int item) {
            return prefs.get("Recently Used Menu Item " + item, null);
        }

        /** Set one of the recently used files */
        public void setRecentMenuItemEntry(String file, int item) {
            prefs.put("Recently Used Menu Item " + item, file);
        }

        /** Save an object to preferences */
        public void setSerialized(String name, Serializable obj) {
            // Write the object to a byte array
            try {
                // The object is stored as chunks under name0, name1, ... and its total byte count
                // under name itself. For 10000 bytes, name0 holds bytes 0-6143, name1 holds the
                // last 3856, and name holds 10000.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream os = new ObjectOutputStream(bos);
                os.writeObject(obj);
                os.flush();
                byte[] bytes = bos.toByteArray();
                // One buffer is reused, so every chunk is stored at the full 6144 bytes. The tail
                // of the last chunk is filler, which getSerialized trims using the stored length.
                byte[] buffer = new byte[bytesMax];

                log.fine("Serializing " + bytes.length + " bytes in " + obj.hashCode() + " as " + name);
                int copyBytes = bytesMax;
                int count=0, n=0;
                while (count < bytes.length) {
                    if (bytes.length - count < bytesMax) copyBytes = bytes.length - count;
                    System.arraycopy(bytes,count,buffer,0,copyBytes);
                    String entry = name.concat(Integer.toString(n));
                    prefs.putByteArray(entry, buffer);
                    log.fine("item " + n + " has " + copyBytes + " bytes, count = " + count);
                    // This advances by a full chunk even on the last pass. That only ends the
                    // loop, since copyBytes already limited the copy.
                    count += bytesMax;
                    n++;
                }
                // The length is written after all chunks, so if a chunk write throws, the
                // previously stored length stays in place.
                prefs.putInt(name, bytes.length);
            } catch (Exception ex) {
                // Any failure here, including an object graph that can't be serialized, is only
                // printed and never reaches the caller.
                ex.printStackTrace();
            }
        }

        /** Retrieve a serialized object from preferences */
        public Serializable getSerialized(String name) {
            // An absent or zero length returns null without reading any chunks.
            int length = prefs.getInt(name, 0);
            Serializable obj = null;

            if (length > 0) {
                log.fine("object has " + length + " bytes");
                byte[] bytes = new byte[length];

                int count=0, n=0;
                while (count < length) {
                    String entry = name.concat(Integer.toString(n));
                    byte[] buffer = prefs.getByteArray(entry, null);
                    // A missing chunk makes the whole object unreadable, so this returns null
                    // rather than a partial array.
                    if (buffer == null) return null;
                    int copyBytes = buffer.length;
                    // Only the last chunk is trimmed. With length 10000, the second chunk holds
                    // 6144 bytes but only 3856 are copied.
                    if (length - count < bytesMax) copyBytes = length - count;
                    log.fine(entry +" has " + buffer.length + " bytes, copying " + copyBytes + ", count = " + count);
                    System.arraycopy(buffer,0,bytes,count,copyBytes);
                    // This steps by the stored chunk size, which is always 6144 from
                    // setSerialized, so it matches the writer's stride.
                    count += buffer.length;
                    n++;
                }
                try {
                    ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(bytes));
                    obj = (Serializable)is.readObject();
                } catch (Exception ex) {
                    // A deserialization failure, such as a class that no longer matches, is
                    // printed and null is returned.
                    ex.printStackTrace();
                }
            }
            return obj;
        }

        /** whether opened files are verified */
        public boolean getVerifyOpenFiles() {
            return prefs.getBoolean("Verify Open Files", true);
        }

        /** set whether opened files are verified */
        public void setVerifyOpenFiles(boolean flag) {
            prefs.putBoolean("Verify Open Files", flag);
        }

        /** whether the inp file is copied on open */
        public boolean getCopyInpOnOpen() {
            return prefs.getBoolean("Copy Inp On Open", true);
        }

        /** set whether the inp file is copied on open */
        public void setCopyInpOnOpen(boolean flag) {
            prefs.putBoolean("Copy Inp On Open", flag);
        }

        /** the ExecuteContext type */
        public String getSelectedExecuteContext() {
            return prefs.get("Selected ExecuteContext", null);
        }

        /** set the ExecuteContext type */
        public void setSelectedExecuteContext(String title) {
            prefs.put("Selected ExecuteContext", title);
        }

        /** get the jfeff ssh host list */
        public Set<String> getAvailableExecuteContexts() {
            return getSSHContextSettings().keySet();
        }

        /** Get the SSHContextSettings */
        public HashMap<String,SSHContextSettings> getSSHContextSettings() {
            HashMap<String,SSHContextSettings> settings = (HashMap<String,SSHContextSettings>)getSerialized("SSHContextSettings");
            // Callers never get null. When nothing is stored they get a fresh empty map, which
            // isn't saved until setSSHContextSettings is called.
            if (settings == null)
                return new HashMap<String,SSHContextSettings>();
            else
                return settings;
        }

        /** Set the SSHContextSettings */
        public void setSSHContextSettings(HashMap<String,SSHContextSettings> settings) {
            setSerialized("SSHContextSettings",settings);
        }
    }

    private static Preferences prefs = new Preferences();
    /**
     * This stays null until initLogs runs. Preferences.getSerialized and setSerialized log through
     * it, so initLogs must come first.
     */
    private static Logger log;

    /** Jfeff version stamp */
    public static final String VERSION = "8.40_beta2";

    /** @return our main Preferences */
    public static Preferences getPreferences() {
        return prefs;
    }

    /** initialize logging for Jfeff */
    public static void initLogs() {
        // load defaults from edu.washington.jfeff.props.logging.properties file
        try {
            // An explicit java.util.logging.config.file property wins; the bundled properties are
            // read only without it.
            if (System.getProperty("java.util.logging.config.file") == null)
                LogManager.getLogManager().readConfiguration(Main.class.getClassLoader().getResourceAsStream("edu/washington/jfeff/props/logging.properties"));
        } catch (IOException e) {
            System.err.println("Couldn't find logging.properties");
        }

        // get log handler
        log = Logger.getLogger(Main.class.getPackage().getName());
        // Console output is the fallback. When the log file opens, it replaces the console handler
        // rather than adding to it.
        Handler handler = new ConsoleHandler();

        // open log file
        String logFileName = System.getProperty("jfeff.logfile");
        if (logFileName != null) {
            try {
                handler = new FileHandler(logFileName);
            } catch (IOException e) {
                System.err.println("Couldn't open log file '" + logFileName + "' " + e);
            }
        }
        log.addHandler(handler);
        // Without this, records would also reach the root logger's handlers and print twice.
        log.setUseParentHandlers(false);

        // set loglevel
        String prop = System.getProperty("jfeff.loglevel");
        if (prop != null) {
            // Level.parse accepts level names such as FINE or integer values; anything else throws
            // IllegalArgumentException out of initLogs.
            log.setLevel(Level.parse(prop));
        }
        log.info("Log level " + log.getLevel());
    }

    /**
     * main
     *<p>
     * Starts Jfeff in desktop mode if no arguments are given. Otherwise, expects
     * someone probably wants to run Jfeff from the commandline. At present commandline
     * mode just reads and writes a Jfeff input file.
     *</p>
     *@param args commandline arguments
     */
    public static void main(String[] args) {
        // setup logging for Jfeff
        initLogs();
        if (args.length == 0) {
            log.info("Starting Jfeff " + VERSION);
            MainFrame.main(args);
        } else {
            // try to read and write file
            String filename = args[0];
            try {
                FeffInp inp = new FeffInp(new File(filename));
                inp.readCards();
                // Output always goes to feff_out.inp in the current directory, whatever directory
                // the input came from.
                inp.writeCardsToInp(new File("feff_out.inp"));
            } catch (FileNotFoundException e) {
                log.severe("Couldn't open file " + filename);
                // Any failure ends the process with status 1. A missing input file is reported
                // without a stack trace.
                System.exit(1);
            } catch (Exception e) {
                log.severe(e.toString());
                e.printStackTrace();
                System.exit(1);
            }
        }
    }
};
