package edu.washington.jfeff.inp.cards;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Grammar;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.InpStreamTokenizer;
import edu.washington.jfeff.inp.Int;
import edu.washington.jfeff.inp.Real;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * <p>IPHABS is the potential type of the absorbing atom,
 * <p>NABS is the number of absorbing atoms, <p>RCLABS is the maximum radius for
 * designating atoms for averaging.
 *
 */
public class CFAVERAGE extends Card
{
    /**
     * No defaults: all three start null.
     */
    Int IPHABS;
    Int NABS;
    Real RCLABS;

    Grammar g=new Grammar("int:IPHABS int:NABS real:RCLABS", "");

    @Override
    public void readInpData(InpStreamTokenizer st) throws IOException, InpDataException {
        log.entering("CFAVERAGE","readInpData",st);

        // Without EOL mode, if the card name ended its line, the values are taken from the next
        // line instead. Grammar failures become InpDataException carrying only their toString
        // text.
        st.readLine();
        try {
            g.apply(st.sval,this);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new InpDataException(ex.toString());
        }

        log.exiting("CFAVERAGE","readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("CFAVERAGE","writeInpData",writer);

        writer.print(getName()+" ");
        g.write(writer,this);        
        
        log.exiting("CFAVERAGE","writeInpData");
    }

    @Override
    public String getName() {
        return "CFAVERAGE";
    }

}
