/*
 * Builds the editor window for one input file and moves card data between the file, a CardList and
 * the Swing components. The constructor creates the registered CardComponentSet before
 * initComponents, because each row that createCardRow makes constructs a set that its check box
 * later finds again by card name through getRegisteredSet. After a file is opened,
 * loadRegisteredComponentsData puts the card data into the components. Before each save or run,
 * saveRegisteredComponentsData puts it back into the cards. ATOMS and POTENTIALS take their own
 * path through the AtomsEditor. The File and Run menus are rebuilt whenever the recent files or
 * the settings change.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.Main;
import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.CardFactory;
import edu.washington.jfeff.inp.CardList;
import edu.washington.jfeff.inp.FeffInp;
import edu.washington.jfeff.inp.InpDataException;
import edu.washington.jfeff.inp.Int;
import edu.washington.jfeff.inp.Real;
import edu.washington.jfeff.inp.Str;
import edu.washington.jfeff.inp.cards.ATOMS;
import edu.washington.jfeff.inp.cards.CONTROL;
import edu.washington.jfeff.inp.cards.POTENTIALS;
import edu.washington.jfeff.util.InpOutputVerifier;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * The main window: one row per card, with a check box that puts the card in the open file or
 * takes it out, and one component per field of the card.
 */
public class MainFrame extends JFrame implements CardsProvider {

	/**
	 * Named after the package, so one logger is shared by the classes of the gui package.
	 */
	private static Logger log = Logger.getLogger(MainFrame.class.getPackage().getName());

	/** Cards that have no row of their own. */
	private static final List<String> NO_ROW = Arrays.asList("ATOMS", "POTENTIALS", "COMMENT", "END");

	/** Field types that CardComponentFactory binds to a text field or a combo box. */
	private static final List<Class> BOUND_TYPES = Arrays.asList(new Class[] {
		Int.class, Real.class, Str.class, int.class, double.class, String.class });

	/** EXCHANGE models by stored value; EXCHANGE holds 5 as 4, so the fifth item stands for 5. */
	private static final String[] EXCHANGE_MODELS = {
		"0 Hedin-Lundqvist", "1 Dirac-Hara", "2 ground state", "3 Dirac-Hara + HL imag", "5 partially nonlocal" };

	/** The file being edited; its card list is empty until a file is opened. */
	private FeffInp feffInp = new FeffInp();

	public MainFrame() {
		// The card list must exist before any component loads data, since the title and module
		// components call getCardList().get without a null check on the list.
		feffInp.setCards(new CardList());
		CardComponentSet.createNewRegisteredSet(this);
		initComponents();
		// With the empty list, this clears the title area and checks all six module boxes, because
		// a missing CONTROL counts as every module on.
		CardComponentSet.getRegisteredSet().loadRegisteredComponentsData();
		setName("MainFrame");
		// Restored before the window listener below is added, so that listener comes after
		// FrameBoundsManager's.
		FrameBoundsManager.restoreFrameRectangle(this);
		// Added after FrameBoundsManager's listener, so the bounds are saved before the exit.
		addWindowListener(new WindowAdapter() {
			// windowClosed fires only after dispose, which the close button (DISPOSE_ON_CLOSE) and
			// the Exit item both call.
			public void windowClosed(WindowEvent windowEvent) {
				System.exit(0);
			}
		});
	}

