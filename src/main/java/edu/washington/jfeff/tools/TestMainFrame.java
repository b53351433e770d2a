/*
 * Reads file names from standard input, one per line, until end of input, and for each one loads
 * the file into a hidden MainFrame and saves it back through the same frame. This puts each input
 * through the GUI's open and save path. An error on one file is logged, and the loop goes on to
 * the next name.
 */
package edu.washington.jfeff.tools;

import edu.washington.jfeff.Main;
import edu.washington.jfeff.gui.MainFrame;
import edu.washington.jfeff.inp.InpDataException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.logging.Logger;

public class TestMainFrame {
    public static void main(String[] args) {
        
        Main.initLogs();
        Logger log = Logger.getLogger(MainFrame.class.getPackage().getName());
        
        LineNumberReader in = new LineNumberReader(new InputStreamReader(System.in));
        
        MainFrame frame = new MainFrame();
        frame.setVisible(false);
        
        System.err.println("Started Mainframe");
        try {
            String fname = in.readLine();
            while(fname != null)  {
                System.err.println("----------------------------------------------------------------------");                
                System.err.println("testing " + fname);
                try {
                    File inp = new File(fname); 
                    frame.openFile(inp);
                    // saveFile gets the same File that openFile read, so the save targets the
                    // input's own path.
                    frame.saveFile(inp);
                } catch (FileNotFoundException e) {
                    log.warning("Couldn't open file '" + fname + "' " + e.getMessage());                    
                } catch (InpDataException e) {
                    log.warning("An error occured while parsing " + fname + ".\n\n" + e +"\n");
                    e.printStackTrace();                    
                } catch (Exception e) {
                    log.warning("An unexpected error occured while parsing " + fname + ".\n\n" + e +"\n");
                    e.printStackTrace();                    
                }
                
                fname = in.readLine();                
            }
            
            frame.setVisible(false);
            frame.dispose();
        } catch(IOException ex) {
            ex.printStackTrace();
        }
    }
}
