/*
 * Drives a shown MainFrame through the Gui helpers against a copper feff.inp in a temp folder:
 * opening through the menu and file chooser, editing card rows, saving in place and under another
 * name, and turning away bad input. Saved files are compared with a copy that FeffInp read and
 * rewrote, ignoring line order and blank lines. One check instead runs TestMainFrame in its own
 * JVM.
 */
package edu.washington.jfeff.gui;

import static edu.washington.jfeff.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.washington.jfeff.Jvm;
import edu.washington.jfeff.Main;
import edu.washington.jfeff.inp.CardList;
import edu.washington.jfeff.inp.FeffInp;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrameTest {
    static final String FEFF_INP = String.join("\n",
            "TITLE Copper metal",
            "TITLE fcc",
            "EDGE K",
            "RPATH 4.0",
            "EXCHANGE 5 0.0 0.0",
            "CONTROL 1 1 1 1 0 1",
            "SCF 4.0",
            "POTENTIALS",
            " 0 29 Cu",
            " 1 29 Cu",
            "ATOMS",
            "  0.0  0.0  0.0  0  Cu",
            "  1.805  1.805  0.0  1  Cu",
            "END",
            "");

    @TempDir
    File dir;
    File inp;
    MainFrame frame;

    @BeforeEach
    void openWindow() throws Exception {
        // Off, so opening a file can't put up a verification message the steps below don't expect.
        Main.getPreferences().setVerifyOpenFiles(false);
        inp = new File(dir, "feff.inp");
        Files.writeString(inp.toPath(), FEFF_INP);
        frame = edt(() -> new MainFrame());
        onEdt(() -> frame.setVisible(true));
    }

    /** The lines of a file but its blank ones, which cards write after their data. */
    private static List<String> lines(File f) throws Exception {
        List<String> lines = new ArrayList<String>(Files.readAllLines(f.toPath()));
        lines.removeIf(String::isBlank);
        return lines;
    }

    @Test
    void openEditSaveAndSaveAs() throws Exception {
        // The normalized copy holds cards as the writer lays them out: the input's "SCF 4.0" comes
        // back as "SCF 4.0 0 30 0.2 1 ", so expected and saved lines share one format.
        File normalized = new File(dir, "normalized.inp");
        FeffInp original = new FeffInp(inp);
        original.readCards();
        original.writeCardsToInp(normalized);

        clickMenu(frame, "Open...");
        chooseFile(inp);
        waitFor(MainFrame.class, f -> f.getTitle().contains(inp.getAbsolutePath()));
        assertTrue(cardBox(frame, "TITLE").isSelected());
        assertEquals("Copper metal\nfcc", edt(() -> all(cardBox(frame, "TITLE").getParent(), JTextArea.class).get(0).getText()));
        assertEquals("4.0", field(frame, "RPATH", "RPATH", JTextField.class).getText());
        // The input's EXCHANGE 5 shows as entry 4 of the IXC combo box.
        assertEquals(4, field(frame, "EXCHANGE", "IXC", JComboBox.class).getSelectedIndex());
        assertFalse(cardBox(frame, "NLEG").isSelected());

        JTextField rpath = field(frame, "RPATH", "RPATH", JTextField.class);
        JTextField nleg = field(frame, "NLEG", "NLEG", JTextField.class);
        onEdt(() -> rpath.setText("5.0"));
        // NLEG starts unticked, as checked above, so this click ticks it and its value is saved;
        // the click on SCF unticks that card and drops its line.
        onEdt(cardBox(frame, "NLEG")::doClick);
        onEdt(() -> nleg.setText("6"));
        onEdt(cardBox(frame, "SCF")::doClick);
        clickMenu(frame, "Save");
        // clickMenu queues Save with invokeLater; an empty invokeAndWait returns only after that
        // earlier event has run, so the file is written before it is read.
        edt(() -> null);

        List<String> expected = lines(normalized);
        // Each remove must find its line; the message prints what was left.
        assertTrue(expected.remove("RPATH 4.0") && expected.remove("SCF 4.0 0 30 0.2 1 "), expected.toString());
        expected.add("RPATH 5.0");
        expected.add("NLEG 6");
        List<String> saved = lines(inp);
        expected.sort(null);
        saved.sort(null);
        assertEquals(expected, saved);
        CardList reread = new FeffInp(inp).readCards();
        assertEquals("6", reread.get("NLEG").getField("NLEG").getValue());

        File other = new File(dir, "other.inp");
        clickMenu(frame, "Save As...");
        chooseFile(other);
        waitFor(MainFrame.class, f -> f.getTitle().contains(other.getAbsolutePath()));
        assertEquals(lines(inp), lines(other));
    }

    @Test
    void testMainFrameSavesEachFileInPlace() throws Exception {
        // The other JVM runs in the temp folder, is given a missing name and then feff.inp, and
        // must exit with 0, report the missing file and still rewrite feff.inp with its cards.
        Jvm run = Jvm.run(dir, "missing.inp\nfeff.inp\n", "edu.washington.jfeff.tools.TestMainFrame");
        assertEquals(0, run.status, run.stderr);
        assertTrue(run.stderr.contains("Couldn't open file 'missing.inp'"), run.stderr);
        List<String> saved = lines(inp);
        assertTrue(saved.containsAll(Arrays.asList("TITLE Copper metal", "TITLE fcc", "CONTROL 1 1 1 1 0 1")), saved.toString());
        // Matched by prefix, so fields written after the three given ones don't count.
        assertTrue(saved.stream().anyMatch(l -> l.startsWith("EXCHANGE 5 0.0 0.0")), saved.toString());
    }

    @Test
    void harmlessMistakes() throws Exception {
        clickMenu(frame, "Open...");
        chooseFile(inp);
        waitFor(MainFrame.class, f -> f.getTitle().contains(inp.getAbsolutePath()));

        JTextField rpath = field(frame, "RPATH", "RPATH", JTextField.class);
        JTextField nleg = field(frame, "NLEG", "NLEG", JTextField.class);
        onEdt(() -> rpath.setText("5.0x"));
        // Asking the verifier directly tests the focus rule without a real focus change: "5.0x"
        // keeps focus and tints the field light red, while "5.5" lets it go.
        assertFalse(edt(() -> rpath.getInputVerifier().shouldYieldFocus(rpath, nleg)));
        assertEquals(new Color(255, 230, 230), rpath.getBackground());
        onEdt(() -> rpath.setText("5.5"));
        assertTrue(edt(() -> rpath.getInputVerifier().shouldYieldFocus(rpath, nleg)));

        File bad = new File(dir, "bad.inp");
        Files.writeString(bad.toPath(), "TITLE bad\nFOO 1\nEND\n");
        clickMenu(frame, "Open...");
        chooseFile(bad);
        // A file with an unknown card is refused with a message, and the window keeps the file and
        // title it had.
        assertTrue(closeMessage().contains("Unknown card 'FOO'"));
        assertEquals(inp, frame.getInpFile());
        assertTrue(frame.getTitle().contains(inp.getAbsolutePath()));
    }
}