	private void initComponents() {
		cardsPanel = new JPanel();
		cardsScrollPane = new JScrollPane();
		mainMenuBar = new JMenuBar();
		fileMenu = new JMenu();
		editMenu = new JMenu();
		runMenu = new JMenu();
		plotMenu = new JMenu();
		helpMenu = new JMenu();
		atomsEditor = new AtomsEditor(this);
		helpFrame = new HelpFrame();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Jfeff");
		cardsPanel.setLayout(new BoxLayout(cardsPanel, BoxLayout.Y_AXIS));
		// Rows follow the order of CardFactory.CARDNAMES; the cards in NO_ROW are edited elsewhere
		// or not at all.
		for (int n = 0; n < CardFactory.CARDNAMES.length; n++) {
			if (!NO_ROW.contains(CardFactory.CARDNAMES[n])) {
				cardsPanel.add(createCardRow(CardFactory.CARDNAMES[n]));
			}
		}
		cardsScrollPane.setViewportView(cardsPanel);
		// 16 pixels per arrow click; the default unit scrolls the tall card list very slowly.
		cardsScrollPane.getVerticalScrollBar().setUnitIncrement(16);

		mainMenuBar.setFont(new Font("Dialog", 0, 11));
		fileMenu.setText("File");
		fileMenu.setFont(new Font("Dialog", 0, 11));
		buildFileMenu();
		mainMenuBar.add(fileMenu);
		editMenu.setText("Edit");
		editMenu.setFont(new Font("Dialog", 0, 11));
		menuItem(editMenu, "Atoms...", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				atomsMenuItemActionPerformed();
			}
		});
		mainMenuBar.add(editMenu);
		runMenu.setText("Run");
		runMenu.setFont(new Font("Dialog", 0, 11));
		buildRunMenu();
		mainMenuBar.add(runMenu);
		plotMenu.setText("Plot");
		plotMenu.setFont(new Font("Dialog", 0, 11));
		menuItem(plotMenu, "Plot", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The plot window starts in the folder of the open file, or in its own default
				// when nothing has been opened or saved yet.
				PlotFrame plotFrame = getInpFile() == null ? new PlotFrame() : new PlotFrame(getInpFile().getAbsoluteFile().getParentFile());
				FrameBoundsManager.restoreFrameRectangle(plotFrame);
				plotFrame.setVisible(true);
			}
		});
		mainMenuBar.add(plotMenu);
		helpMenu.setText("Help");
		helpMenu.setFont(new Font("Dialog", 0, 11));
		menuItem(helpMenu, "Help", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				helpFrame.setVisible(true);
			}
		});
		mainMenuBar.add(helpMenu);
		setJMenuBar(mainMenuBar);
		// Runs after atomsEditor is created above; with no file open, it hands the editor empty
		// POTENTIALS and ATOMS cards.
		loadAtomsEditor();

		// The scroll pane alone fills the window: 760 by 600 pixels preferred, growing without
		// limit.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(cardsScrollPane, GroupLayout.DEFAULT_SIZE, 760, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(cardsScrollPane, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
		);
		pack();
	}

	/** (Re)builds the File menu. */
	private void buildFileMenu() {
		// Clearing first lets addRecentFile and the Settings item call this again without doubling
		// the items.
		fileMenu.removeAll();
		menuItem(fileMenu, "Open...", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				openMenuItemActionPerformed();
			}
		});
		menuItem(fileMenu, "Save", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A new document has no file yet, so Save then acts as Save As.
				if (getInpFile() == null)
					saveAsMenuItemActionPerformed();
				else
					saveWithMessage(getInpFile());
			}
		});
		menuItem(fileMenu, "Save As...", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveAsMenuItemActionPerformed();
			}
		});
		fileMenu.addSeparator();
		ArrayList<String> recent = getRecentFiles();
		for (int n = 0; n < recent.size(); n++) {
			// A final copy per entry, so each listener opens its own file rather than the last one
			// in the loop.
			final File file = new File(recent.get(n));
			menuItem(fileMenu, file.getPath(), new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					openWithMessage(file);
				}
			});
		}
		// Without recent files, this separator would stand right after the first one.
		if (!recent.isEmpty())
			fileMenu.addSeparator();
		menuItem(fileMenu, "Settings...", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				PreferencesDialog dialog = new PreferencesDialog(MainFrame.this);
				dialog.setVisible(true);
				dialog.dispose();
				// Both menus are rebuilt, so a changed number of recent files or a changed set of
				// SSH contexts shows at once.
				buildFileMenu();
				buildRunMenu();
			}
		});
		menuItem(fileMenu, "Exit", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Disposing, not exiting here, lets windowClosed save the bounds and then end the
				// JVM.
				dispose();
			}
		});
	}

	/** (Re)builds the Run menu: Run, then where to run, Desktop or an SSH context of the settings. */
	private void buildRunMenu() {
		runMenu.removeAll();
		menuItem(runMenu, "Run", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				runMenuItemActionPerformed();
			}
		});
		runMenu.addSeparator();
		// A new list, so that adding Desktop does not touch the collection the preferences return.
		ArrayList<String> contexts = new ArrayList<String>(Main.getPreferences().getAvailableExecuteContexts());
		contexts.add(0, "Desktop");
		String selected = Main.getPreferences().getSelectedExecuteContext();
		ButtonGroup group = new ButtonGroup();
		for (int n = 0; n < contexts.size(); n++) {
			final String title = contexts.get(n);
			// The stored context gets the check; if it is not among the names, for example a
			// context that was deleted, Desktop at index 0 gets it. So with contexts Desktop and
			// cluster and a stored name old, Desktop is checked.
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(title, title.equals(selected) || (n == 0 && !contexts.contains(selected)));
			item.setFont(new Font("Dialog", 0, 11));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					Main.getPreferences().setSelectedExecuteContext(title);
				}
			});
			// The group keeps exactly one context checked; the listener stores the choice as soon
			// as it is clicked.
			group.add(item);
			runMenu.add(item);
		}
	}

	private JMenuItem menuItem(JMenu menu, String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.setFont(new Font("Dialog", 0, 11));
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	/**
	 * One row: the card's check box, registered as the selector of the card's CardComponentSet,
	 * then a labelled component for each field of the card that a component can edit.
	 */
	private JPanel createCardRow(final String cardname) {
		// Left-aligned, with a gap of 4 pixels between components and 1 pixel between rows.
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
		final JCheckBox box = new JCheckBox(cardname);
		box.setFont(new Font("Dialog", 1, 11));
		// A fixed width of 120 pixels lines up the fields of every row, whatever the length of the
		// card name.
		box.setPreferredSize(new Dimension(120, box.getPreferredSize().height));
		row.add(box);
		if (cardname.equals("TITLE")) {
			JTextArea area = new JTextArea(3, 50);
			row.add(new JScrollPane(area));
			new CardComponentSet(box, cardname, new CardComponent[] { createTitleComponent(area) });
		} else if (cardname.equals("CONTROL")) {
			// Box n, labelled n + 1, stands for index n of CONTROL's module flags, so "module 1"
			// is index 0.
			CardComponent[] modules = new CardComponent[6];
			for (int n = 0; n < modules.length; n++) {
				JCheckBox module = new JCheckBox("module " + (n + 1));
				module.setFont(new Font("Dialog", 0, 11));
				row.add(module);
				modules[n] = createModuleComponent(module, n);
			}
			new CardComponentSet(box, cardname, modules);
		} else {
			ArrayList<Object> pairs = new ArrayList<Object>();
			try {
				// A throwaway instance, used only to find the card's own declared fields;
				// reflection gives them in an order Java leaves unspecified.
				Field[] fields = CardFactory.createInstance(cardname).getClass().getDeclaredFields();
				for (int n = 0; n < fields.length; n++) {
					// Only the types listed in BOUND_TYPES get a component; any other field has no
					// place in the row.
					if (!BOUND_TYPES.contains(fields[n].getType()))
						continue;
					String fieldname = fields[n].getName();
					JComponent component;
					if (cardname.equals("EXCHANGE") && fieldname.startsWith("IXC")) {
						component = new JComboBox(EXCHANGE_MODELS);
					} else {
						component = new JTextField(6);
					}
					component.setFont(new Font("Dialog", 0, 11));
					JLabel label = new JLabel(fieldname);
					label.setFont(new Font("Dialog", 0, 11));
					row.add(label);
					row.add(component);
					// pairs alternates component and field name, such as [field0, "name0", field1,
					// "name1"], the form in which CardComponentSet receives them.
					pairs.add(component);
					pairs.add(fieldname);
				}
			} catch (Exception ex) {
				// The row still gets a set, holding the fields found before the failure, or none.
				log.warning("Couldn't create card " + cardname + " " + ex);
			}
			new CardComponentSet(box, cardname, pairs.toArray());
		}
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The set is found by name when clicked, not captured, so it is the one that the
				// registered set currently holds.
				CardComponentSet components = CardComponentSet.getRegisteredSet().getComponentsFor(cardname);
				components.setSelected(box.isSelected());
				components.setComponentsData();
			}
		});
		box.addMouseListener(new MouseAdapter() {
			// Only the card's check box carries this listener, not the fields of the row.
			public void mouseEntered(MouseEvent evt) {
				helpFrame.loadHelpText(cardname);
			}
		});
		return row;
	}

	/** TITLE holds all title lines joined by "\n", which a text area keeps. */
	private CardComponent createTitleComponent(JTextArea area) {
		// component, cardname and fieldname are the values passed to this CardComponent
		// constructor. Without a TITLE card, reading leaves nothing to update and loading clears
		// the area.
		return new CardComponent(area, "TITLE", "TITLE", this) {
			public void setCardFieldData() {
				Card card = getCardList().get(cardname);
				if (card != null)
					card.getField(fieldname).setValue(((JTextArea) component).getText());
			}

			public void setComponentData() {
				Card card = getCardList().get(cardname);
				((JTextArea) component).setText(card == null ? "" : card.getField(fieldname).getValue());
			}
		};
	}

	/** One of the six CONTROL modules, which decide the modules that a run executes. */
	private CardComponent createModuleComponent(JCheckBox module, final int n) {
		return new CardComponent(module, "CONTROL", "MODULES", this) {
			public void setCardFieldData() {
				// Writes only into an existing CONTROL card; it creates none.
				CONTROL control = (CONTROL) getCardList().get(cardname);
				if (control != null)
					control.getModules()[n] = ((JCheckBox) component).isSelected();
			}

			public void setComponentData() {
				CONTROL control = (CONTROL) getCardList().get(cardname);
				((JCheckBox) component).setSelected(control == null || control.getModules()[n]);
			}
		};
	}

	/**
	 * Always the list of the current feffInp, which openFile replaces, so callers should not keep
	 * the returned list.
	 */
	public CardList getCardList() {
		return feffInp.getCards();
	}

	public File getInpFile() {
		return feffInp.getInpFile();
	}

	/**
	 * Reads a file, which becomes the open one, and shows its cards. Throws what reading throws,
	 * and then the old file stays open. With the setting on, the file is first copied to a backup
	 * beside it.
	 */
	public void openFile(File file) throws IOException, InpDataException {
		// Reading into a new FeffInp means that a parse error leaves feffInp, and the window, as
		// they were.
		FeffInp inp = new FeffInp(file);
		inp.readCards();
		if (Main.getPreferences().getCopyInpOnOpen())
			edu.washington.jfeff.util.File.copyFile(file, new File(file.getPath() + ".bak"), true);
		feffInp = inp;
		// Must follow the assignment, since the components read through getCardList.
		CardComponentSet.getRegisteredSet().loadRegisteredComponentsData();
		loadAtomsEditor();
		setTitle("Jfeff - " + file.getAbsolutePath());
		addRecentFile(file);
		log.info("Opened " + file);
	}

	/** Writes the cards, as the components show them, to a file, which becomes the open one. */
	public void saveFile(File file) throws IOException, InpDataException {
		// Components first, so the written file matches what the window shows.
		CardComponentSet.getRegisteredSet().saveRegisteredComponentsData();
		feffInp.setInpFile(file);
		feffInp.writeCardsToInp(file);
		setTitle("Jfeff - " + file.getAbsolutePath());
		addRecentFile(file);
		log.info("Saved " + file);
	}

	/** Hands the potentials and atoms of the open file to the atoms editor. */
	private void loadAtomsEditor() {
		POTENTIALS pots = (POTENTIALS) getCardList().get("POTENTIALS");
		ATOMS atoms = (ATOMS) getCardList().get("ATOMS");
		// Missing cards become empty ones, so the editor never gets null.
		atomsEditor.setComponentData(pots == null ? new POTENTIALS() : pots, atoms == null ? new ATOMS() : atoms);
	}

	/** Shows the atoms editor, then puts its tables into the cards; a blank cell keeps the old cards. */
	private void atomsMenuItemActionPerformed() {
		atomsEditor.setVisible(true);
		// New cards are filled, so if the editor's data fails, the list keeps the old ones; both
		// are replaced only together.
		POTENTIALS pots = new POTENTIALS();
		ATOMS atoms = new ATOMS();
		try {
			atomsEditor.setFieldData(pots, atoms);
		} catch (Exception ex) {
			log.warning("Couldn't take the atoms editor's data " + ex);
			JOptionPane.showMessageDialog(this, "The atoms and potentials were not changed: every row needs\n"
					+ "x, y, z and ipot, and every potential ipot and Z.");
			return;
		}
		getCardList().put("POTENTIALS", pots);
		getCardList().put("ATOMS", atoms);
	}

	/** Runs FEFF on the cards as the components show them, in the folder of the open file. */
	private void runMenuItemActionPerformed() {
		// The window's values go into the cards even when no file is open, so the message that
		// follows loses no edits.
		CardComponentSet.getRegisteredSet().saveRegisteredComponentsData();
		if (getInpFile() == null) {
			JOptionPane.showMessageDialog(this, "Please save the file first: FEFF runs in its folder.");
			return;
		}
		ExecuteDialog dialog = new ExecuteDialog(this, feffInp);
		dialog.setVisible(true);
		// Started after setVisible returns, with the cards saved above.
		dialog.beginTheExecution();
	}

	/**
	 * Runs rdinp on the open file and on its cards as Jfeff writes them, and shows where the
	 * module input that rdinp writes differs, or why it couldn't be checked.
	 */
	private void verifyOpenFile() {
		try {
			// The outer catch also covers a temp directory that can't be made or removed; the
			// finally removes it even when the check throws.
			File dir = edu.washington.jfeff.util.File.createTempDir();
			try {
				// The open file's checksums come first; the same cards are then written to the
				// temp folder as feff.inp and compared. same[n] covers mod(n+1).inp, so [true,
				// false, true, ...] lists " mod2.inp".
				long[] sums = new InpOutputVerifier(getInpFile()).getChecksums();
				File written = new File(dir, "feff.inp");
				FeffInp.writeCardsToInp(written, getCardList());
				boolean[] same = new InpOutputVerifier(written).verify(sums);
				String differ = "";
				for (int n = 0; n < same.length; n++) {
					if (!same[n])
						differ += " mod" + (n + 1) + ".inp";
				}
				// When every module matches, nothing is shown.
				if (differ.length() > 0)
					JOptionPane.showMessageDialog(this, "The file as Jfeff writes it gives other module input than "
							+ getInpFile() + ":\n" + differ);
			} finally {
				edu.washington.jfeff.util.File.remove(dir);
			}
		} catch (Exception ex) {
			log.warning("Couldn't verify " + getInpFile() + " " + ex);
			JOptionPane.showMessageDialog(this, "Couldn't verify " + getInpFile() + "\n\n" + ex.getMessage());
		}
	}

	/** The recently used files, newest first. */
	private ArrayList<String> getRecentFiles() {
		ArrayList<String> files = new ArrayList<String>();
		Main.Preferences prefs = Main.getPreferences();
		// Empty slots are skipped, so the list can be shorter than getRecentMenuItemCount.
		for (int n = 0; n < prefs.getRecentMenuItemCount(); n++) {
			String entry = prefs.getRecentMenuItemEntry(n);
			if (entry != null)
				files.add(entry);
		}
		return files;
	}

	/** Puts a file first in the recently used files. */
	private void addRecentFile(File file) {
		ArrayList<String> files = getRecentFiles();
		// Removing the path first avoids a duplicate: with [a, b, c], opening b gives [b, a, c].
		// Entries beyond the slot count are dropped.
		files.remove(file.getAbsolutePath());
		files.add(0, file.getAbsolutePath());
		Main.Preferences prefs = Main.getPreferences();
		for (int n = 0; n < files.size() && n < prefs.getRecentMenuItemCount(); n++)
			prefs.setRecentMenuItemEntry(files.get(n), n);
		buildFileMenu();
	}

	private void openMenuItemActionPerformed() {
		// A null file makes the chooser start in its default folder.
		JFileChooser fileChooser = new JFileChooser(getInpFile());
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			openWithMessage(fileChooser.getSelectedFile());
		}
	}

	private void openWithMessage(File file) {
		try {
			openFile(file);
		} catch (Exception ex) {
			log.warning("Couldn't open " + file + " " + ex);
			JOptionPane.showMessageDialog(this, "Couldn't open " + file + "\n\n" + ex.getMessage());
			return;
		}
		// The check runs only after a successful open, on the file that just became current.
		if (Main.getPreferences().getVerifyOpenFiles())
			verifyOpenFile();
	}

	private void saveAsMenuItemActionPerformed() {
		JFileChooser fileChooser = new JFileChooser(getInpFile());
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			saveWithMessage(fileChooser.getSelectedFile());
		}
	}

	private void saveWithMessage(File file) {
		try {
			saveFile(file);
		} catch (Exception ex) {
			log.warning("Couldn't save " + file + " " + ex);
			JOptionPane.showMessageDialog(this, "Couldn't save " + file + "\n\n" + ex.getMessage());
		}
	}

	/** Shows the main window; Main.main has already set up the logs. */
	public static void main(String[] args) {
		// The window is built and shown on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new MainFrame().setVisible(true);
			}
		});
	}

	/**
	 * All of these are set by initComponents, which the constructor calls before anything else
	 * uses them.
	 */
	private AtomsEditor atomsEditor;
	private JPanel cardsPanel;
	private JScrollPane cardsScrollPane;
	private JMenu editMenu;
	private JMenu fileMenu;
	private HelpFrame helpFrame;
	private JMenu helpMenu;
	private JMenuBar mainMenuBar;
	private JMenu plotMenu;
	private JMenu runMenu;
}
