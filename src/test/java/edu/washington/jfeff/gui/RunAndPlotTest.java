/*
 * Runs FEFF from the main window with the module programs that Gui.stubsIn copies into a folder
 * whose name holds a space, then plots the results. Tests cover a full run and one with modules
 * unticked, the plot window's series and table, data that can't be plotted, live reload of a
 * changing file, verification on open, and a run whose programs can't be found. Each test opens a
 * fresh main window on a copper feff.inp with the Desktop execute context.
 */
package edu.washington.jfeff.gui;

import static edu.washington.jfeff.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.washington.jfeff.Main;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunAndPlotTest {
    /**
     * Besides plain cards the input holds a comment line, a lowercase card, an atom tag and text
     * after END.
     */
    static final String FEFF_INP = String.join("\n",
            "TITLE Copper metal",
            "* a comment",
            "EDGE K",
            "CONTROL 1 1 1 1 1 1",
            "rpath 4.0",
            "POTENTIALS",
            " 0 29 Cu",
            " 1 29 Cu",
            "ATOMS",
            "  0.0  0.0  0.0  0  Cu  absorber",
            "  1.805  1.805  0.0  1  Cu",
            "  -1.805  1.805  0.0  1  Cu",
            "END",
            "notes",
            "");

    @TempDir
    File dir;
    @TempDir
    File modules;
    File inp;
    MainFrame frame;
    Main.Preferences prefs = Main.getPreferences();

    @BeforeEach
    void openWindow() throws Exception {
        prefs.setFEFFInstallDir(stubsIn(modules).getPath());
        // Off here; only the verification test turns it on.
        prefs.setVerifyOpenFiles(false);
        prefs.setSelectedExecuteContext("Desktop");
        inp = new File(dir, "feff.inp");
        Files.writeString(inp.toPath(), FEFF_INP);
        frame = openMainFrame(inp);
    }

    @Test
    void runShowsEachModuleAndLeavesItsFiles() throws Exception {
        // The run must leave feff.inp byte for byte as it was, leave the modules' files beside it
        // and no fefforig.inp.
        byte[] before = Files.readAllBytes(inp.toPath());
        String out = runFeff(frame);
        for (String module : new String[] { "rdinp", "ffmod1", "ffmod2", "ffmod3", "ffmod4", "ffmod5", "ffmod6" })
            assertTrue(out.contains(module + ": "), out);
        assertTrue(out.contains("ffmod6: wrote xmu.dat") && out.contains("Process finished"), out);
        assertArrayEquals(before, Files.readAllBytes(inp.toPath()));
        for (String f : new String[] { "xmu.dat", "mod1.inp", "mod6.inp", "stdout" })
            assertTrue(new File(dir, f).isFile(), f);
        assertFalse(new File(dir, "fefforig.inp").exists());

        // Unticking the module 2 and 4 boxes leaves those modules out of the next run, and nothing
        // of ldos shows either.
        onEdt(find(frame, JCheckBox.class, b -> "module 2".equals(b.getText()))::doClick);
        onEdt(find(frame, JCheckBox.class, b -> "module 4".equals(b.getText()))::doClick);
        out = runFeff(frame);
        for (String module : new String[] { "rdinp", "ffmod1", "ffmod3", "ffmod5", "ffmod6" })
            assertTrue(out.contains(module + ": "), out);
        assertFalse(out.contains("ffmod2") || out.contains("ffmod4") || out.contains("ldos"), out);
    }

    @Test
    void plotShowsXmuAndAddsDataFiles() throws Exception {
        runFeff(frame);
        clickMenu(frame, "Plot");
        PlotFrame plot = waitFor(PlotFrame.class, p -> true);
        // The dataset may be empty at first, so its series count is polled.
        for (int n = 0; n < 50 && seriesCount(plot) == 0; n++) Thread.sleep(100);
        XYDataset data = edt(() -> plot.chart.getXYPlot().getDataset());
        assertEquals(1, data.getSeriesCount());
        assertEquals(291, data.getItemCount(0));

        File other = new File(dir, "other.dat");
        Files.writeString(other.toPath(), "# e mu\n1 0.5\n2 0.7\n3 0.6\n");
        clickMenu(plot, "Open");
        chooseFile(other);
        JTable table = find(plot, JTable.class, t -> true);
        for (int n = 0; n < 50 && edt(table::getRowCount) < 2; n++) Thread.sleep(100);
        assertEquals(2, edt(table::getRowCount));
        assertEquals(2, seriesCount(plot));

        onEdt(() -> {
            // Editing the VISIBLE cell and clicking its check box editor toggles the row as a
            // mouse click would; hiding row 1 leaves the xmu.dat series of 291 points.
            table.editCellAt(1, PlotFrame.VISIBLE);
            ((JCheckBox) table.getEditorComponent()).doClick();
        });
        assertEquals(1, seriesCount(plot));
        assertEquals(291, edt(() -> plot.chart.getXYPlot().getDataset().getItemCount(0)));
        onEdt(plot::dispose);
    }

    /** Ticks or unticks a check box cell of the plot window's table, later on the event thread, since a redraw may show a message. */
    private static void toggle(JTable table, int row, int column) {
        SwingUtilities.invokeLater(() -> {
            table.editCellAt(row, column);
            ((JCheckBox) table.getEditorComponent()).doClick();
        });
    }

    private static int seriesCount(PlotFrame plot) throws Exception {
        return edt(() -> plot.chart.getXYPlot().getDataset().getSeriesCount());
    }

    @Test
    void aSetThatCannotBePlottedIsReportedAndTheOthersKeepTheirRows() throws Exception {
        // Plot draws column 4 of xmu.dat, which this one lacks.
        Files.writeString(new File(dir, "xmu.dat").toPath(), "1 0.5\n2 0.7\n");
        clickMenu(frame, "Plot");
        // xmu.dat is refused with a message, but the plot window still opens.
        assertTrue(closeMessage().contains("Couldn't plot"));
        PlotFrame plot = waitFor(PlotFrame.class, p -> true);
        File other = new File(dir, "other.dat");
        Files.writeString(other.toPath(), "1 0.5\n2 0.7\n3 0.6\n");
        clickMenu(plot, "Open");
        chooseFile(other);
        // other.dat has no fourth column either, so it too is refused.
        assertTrue(closeMessage().contains("Couldn't plot"));
        assertEquals(1, seriesCount(plot));
        toggle(find(plot, JTable.class, t -> true), 1, PlotFrame.VISIBLE);
        assertTrue(closeMessage().contains("Couldn't plot"));
        assertEquals(0, seriesCount(plot));
        onEdt(plot::dispose);
    }

    @Test
    void reloadFollowsTheFileThroughAPartlyWrittenVersion() throws Exception {
        clickMenu(frame, "Plot");
        PlotFrame plot = waitFor(PlotFrame.class, p -> true);
        File data = new File(dir, "other.dat");
        Files.writeString(data.toPath(), "1 0.5\n2 0.7\n3 0.6\n");
        clickMenu(plot, "Open");
        chooseFile(data);
        for (int n = 0; n < 50 && seriesCount(plot) == 0; n++) Thread.sleep(100);
        // Ticking RELOAD on the first row makes the window follow the file; the 1.5 s pauses let
        // it meet the half-written version ending in "3 1e" before the full five-row one.
        toggle(find(plot, JTable.class, t -> true), 0, PlotFrame.RELOAD);
        Thread.sleep(1500);
        Files.writeString(data.toPath(), "1 0.5\n2 0.7\n3 1e");
        Thread.sleep(1500);
        Files.writeString(data.toPath(), "1 0.5\n2 0.7\n3 0.6\n4 0.9\n5 0.8\n");
        for (int n = 0; n < 50 && edt(() -> plot.chart.getXYPlot().getDataset().getItemCount(0)) < 5; n++) Thread.sleep(100);
        assertEquals(5, edt(() -> plot.chart.getXYPlot().getDataset().getItemCount(0)));
        onEdt(plot::dispose);
    }

    @Test
    void verifyOnOpenReportsOnlyADifference() throws Exception {
        // On only here, so opening checks each file.
        prefs.setVerifyOpenFiles(true);
        clickMenu(frame, "Open...");
        chooseFile(inp);
        waitFor(MainFrame.class, f -> f.getTitle().endsWith(inp.getAbsolutePath()));
        // Drains the event queue, so any message would already be shown.
        edt(() -> null);
        assertTrue(edt(() -> all(frame, JOptionPane.class).isEmpty()) && noMessageShown());

        File changed = new File(dir, "changed.inp");
        Files.writeString(changed.toPath(), FEFF_INP.replace("rpath 4.0", "EXCHANGE 4 0.0 0.0 2"));
        clickMenu(frame, "Open...");
        chooseFile(changed);
        // A file with EXCHANGE in place of rpath gets a message naming mod1.inp, yet it opens.
        assertTrue(closeMessage().contains("mod1.inp"));
        assertEquals(changed, frame.getInpFile());

        // With the install folder set to the temp folder, the message names rdinp and the file
        // still opens.
        prefs.setFEFFInstallDir(dir.getPath());
        clickMenu(frame, "Open...");
        chooseFile(inp);
        assertTrue(closeMessage().contains("rdinp"));
        assertEquals(inp, frame.getInpFile());
    }

    private static boolean noMessageShown() throws Exception {
        return edt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && !all(w, JOptionPane.class).isEmpty()) return false;
            return true;
        });
    }

    @Test
    void runWithoutModulesShowsTheErrorAndTheWindowStaysUsable() throws Exception {
        byte[] before = Files.readAllBytes(inp.toPath());
        // A folder that doesn't exist makes the start fail with the platform's "Cannot run
        // program" text; the run dialog still opens and is closed here.
        prefs.setFEFFInstallDir(new File(dir, "nowhere").getPath());
        clickMenu(frame, "Run");
        assertTrue(closeMessage().contains("Cannot run program"));
        onEdt(waitFor(ExecuteDialog.class, d -> true)::dispose);
        // Polls up to 5 s while fefforig.inp exists before feff.inp is compared with its starting
        // bytes.
        for (int n = 0; n < 50 && new File(dir, "fefforig.inp").exists(); n++) Thread.sleep(100);
        assertArrayEquals(before, Files.readAllBytes(inp.toPath()));
        File saved = new File(dir, "saved.inp");
        clickMenu(frame, "Save As...");
        chooseFile(saved);
        waitFor(MainFrame.class, f -> f.getTitle().endsWith(saved.getAbsolutePath()));
        // The lowercase "rpath 4.0" is saved as "RPATH 4.0", showing the window still works after
        // the failed run.
        assertTrue(Files.readString(saved.toPath()).contains("RPATH 4.0"));

        MainFrame unsaved = edt(() -> new MainFrame());
        // A new window with no file open refuses to run and asks for a save first.
        clickMenu(unsaved, "Run");
        assertTrue(closeMessage().contains("save the file first"));
    }
}
