/*
 * Tests the command line entry and the testparser tool end to end in child JVMs working in a temp
 * directory, checking the normalized feff_out.inp they write, and tests that starting without
 * arguments shows the main window in this JVM.
 */
package edu.washington.jfeff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.washington.jfeff.gui.MainFrame;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    /**
     * Covers two TITLE lines, an EDGE with a second number, RMAX, a repeated ION card, a comment
     * line and text after END.
     */
    static final String FEFF_INP = String.join("\n",
            "TITLE Copper metal",
            "TITLE fcc, a = 3.61",
            "EDGE K 0.9",
            "RMAX 5.5",
            "ION 1 0.1",
            "ION 2 0.2",
            "* a comment line",
            "POTENTIALS",
            " 0 29 Cu",
            " 1 29 Cu",
            "ATOMS",
            "  0.0  0.0  0.0  0  Cu  absorber",
            "  1.805  1.805  0.0  1  Cu",
            "END",
            "notes after the end",
            "");

    @TempDir
    File dir;

    @Test
    void commandLineNormalizesIntoFeffOut() throws Exception {
        Files.writeString(new File(dir, "feff.inp").toPath(), FEFF_INP);
        Jvm run = Jvm.run(dir, "", "edu.washington.jfeff.Main", "feff.inp");
        assertEquals(0, run.status, run.stderr);
        String out = Files.readString(new File(dir, "feff_out.inp").toPath());
        assertTrue(out.startsWith("TITLE Copper metal\nTITLE fcc, a = 3.61\n"), out);
        // The number after EDGE comes out as its own S02 card, and RMAX comes out as RPATH.
        assertTrue(out.contains("EDGE K\n") && out.contains("S02 0.9\n") && out.contains("RPATH 5.5\n"), out);
        assertTrue(out.contains("ION 1 0.1\nION 2 0.2\n") && out.contains("* a comment line\n"), out);
        assertTrue(!out.contains("RMAX"), out);
        // Keywords come before POTENTIALS and ATOMS, and the text after END is kept after it.
        assertTrue(out.indexOf("RPATH") < out.indexOf("POTENTIALS")
                && out.indexOf("POTENTIALS") < out.indexOf("ATOMS")
                && out.indexOf("ATOMS") < out.indexOf("END\nnotes after the end\n"), out);
    }

    @Test
    void commandLineMissingFileEndsWithStatusOne() throws Exception {
        Jvm run = Jvm.run(dir, "", "edu.washington.jfeff.Main", "missing.inp");
        assertEquals(1, run.status);
        assertTrue(run.stderr.contains("Couldn't open file missing.inp"), run.stderr);
    }

    @Test
    void testparserReportsUnreadableNamesAndGoesOn() throws Exception {
        Files.writeString(new File(dir, "feff.inp").toPath(), FEFF_INP);
        // Two names on stdin: the tool must report the unreadable first one and still process the
        // second.
        Jvm run = Jvm.run(dir, "missing.inp\nfeff.inp\n", "edu.washington.jfeff.tools.testparser");
        assertTrue(run.stderr.contains("Couldn't open file missing.inp"), run.stderr);
        assertTrue(Files.readString(new File(dir, "feff_out.inp").toPath()).contains("RPATH 5.5"));
    }

    @Test
    void startingWithoutArgumentsShowsTheMainWindow() throws Exception {
        Main.main(new String[0]);
        MainFrame[] shown = new MainFrame[1];
        // Polls on the event thread, up to 100 times at 100 ms, about 10 seconds, since Main.main
        // returns before the window is shown.
        for (int n = 0; n < 100 && shown[0] == null; n++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Frame f : Frame.getFrames())
                    if (f instanceof MainFrame && f.isShowing()) shown[0] = (MainFrame) f;
            });
        }
        assertTrue(shown[0] != null, "no main window");
        // Hidden rather than disposed: disposing fires windowClosed, which would end the test JVM
        // through System.exit.
        SwingUtilities.invokeAndWait(() -> shown[0].setVisible(false));
    }
}
