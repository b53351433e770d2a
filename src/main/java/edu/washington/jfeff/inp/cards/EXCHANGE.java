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
 * EXCHANGE - Parameters for final state exchange contribution to V.
 * 
 * <pre>
 * 	IXC = type of approximation
 * 		0|1|2|3|4(5?) hedin - lunquist/barth - hedin
 * 					       dirac - hara
 *                                 perdew
 *
 *	VR0	= real constant portion of exchange correction (may be const)
 *	VR1 	= imaginary part of VR0
 *	IXC0	= IXC used for energies below EXAFS region
 *
 * </pre>
 */
public class EXCHANGE extends Card {
    Int IXC;
    Real VR0;
    Real VR1;
    Int IXC0;
    Grammar g = new Grammar("int:IXC", "real:VR0 real:VR1 int:IXC0");

    {
        // These values stand when optional entries are omitted: IXC 0, VR0 and VR1 0.0, and IXC0
        // 2.
        IXC = new Int(0);
        VR0 = new Real(0.0);
        VR1 = new Real(0.0);
        IXC0 = new Int(2);
    }

    public void readInpData(InpStreamTokenizer st) throws IOException,
            InpDataException {
        log.entering("EXCHANGE", "readInpData", st);
        st.readLine();
        try {
            g.apply(st.sval, this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InpDataException(e.toString());
        }
        // Internally 5 is held as 4. The isValid checks keep unset values from being remapped.
        // Example: "EXCHANGE 5" leaves IXC at 4.
        if (IXC.isValid() && IXC.intValue() == 5)
            IXC.setValue(4);
        if (IXC0.isValid() && IXC0.intValue() == 5)
            IXC0.setValue(4);
        log.exiting("EXCHANGE", "readInpData");
    }

    public void writeInpData(PrintWriter writer) {
        log.entering("EXCHANGE", "writeInpData", writer);
        // Maps 4 back to 5 before writing, so an input of either 4 or 5 is written out as 5, and
        // to 4 again after, as it is held.
        if (IXC.intValue() == 4)
            IXC.setValue(5);
        if (IXC0.intValue() == 4)
            IXC0.setValue(5);
        writer.print(getName() + " ");
        g.write(writer, this);
        if (IXC.intValue() == 5)
            IXC.setValue(4);
        if (IXC0.intValue() == 5)
            IXC0.setValue(4);
        log.exiting("EXCHANGE", "writeInpData");
    }

    public String getName() {
        return "EXCHANGE";
    }
}
