/*
 * Tests the round trip of feff.inp text through card reading, normalization and writing, with each
 * case passing a string to rewrite and checking the returned text. The cases cover input with no
 * END card, where an OVERLAP item list stops, values that are left out when not given, and whether
 * rewriting the output reproduces it exactly.
 */
package edu.washington.jfeff.inp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Reading and writing feff.inp as the command line does: read, normalize, write. */
class CardReaderTest {

    /**
     * Reads cards from the text's UTF-8 bytes and normalizes them. It then hands them to a fresh
     * FeffInp and returns what that FeffInp writes, decoded as UTF-8.
     */
    static String rewrite(String inp) throws Exception {
        FeffInp feffInp = new FeffInp();
        CardList cards = FeffInp.readCardsFromInp(new ByteArrayInputStream(inp.getBytes(StandardCharsets.UTF_8)));
        cards.normalize();
        feffInp.setCards(cards);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        feffInp.writeCardsToInp(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void fileWithoutEndLoads() throws Exception {
        // None of these inputs has an END card: one ends with a newline, one without, and one with
        // an extra blank line. Every output must still end with END.
        for (String inp : new String[] { "TITLE test\nRPATH 5.0\n", "TITLE test\nRPATH 5.0", "TITLE test\nRPATH 5.0\n\n" }) {
            String out = rewrite(inp);
            assertTrue(out.contains("TITLE test\n") && out.contains("RPATH 5.0\n") && out.endsWith("END\n"), out);
        }
    }

    @Test
    void overlapListEndsAtTheFirstLineThatIsNoItem() throws Exception {
        String out = rewrite("OVERLAP 1\n 0 1 2.5\n 1 2 3.0\nEXCHANGE 5 0.5 0.2\nEND\n");
        // Leading spaces are dropped from item lines, and a blank line follows the list before the
        // next card.
        assertTrue(out.contains("OVERLAP 1\n0 1 2.5\n1 2 3.0\n\n"), out);
        assertTrue(out.contains("EXCHANGE 5 0.5 0.2"), out);
        out = rewrite("OVERLAP 1\n 0 1 2.5\nTITLE after\nEND\n");
        assertTrue(out.contains("OVERLAP 1\n0 1 2.5\n\n") && out.contains("TITLE after"), out);
    }

    @Test
    void valuesNotGivenAreNotWritten() throws Exception {
        String out = rewrite("EDGE K\nSPIN 1\nINTERSTITIAL 0\nXMCD\nEND\n");
        // EDGE given without its optional amplitude writes no S02, and no missing field may print
        // as null.
        assertFalse(out.contains("S02"), out);
        assertFalse(out.contains("null"), out);
        assertTrue(out.contains("SPIN 1 ") && out.contains("INTERSTITIAL 0 ") && out.contains("XMCD "), out);
        assertTrue(rewrite("EDGE K 0.9\nEND\n").contains("S02 0.9"));
    }

    @Test
    void rewritingWhatWasWrittenGivesTheSameBytes() throws Exception {
        // Runs of spaces in an atom's trailing text collapse to one space, and lines after END
        // come back unchanged, including the blank line.
        String once = rewrite("TITLE t\nEXCHANGE 5\nATOMS\n 0 0 0 0 Cu   the absorber\n 1 1 1 1 Cu\nEND\nnote one\n\nnote two\n");
        assertTrue(once.contains(" 0 Cu the absorber\n") && once.endsWith("END\nnote one\n\nnote two\n"), once);
        // Output fed back in must come out again byte for byte.
        assertEquals(once, rewrite(once));
    }
}
