package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CONTROL designates the active status of the six modules. By default, all modules are on, 
 * so one is not ordinarily required to set this. Each module is switched on with 1 and off with 0.
 * 
 * The default configuration for CONTROL is
 * 
 * 1 1 1 1 1 1
 * 
 */
public class CONTROL extends Card {
    public boolean[] MODULES = { true, true, true, true, true, true };

    public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
        log.entering("CONTROL", "readInpData", st);

        st.readLine();
        // Each single '0' or '1' char counts, not whole fields, so "10" sets two modules and other
        // digits are skipped. Fewer than six leave the remaining modules unchanged, and any past
        // six are ignored.
        Matcher m = Pattern.compile("([01])").matcher(st.sval);
        int n = 0;
        while (m.find() && n < 6) {
            String field = m.group(1);
            if (field != null && field.equals("1")) {
                MODULES[n++] = true;
            } else {
                MODULES[n++] = false;
            }
        }

        log.exiting("CONTROL", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("CONTROL", "writeInpData", writer);

        writer.print(getName());
        // Six values are always written, so an array passed to setModules must hold at least six.
        for (int n = 0; n < 6; n++) {
            writer.print(" ");
            writer.print(MODULES[n] ? 1 : 0);
        }
        writer.println();

        log.exiting("CONTROL", "writeInpData");
    }

    public String getName() {
        return "CONTROL";
    }

    public boolean[] getModules() {
        return MODULES;
    }

    public void setModules(boolean[] modules) {
        // The caller's array itself is kept, and getModules returns it live.
        MODULES = modules;
    }
}
