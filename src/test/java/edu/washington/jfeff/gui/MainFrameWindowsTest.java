/*
 * Tests the windows MainFrame opens besides itself: the atoms editor, the settings dialog, the
 * recent-files menu, and the help and plot frames, plus the backup made when a file opens. Each
 * test starts from openMainFrame on a copper feff.inp, with five recent entries and backup on. The
 * atoms editor helpers keep one order: open it from Atoms..., edit its named tables, close it,
 * which hands its data to the frame, then save.
 */
package edu.washington.jfeff.gui;

import static edu.washington.jfeff.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.washington.jfeff.Main;
import edu.washington.jfeff.inp.CardFactory;
import edu.washington.jfeff.inp.cards.ATOMS;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrameWindowsTest {
    static final String FEFF_INP = String.join("\n",
            "TITLE Copper metal",
            "RPATH 4.0",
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
    /**
     * The settings test reads back through this object what the dialog stored.
     */
    Main.Preferences prefs = Main.getPreferences();

    @BeforeEach
    void openWindow() throws Exception {
        prefs.setVerifyOpenFiles(false);
        // openingBacksTheFileUp relies on this to find feff.inp.bak.
        prefs.setCopyInpOnOpen(true);
        // Five leaves room for all four files the recent-files test opens.
        prefs.setRecentMenuItemCount(5);
        inp = new File(dir, "feff.inp");
        Files.writeString(inp.toPath(), FEFF_INP);
        frame = openMainFrame(inp);
    }

    private AtomsEditor openAtomsEditor() throws Exception {
        clickMenu(frame, "Atoms...");
        return waitFor(AtomsEditor.class, e -> true);
    }

    private static JTable table(AtomsEditor editor, String name) throws Exception {
        // The two tables are told apart by component name, not by position.
        return find(editor, JTable.class, t -> name.equals(t.getName()));
    }

    /**
     * Each step must finish before the next: the menu item, the file chooser, then the format
     * dialog, confirmed with ok; the tables are read only once that dialog is gone.
     */
    private static void importXyz(AtomsEditor editor, File xyz) throws Exception {
        clickMenu(editor, "Import Data");
        chooseFile(xyz);
        javax.swing.JDialog format = waitFor(javax.swing.JDialog.class, d -> "Import XYZ file type".equals(d.getTitle()));
        click(find(format, JButton.class, b -> "ok".equals(b.getText())));
        waitGone(w -> w == format);
    }

    /**
     * Close hands the editor's data to the frame and Save writes it; the empty edt call waits for
     * the queued Save before the file is read.
     */
    private void closeAndSave(AtomsEditor editor) throws Exception {
        clickMenu(editor, "Close");
        waitGone(w -> w == editor);
        clickMenu(frame, "Save");
        edt(() -> null);
    }

    @Test
    void atomsEditorShowsEditsAndImports() throws Exception {
        AtomsEditor editor = openAtomsEditor();
        JTable pots = table(editor, "potentialsTable");
        JTable atoms = table(editor, "atomsTable");
        assertEquals(2, pots.getRowCount());
        // Column 1 of the potentials table is Z, 29 for copper; column 0 of the atoms table is x
        // and column 3 the potential index.
        assertEquals(29, pots.getValueAt(1, 1));
        assertEquals(2, atoms.getRowCount());
        assertEquals(1.805, atoms.getValueAt(1, 0));

        onEdt(() -> atoms.setValueAt(2.5, 1, 0));
        clickPopup(atoms, "add");
        // The popup item is clicked later on the event thread, so the new row is polled for, up to
        // 5 s.
        for (int n = 0; n < 50 && atoms.getRowCount() < 3; n++) Thread.sleep(100);
        onEdt(() -> {
            // The new atom goes at x 0, y 0, z 3.61 with potential 1.
            atoms.setValueAt(0.0, 2, 0);
            atoms.setValueAt(0.0, 2, 1);
            atoms.setValueAt(3.61, 2, 2);
            atoms.setValueAt(1, 2, 3);
        });
        clickPopup(pots, "add");
        for (int n = 0; n < 50 && pots.getRowCount() < 3; n++) Thread.sleep(100);
        onEdt(() -> pots.setValueAt(26, 2, 1));
        closeAndSave(editor);
        List<String> saved = Files.readAllLines(inp.toPath());
        // Coordinates are written with five decimals, e.g. 2.5 as "2.50000"; an atom without a tag
        // ends in spaces, and the new potential reads "2 26" plus padding.
        assertTrue(saved.contains("  2.50000    1.80500    0.00000    1 Cu "), saved.toString());
        assertTrue(saved.contains("  0.00000    0.00000    3.61000    1  "), saved.toString());
        assertTrue(saved.contains("2 26     "), saved.toString());

        File xyz = new File(dir, "oxide.xyz");
        Files.writeString(xyz.toPath(), "# iron oxide\nFe 0.0 0.0 0.0\nO 1.9 0.0 0.0\nO 0.0 1.9 0.0\n");
        editor = openAtomsEditor();
        importXyz(editor, xyz);
        JTable imported = table(editor, "atomsTable");
        JTable importedPots = table(editor, "potentialsTable");
        assertEquals(3, edt(imported::getRowCount));
        assertEquals(1.9, edt(() -> imported.getValueAt(1, 0)));
        // The first atom gets potential 0 and both O atoms share potential 1, whose Z values are
        // 26 and 8.
        assertEquals(List.of(0, 1, 1), edt(() -> List.of(imported.getValueAt(0, 3), imported.getValueAt(1, 3), imported.getValueAt(2, 3))));
        assertEquals(List.of(26, 8), edt(() -> List.of(importedPots.getValueAt(0, 1), importedPots.getValueAt(1, 1))));
        closeAndSave(editor);
        // Three atoms in the frame's ATOMS card show the import reached it once the editor closed.
        assertEquals(3, ((ATOMS) frame.getCardList().get("ATOMS")).getAtoms().size());

        // A symbol that is no element gets a potential of its own, whose Z is left to the user.
        Files.writeString(xyz.toPath(), "Fe 0.0 0.0 0.0\nQq 1.9 0.0 0.0\nFe 0.0 1.9 0.0\n");
        AtomsEditor again = openAtomsEditor();
        importXyz(again, xyz);
        JTable unknownAtoms = table(again, "atomsTable");
        JTable unknownPots = table(again, "potentialsTable");
        // Qq gets potential 1 while both Fe atoms keep potential 0, and Qq's Z cell stays empty.
        assertEquals(Arrays.asList(0, 1, 0), edt(() -> Arrays.asList(unknownAtoms.getValueAt(0, 3), unknownAtoms.getValueAt(1, 3), unknownAtoms.getValueAt(2, 3))));
        assertEquals(Arrays.asList(26, null), edt(() -> Arrays.asList(unknownPots.getValueAt(0, 1), unknownPots.getValueAt(1, 1))));
        clickMenu(again, "Close");
        // With a Z left blank, closing reports that the atoms were not changed.
        assertTrue(closeMessage().contains("were not changed"));
    }

    @Test
    void pastingPotentialsKeepsTheSelectedAtomsPotentials() throws Exception {
        AtomsEditor editor = openAtomsEditor();
        JTable pots = table(editor, "potentialsTable");
        JTable atoms = table(editor, "atomsTable");
        onEdt(() -> {
            atoms.setRowSelectionInterval(0, 1);
            pots.setRowSelectionInterval(1, 1);
        });
        clickPopup(pots, "copy rows");
        clickPopup(pots, "paste rows");
        for (int n = 0; n < 50 && edt(pots::getRowCount) < 3; n++) Thread.sleep(100);
        assertEquals(Arrays.asList(0, 1), edt(() -> Arrays.asList(atoms.getValueAt(0, 3), atoms.getValueAt(1, 3))));
        closeAndSave(editor);
    }

    @Test
    void blankCellInTheAtomsEditorKeepsTheAtoms() throws Exception {
        AtomsEditor editor = openAtomsEditor();
        JTable atoms = table(editor, "atomsTable");
        // With an x cell blanked, closing reports no change and the frame's second atom keeps x
        // 1.805.
        onEdt(() -> atoms.setValueAt(null, 1, 0));
        clickMenu(editor, "Close");
        assertTrue(closeMessage().contains("were not changed"));
        ATOMS.ATOMITEM atom = (ATOMS.ATOMITEM) ((ATOMS) frame.getCardList().get("ATOMS")).getAtoms().get(1);
        assertEquals(1.805, atom.X);
    }

    @Test
    void settingsAreStoredOnOkOnly() throws Exception {
        // Three more opened files fill the recent list that the count set below cuts back.
        for (String name : new String[] { "a.inp", "b.inp", "c.inp" }) {
            File f = new File(dir, name);
            Files.writeString(f.toPath(), FEFF_INP);
            edt(() -> {
                frame.openFile(f);
                return null;
            });
        }
        clickMenu(frame, "Settings...");
        PreferencesDialog dialog = waitFor(PreferencesDialog.class, d -> true);
        // Controls are found by tool tip, by check box text, or, for the recent count, as the
        // first spinner.
        JTextField exe = find(dialog, JTextField.class, t -> t.getToolTipText() != null && t.getToolTipText().contains("feff modular"));
        JSpinner count = find(dialog, JSpinner.class, s -> true);
        JCheckBox verify = find(dialog, JCheckBox.class, b -> "Verify opened files".equals(b.getText()));
        JCheckBox backup = find(dialog, JCheckBox.class, b -> "Backup file when opening".equals(b.getText()));
        onEdt(() -> {
            exe.setText(dir.getPath());
            count.setValue(2);
            verify.setSelected(true);
            backup.setSelected(false);
        });
        // click only queues the Ok press, so preferences are read once the dialog is gone.
        click(find(dialog, JButton.class, b -> "Ok".equals(b.getText())));
        waitGone(w -> w == dialog);
        assertEquals(dir.getPath(), prefs.getFEFFInstallDir());
        assertEquals(2, prefs.getRecentMenuItemCount());
        assertTrue(prefs.getVerifyOpenFiles());
        assertFalse(prefs.getCopyInpOnOpen());
        List<String> recent = edt(() -> all(frame, JMenuItem.class).stream().map(JMenuItem::getText)
                .filter(t -> t.endsWith(".inp")).collect(Collectors.toList()));
        // With the count at 2, only the two newest entries stay: c.inp, then b.inp.
        assertEquals(List.of(new File(dir, "c.inp").getPath(), new File(dir, "b.inp").getPath()), recent);

        clickMenu(frame, "Settings...");
        PreferencesDialog again = waitFor(PreferencesDialog.class, d -> d != dialog);
        JTextField exe2 = find(again, JTextField.class, t -> t.getToolTipText() != null && t.getToolTipText().contains("feff modular"));
        assertEquals(dir.getPath(), exe2.getText());
        assertFalse(find(again, JCheckBox.class, b -> "Backup file when opening".equals(b.getText())).isSelected());
        onEdt(() -> exe2.setText("/elsewhere"));
        // Cancel must leave the folder Ok stored, though "/elsewhere" was typed.
        click(find(again, JButton.class, b -> "Cancel".equals(b.getText())));
        waitGone(w -> w == again);
        assertEquals(dir.getPath(), prefs.getFEFFInstallDir());
    }

    @Test
    void recentFilesAreListedNewestFirstAndOpen() throws Exception {
        File[] files = { new File(dir, "a.inp"), new File(dir, "b.inp"), new File(dir, "c.inp") };
        for (File f : files) {
            // Only a.inp gets RPATH 4.5; replace hits the one "4.0" in FEFF_INP, the RPATH value.
            Files.writeString(f.toPath(), FEFF_INP.replace("4.0", f.getName().substring(0, 1).equals("a") ? "4.5" : "4.0"));
            edt(() -> {
                frame.openFile(f);
                return null;
            });
        }
        List<String> recent = edt(() -> all(frame, JMenuItem.class).stream().map(JMenuItem::getText)
                .filter(t -> t.endsWith(".inp")).collect(Collectors.toList()));
        // Newest first: c, b, a, then the feff.inp opened in setup.
        assertEquals(List.of(files[2].getPath(), files[1].getPath(), files[0].getPath(), inp.getPath()), recent.subList(0, 4));
        clickMenu(frame, files[0].getPath());
        waitFor(MainFrame.class, f -> f.getTitle().endsWith(files[0].getAbsolutePath()));
        // Clicking the oldest added entry must load a.inp itself, as its RPATH 4.5 shows.
        assertEquals("4.5", field(frame, "RPATH", "RPATH", JTextField.class).getText());
    }

    @Test
    void openingBacksTheFileUp() throws Exception {
        // Setup opened feff.inp with backup on; after Save rewrites it, feff.inp.bak must still
        // hold the bytes from before.
        byte[] original = Files.readAllBytes(inp.toPath());
        clickMenu(frame, "Save");
        edt(() -> null);
        assertArrayEquals(original, Files.readAllBytes(new File(dir, "feff.inp.bak").toPath()));
    }

    @Test
    void secondaryWindowsCloseAlone() throws Exception {
        clickMenu(frame, "Help");
        HelpFrame help = waitFor(HelpFrame.class, h -> true);
        onEdt(() -> help.dispatchEvent(new WindowEvent(help, WindowEvent.WINDOW_CLOSING)));
        assertFalse(edt(help::isShowing));

        clickMenu(frame, "Plot");
        PlotFrame plot = waitFor(PlotFrame.class, p -> true);
        Rectangle bounds = new Rectangle(11, 22, 333, 444);
        onEdt(() -> plot.setBounds(bounds));
        onEdt(() -> plot.dispatchEvent(new WindowEvent(plot, WindowEvent.WINDOW_CLOSING)));
        edt(() -> null);
        assertFalse(edt(plot::isDisplayable));
        assertEquals(bounds, prefs.getSerialized("PlotFrame"));
        assertTrue(edt(frame::isShowing));
    }

    /** Waits until the help window shows a card's page, which it loads in the background. */
    private static void assertPageShown(JEditorPane text, String card) throws Exception {
        String page = "";
        // Up to 100 tries 10 ms apart; String.valueOf turns a null page into "null", which never
        // matches.
        for (int n = 0; n < 100 && !page.endsWith("/html/help/" + card + ".html"); n++) {
            Thread.sleep(10);
            page = edt(() -> String.valueOf(text.getPage()));
        }
        assertTrue(page.endsWith("/html/help/" + card + ".html"), card + ": " + page);
    }

    @Test
    void helpFollowsTheMouseAndEveryCardHasAPage() throws Exception {
        clickMenu(frame, "Help");
        HelpFrame help = waitFor(HelpFrame.class, h -> true);
        JEditorPane text = find(help, JEditorPane.class, p -> true);
        JCheckBox title = cardBox(frame, "TITLE");
        // Entering the TITLE box with the mouse must bring up TITLE's page; then each name in
        // CardFactory.CARDNAMES must have its own page under /html/help/.
        onEdt(() -> title.dispatchEvent(new MouseEvent(title, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 1, 1, 0, false)));
        assertPageShown(text, "TITLE");
        for (String card : CardFactory.CARDNAMES) {
            onEdt(() -> help.loadHelpText(card));
            assertPageShown(text, card);
        }
        onEdt(() -> help.setVisible(false));
    }
}
