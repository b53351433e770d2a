/*
 * Reads file names from standard input, one per line, and parses each as a FEFF input through
 * FeffInp.readCards. It then writes the cards back to feff_out.inp in the working directory, so
 * every input goes through a read and write cycle.
 */
package edu.washington.jfeff.tools;

import edu.washington.jfeff.Main;
import edu.washington.jfeff.inp.FeffInp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class testparser {
    public static void main(String[] args) {
        
        Main.initLogs();
        LineNumberReader in = new LineNumberReader(new InputStreamReader(System.in));
        
        try {
            String fname = in.readLine();
            while(fname != null)  {
                System.err.println("----------------------------------------------------------------------");                                
                System.err.println("testing " + fname);
                // The FeffInp is built outside the inner try, so if its constructor throws, the
                // outer catch ends the whole loop.
                FeffInp inp = new FeffInp(new File(fname));
                try {
                    inp.readCards();
                    inp.writeCardsToInp(new File("feff_out.inp"));
                } catch (FileNotFoundException e) {
                    System.err.println("Couldn't open file " + fname);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fname = in.readLine();                
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
