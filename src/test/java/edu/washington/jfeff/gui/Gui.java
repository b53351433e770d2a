package edu.washington.jfeff.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the program's windows from a test, as a user would with the mouse. */
public class Gui {
    static {
        // As Main.main does before any window: preferences log through it.
        edu.washington.jfeff.Main.initLogs();
    }

    /** Runs on the event thread and waits for it. */
    public static <T> T edt(Callable<T> call) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) return call.call();
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception ex) {
                error[0] = ex;
            }
        });
        if (error[0] != null) throw error[0];
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    public static void onEdt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    /** All components below root of a type, in tree order, the items of its menus included. */
    public static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof javax.swing.JMenu) {
            for (Component m : ((javax.swing.JMenu) c).getMenuComponents()) collect(m, type, found);
        } else if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) collect(child, type, found);
        }
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) throws Exception {
        return edt(() -> {
            for (T t : all(root, type)) if (test.test(t)) return t;
            throw new AssertionError("no " + type.getSimpleName() + " found");
        });
    }

    /** Clicks a menu item by its text, later on the event thread, since it may open a modal dialog. */
    public static void clickMenu(Container root, String text) throws Exception {
        JMenuItem item = find(root, JMenuItem.class, i -> text.equals(i.getText()) && !(i instanceof javax.swing.JMenu));
        SwingUtilities.invokeLater(item::doClick);
    }

    /** Clicks a button later on the event thread. */
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Waits for a showing window that passes the test. */
    public static <T extends Window> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
        for (int n = 0; n < 200; n++) {
            T w = edt(() -> {
                for (Window win : Window.getWindows())
                    if (type.isInstance(win) && win.isShowing() && test.test(type.cast(win))) return type.cast(win);
                return null;
            });
            if (w != null) return w;
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits until no window passes the test any more. */
    public static void waitGone(Predicate<Window> test) throws Exception {
        for (int n = 0; n < 200; n++) {
            boolean shown = edt(() -> {
                for (Window win : Window.getWindows()) if (win.isShowing() && test.test(win)) return true;
                return false;
            });
            if (!shown) return;
            Thread.sleep(100);
        }
        throw new AssertionError("window still shown");
    }

    /** A copy of FEFF's stand-in modules in a folder whose name holds a space, as many install folders' names do. */
    public static File stubsIn(File dir) throws Exception {
        File stubs = new File(dir, "feff modules");
        stubs.mkdir();
        for (File f : new File("stubs/feff").getAbsoluteFile().listFiles())
            Files.copy(f.toPath(), new File(stubs, f.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        return stubs;
    }

    /** A shown main window with a file open. */
    public static MainFrame openMainFrame(File inp) throws Exception {
        MainFrame frame = edt(() -> new MainFrame());
        onEdt(() -> frame.setVisible(true));
        edt(() -> {
            frame.openFile(inp);
            return null;
        });
        return frame;
    }

    /** Runs FEFF from the Run menu and returns what the run window showed on stdout. */
    public static String runFeff(MainFrame frame) throws Exception {
        clickMenu(frame, "Run");
        ExecuteDialog dialog = waitFor(ExecuteDialog.class, d -> true);
        javax.swing.JTextArea stdout = all(dialog, javax.swing.JTextArea.class).get(0);
        for (int n = 0; n < 300 && !edt(stdout::getText).contains("Process finished"); n++) Thread.sleep(100);
        String text = edt(stdout::getText);
        onEdt(dialog::dispose);
        return text;
    }

    /** Opens a component's popup menu, as a right click does, and clicks one of its items. */
    public static void clickPopup(JComponent c, String text) throws Exception {
        onEdt(() -> c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true,
                java.awt.event.MouseEvent.BUTTON3)));
        for (int n = 0; n < 100; n++) {
            JMenuItem item = edt(() -> {
                for (Window w : Window.getWindows())
                    for (JMenuItem i : all(w, JMenuItem.class))
                        if (i.isShowing() && text.equals(i.getText()) && i.getParent() instanceof javax.swing.JPopupMenu) return i;
                return null;
            });
            if (item != null) {
                click(item);
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no popup item " + text);
    }

    /** Answers the file chooser that a menu item opened. */
    public static void chooseFile(File file) throws Exception {
        JDialog dialog = waitFor(JDialog.class, d -> !all(d, JFileChooser.class).isEmpty());
        JFileChooser chooser = all(dialog, JFileChooser.class).get(0);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Closes the message dialog that is shown and returns its text. */
    public static String closeMessage() throws Exception {
        JDialog dialog = waitFor(JDialog.class, d -> !all(d, JOptionPane.class).isEmpty());
        return edt(() -> {
            JOptionPane pane = all(dialog, JOptionPane.class).get(0);
            String text = String.valueOf(pane.getMessage());
            dialog.dispose();
            return text;
        });
    }

    /** The check box of a card's row in the main window. */
    public static JCheckBox cardBox(Container frame, String card) throws Exception {
        return find(frame, JCheckBox.class, b -> card.equals(b.getText()));
    }

    /** The component beside a field's label in a card's row of the main window. */
    public static <T extends JComponent> T field(Container frame, String card, String fieldName, Class<T> type) throws Exception {
        Container row = cardBox(frame, card).getParent();
        return edt(() -> {
            Component[] c = row.getComponents();
            for (int n = 0; n < c.length - 1; n++)
                if (c[n] instanceof JLabel && fieldName.equals(((JLabel) c[n]).getText())) return type.cast(c[n + 1]);
            throw new AssertionError("no field " + fieldName + " in " + card);
        });
    }
}
