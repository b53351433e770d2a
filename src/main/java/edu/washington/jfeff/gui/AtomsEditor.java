/*
 * Edits two linked tables in a dialog: potentials (ipot, atomic number, tag and numeric settings)
 * and atoms (x, y, z, ipot, tag, comment), where each atom's ipot is picked from a combo box
 * listing potential row indices. Data comes in through setComponentData or by importing a text
 * file of coordinates, and goes back out through setFieldData into POTENTIALS and ATOMS objects.
 * One popup menu adds, removes, copies and pastes rows, and picks the table to act on from the
 * name of the table that opened it. Paste, remove and import call updatePotentials to renumber
 * ipot values and rebuild the combo box, then notifyPotentialsChanged sends the potentials row
 * count to registered listeners. A nested modal dialog confirms the import's line layout, and
 * AtomicNumbers maps element symbols to atomic numbers for it.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.cards.ATOMS;
import edu.washington.jfeff.inp.cards.POTENTIALS;
import edu.washington.jfeff.util.ExtensionFileFilter;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/** A Dialog for editing the atomic coordinate data.
 This dialog displays POT and ATOMS data in two tables and
 provides add- remove- copy- and paste functionality.

 The modifiers for copy and paste operations are used by the
 paste event to determine whether to paste before the selected
 row (no modifiers) or after the selected row (SHIFT).
 */
public class AtomsEditor extends javax.swing.JDialog
{
        /**
         * Package-level logger. Each constructor assigns it last, so only event handlers that run
         * after construction use it.
         */
        private Logger log;

        /**
         * Modal dialog over the owner frame. The order matters: initComponents creates the tables
         * and menus that postInitComponents then wires up, and setLocationRelativeTo uses the size
         * that pack gave the dialog so it can center over the owner.
         */
        public AtomsEditor (Frame owner)
        {
                super (owner, true);
                initComponents ();
                postInitComponents ();
                setLocationRelativeTo (owner);
                log = Logger.getLogger (AtomsEditor.class.getPackage().getName());
        }

        /**
         * Ownerless variant used by main. JDialog's no-argument constructor makes a modeless
         * dialog, and no centering is done here.
         */
        public AtomsEditor ()
        {
                initComponents ();
                postInitComponents();
                log = Logger.getLogger (AtomsEditor.class.getPackage().getName());
        }

        // Components set up after the generated initComponents.
        private void postInitComponents ()
        {
                // number of rows in potential table.
                int potRows = potentialsTable.getRowCount ();

                // Set up integer selection boxes for each atom
                // based on the user-defined potentials.
                JComboBox comboBox = new JComboBox();

                // At this point the potentials model still holds the four blank rows from
                // initComponents, so ipot cells 0 to 3 are filled and the box offers 0, 1, 2 and
                // 3. updatePotentials and setComponentData repeat this same loop when the
                // potentials change.
                for (int n = 0; n < potRows; n++)
                {
                        Integer ipot = new Integer (n);
                        potentialsTable.setValueAt (ipot, n, 0);
                        comboBox.addItem (ipot);
                }
                // This box is also the column 3 editor component. With rows 2, 5 and 6 selected,
                // choosing 1 writes 1 into the ipot of all three rows and then clears the
                // selection, so later events from the box skip this branch. With a single row
                // selected, only the editor's normal commit stores the value.
                comboBox.addActionListener
                        (new ActionListener () {
                        public void actionPerformed (ActionEvent actionEvent) {
                                // A negative index means nothing is selected, which happens while
                                // the box is being emptied with removeAllItems; such events are
                                // ignored.
                                if (((JComboBox) actionEvent.getSource()).getSelectedIndex()<0) return;
                                // If more than row is selected, set values for all rows.
                                if (atomsTable.getSelectedRowCount()>1)
                                {
                                        Integer i = (Integer) ((JComboBox) actionEvent.getSource()).getSelectedItem();
                                        int[] rows = atomsTable.getSelectedRows();
                                        for (int n=0; n<rows.length; n++)
                                        {
                                                // Column 3 is the ipot column of the atoms table.
                                                atomsTable.setValueAt(i, rows[n], 3);

                                        }
                                        // unselect rows
                                        atomsTable.clearSelection ();
                                }
                        }
                }
                );

                // Wrapping the box in a DefaultCellEditor lets other methods get the same box back
                // through getComponent() on column 3's editor. updatePotentials, setComponentData
                // and the add handler all depend on this. Editing starts on a single click.
                DefaultCellEditor cellEditor = new DefaultCellEditor (comboBox);
                cellEditor.setClickCountToStart(1);
                atomsTable.getColumnModel().getColumn (3).setCellEditor (cellEditor);

                // Set up popup menu (e.g. "Cut/Paste")
                PopupListener popupListener = new PopupListener();
                // One listener serves both tables. JPopupMenu.show records the clicked table as
                // the menu's invoker, and each menu handler reads that invoker's name to decide
                // which table to change.
                potentialsTable.addMouseListener(popupListener);
                atomsTable.addMouseListener(popupListener);

                // Set up xyz file filter
                ExtensionFileFilter xyzFileFilter = new ExtensionFileFilter ("xyz");
                // Adds an xyz extension filter to the import chooser next to its default filter.
                fileChooser.addChoosableFileFilter (xyzFileFilter);

                // disable tablecolumn reordering
                atomsTable.getTableHeader().setReorderingAllowed (false);
                // With reordering disabled, view column indices stay equal to model column
                // indices, so the fixed indices used through JTable (3 for ipot, 0 for the
                // potential number) keep pointing at the same data.
                potentialsTable.getTableHeader().setReorderingAllowed (false);
        }

        /**
         * Mouse listener shared by both tables that opens the add/remove/copy/paste menu at the
         * click position.
         */
        class PopupListener extends MouseAdapter
        {
                /**
                 * The popup trigger depends on the platform: some systems report it on press and
                 * others on release, so both events are checked.
                 */
                public void mousePressed(MouseEvent e) {
                        maybeShowPopup(e);
                }

                /**
                 * Release half of the platform-dependent trigger check.
                 */
                public void mouseReleased(MouseEvent e) {
                        maybeShowPopup(e);
                }

                /**
                 * Passing the clicked table as the component makes it the popup's invoker, and the
                 * menu handlers rely on that.
                 */
                private void maybeShowPopup(MouseEvent e) {
                        if (e.isPopupTrigger()) {
                                tablePopupMenu.show(e.getComponent(),
                                        e.getX(), e.getY());
                        }
                }
        }

        /**
         * Builds the popup menu, file chooser, both tables in titled panels and the File menu,
         * then packs the dialog. The table names set here are the strings the popup handlers
         * compare.
         */
        private void initComponents()
        {//GEN-BEGIN:initComponents
                tablePopupMenu = new JPopupMenu();
                addMenuItem = new JMenuItem();
                removeMenuItem = new JMenuItem();
                jSeparator2 = new JSeparator();
                copyMenuItem = new JMenuItem();
                pasteMenuItem = new JMenuItem();
                fileChooser = new JFileChooser();
                jPanel1 = new JPanel();
                jScrollPane1 = new JScrollPane();
                potentialsTable = new JTable();
                jPanel2 = new JPanel();
                jScrollPane2 = new JScrollPane();
                atomsTable = new JTable();
                jMenuBar1 = new JMenuBar();
                jMenu1 = new JMenu();
                importMenuItem = new JMenuItem();
                jSeparator1 = new JSeparator();
                closeMenuItem = new JMenuItem();

                // Only a starting value; every show() call replaces the invoker with the table
                // that was clicked.
                tablePopupMenu.setInvoker (potentialsTable);
                addMenuItem.setText ("add");
                addMenuItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                addMenuItemActionPerformed(evt);
                        }
                });

                tablePopupMenu.add (addMenuItem);

                removeMenuItem.setText ("remove");
                removeMenuItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                removeMenuItemActionPerformed(evt);
                        }
                });

                tablePopupMenu.add (removeMenuItem);

                tablePopupMenu.add (jSeparator2);

                copyMenuItem.setText ("copy rows");
                copyMenuItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                copyMenuItemActionPerformed(evt);
                        }
                });

                tablePopupMenu.add (copyMenuItem);

                pasteMenuItem.setText ("paste rows");
                pasteMenuItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                pasteMenuItemActionPerformed(evt);
                        }
                });

                tablePopupMenu.add (pasteMenuItem);

                // A null directory makes the chooser open in the user's default directory.
                fileChooser.setCurrentDirectory(null);
                fileChooser.setDialogTitle("Import Data");
                setTitle("Atoms Data Editor");
                setName("AtomsEditor");
                // Titled panel with a one-pixel empty border around the potentials scroll pane.
                jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), "Potentials", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 12)));
                jPanel1.setFont(new Font("Dialog", 0, 11));
                // Starts with four empty rows and seven columns. Column 0 holds the ipot number
                // that updatePotentials keeps equal to the row index, and column 1 holds the
                // atomic number Z.
                potentialsTable.setModel(new DefaultTableModel(
                        new Object [][] {
                                {null, null, null, null, null, null, null},
                        {null, null, null, null, null, null, null},
                        {null, null, null, null, null, null, null},
                        {null, null, null, null, null, null, null}
                        },
                        new String [] {
                                "ipot", "Z", "tag", "lmax1", "lmax2", "xnatph", "spinph"
                        }
                ) {
                        // Column classes choose the renderers and editors, so edited cells hold
                        // Integer or Double values, and setFieldData casts to exactly those types.
                        Class[] types = new Class [] {
                                Integer.class, Integer.class, String.class, Integer.class, Integer.class, Double.class, Double.class
                        };

                        // The index ranges over the seven model columns; reordering is disabled,
                        // so no other index reaches here.
                        public Class getColumnClass(int columnIndex) {
                                return types [columnIndex];
                        }
                }
                );
                // Cell blocks can be selected, but every handler uses only the selected rows.
                potentialsTable.setColumnSelectionAllowed(true);
                // Each popup handler compares against this name to route its action to the
                // potentials table.
                potentialsTable.setName("potentialsTable");
                jScrollPane1.setViewportView(potentialsTable);

                // The scroll pane's preferred width is 585 and it can grow. Its height is fixed at
                // 83, with up to 18 pixels of gap below.
                GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
                jPanel1.setLayout(jPanel1Layout);
                jPanel1Layout.setHorizontalGroup(
                        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                             .addContainerGap()
                             .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 585, Short.MAX_VALUE)
                             .addContainerGap())
                );
                jPanel1Layout.setVerticalGroup(
                        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                             .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                             .addContainerGap(18, Short.MAX_VALUE))
                );
                // Titled panel for the atoms table, built like the potentials panel.
                jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), "Atoms", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 12)));
                jPanel2.setFont(new Font("Dialog", 0, 11));
                jScrollPane2.setBorder(null);
                // Starts with five empty rows. Column 3 is ipot and uses the combo box editor
                // installed by postInitComponents.
                atomsTable.setModel(new DefaultTableModel(
                        new Object [][] {
                                {null, null, null, null, null, null},
                        {null, null, null, null, null, null},
                        {null, null, null, null, null, null},
                        {null, null, null, null, null, null},
                        {null, null, null, null, null, null}
                        },
                        new String [] {
                                "x", "y", "z", "ipot", "tag", "comment"
                        }
                ) {
                        // Coordinates are Double and ipot is Integer; updatePotentials and
                        // setFieldData cast to these types.
                        Class[] types = new Class [] {
                                Double.class, Double.class, Double.class, Integer.class, String.class, String.class
                        };

                        public Class getColumnClass(int columnIndex) {
                                return types [columnIndex];
                        }
                }
                );
                atomsTable.setColumnSelectionAllowed(true);
                // Each popup handler compares against this name to route its action to the atoms
                // table.
                atomsTable.setName("atomsTable");
                jScrollPane2.setViewportView(atomsTable);

                // The atoms scroll pane has a preferred width of 585 and height of 382, and it
                // grows in both directions.
                GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
                jPanel2.setLayout(jPanel2Layout);
                jPanel2Layout.setHorizontalGroup(
                        jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel2Layout.createSequentialGroup()
                             .addContainerGap()
                             .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 585, Short.MAX_VALUE)
                             .addContainerGap())
                );
                jPanel2Layout.setVerticalGroup(
                        jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel2Layout.createSequentialGroup()
                             .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
                             .addContainerGap())
                );
                // File menu with Import Data and Close.
                jMenuBar1.setFont(new Font("Dialog", 0, 11));
                jMenu1.setText("File");
                jMenu1.setFont(new Font("Dialog", 0, 11));
                importMenuItem.setFont(new Font("Dialog", 0, 11));
                importMenuItem.setText("Import Data");
                importMenuItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                importMenuItemActionPerformed(evt);
                        }
                });

                jMenu1.add (importMenuItem);

                jMenu1.add (jSeparator1);

                closeMenuItem.setFont(new Font("Dialog", 0, 11));
                closeMenuItem.setText("Close");
                closeMenuItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                closeMenuItemActionPerformed(evt);
                        }
                });

                jMenu1.add (closeMenuItem);

                jMenuBar1.add(jMenu1);

                setJMenuBar(jMenuBar1);

                // Both panels share the width. The potentials panel stays at its preferred height
                // and the atoms panel takes the remaining height.
                GroupLayout layout = new GroupLayout(getContentPane());
                getContentPane().setLayout(layout);
                layout.setHorizontalGroup(
                        layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                             .addContainerGap()
                             .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                  .add(GroupLayout.LEADING, jPanel2, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                  .add(GroupLayout.LEADING, jPanel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                             .addContainerGap())
                );
                layout.setVerticalGroup(
                        layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                             .addContainerGap()
                             .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                             .addPreferredGap(LayoutStyle.RELATED)
                             .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                             .addContainerGap())
                );
                // pack sizes the dialog before the owner constructor centers it.
                pack();
        }//GEN-END:initComponents

        /**
         * Pastes the copy buffer of the invoking table. Buffer rows go above the lowest selected
         * row, or below it when Shift is held. Example: row 2 selected and 3 buffered rows:
         * without Shift they land at 2, 3 and 4 and the old row 2 moves to 5; with Shift they land
         * at 3, 4 and 5.
         */
        private void pasteMenuItemActionPerformed (ActionEvent evt)
        {//GEN-FIRST:event_pasteMenuItemActionPerformed
                // figure out which table invoked the event.
                String name = ((JPopupMenu) ((JMenuItem)evt.getSource()).getParent()).getInvoker().getName();
                // The invoker is whichever table opened the popup, as recorded by PopupListener.
                if (name.equals ("potentialsTable"))
                {
                        // getSelectedRow gives the lowest selected index, or -1 with no selection.
                        // Without Shift, -1 makes the method return; with Shift, -1 becomes 0, so
                        // the buffer is pasted at the top.
                        int insertAt = potentialsTable.getSelectedRow ();

                        // If shift was pressed, insert at next line
                        if ((evt.getModifiers() & ActionEvent.SHIFT_MASK)!=0) insertAt++;

                        // Make sure the copy buffer exists and
                        // contains at least one line
                        // and that the insertion point is not -1 (selection)
                        if ((potentialsCopyBuffer == null) ||
                                (potentialsCopyBuffer.size ()<=0) ||
                                (insertAt == -1)) return;

                        // The buffer is known to be non-empty and insertAt is at least 0 here.
                        DefaultTableModel model = (DefaultTableModel) potentialsTable.getModel();

                        // Each buffered row is copied into a new Vector, so the same buffer can be
                        // pasted again and no two model rows share one vector.
                        Iterator<Vector> i = potentialsCopyBuffer.iterator();
                        while (i.hasNext()) model.insertRow((insertAt++), new Vector (i.next()));

                        // Pasted rows keep their old ipot numbers. updatePotentials renumbers
                        // column 0 to 0..n-1 and adds entries to the atoms' combo box, and the
                        // listeners then get the larger count.
                        updatePotentials ();
                        notifyPotentialsChanged ();

                }
                else if (name.equals ("atomsTable"))
                {
                        // Same insertion rule as the potentials branch: the lowest selected row,
                        // plus one with Shift.
                        int insertAt = atomsTable.getSelectedRow ();

                        // If Shift was pressed, insert at next line
                        if ((evt.getModifiers() & ActionEvent.SHIFT_MASK)!=0) insertAt++;

                        // Make sure the copy bufer exists and
                        // contains at least one line
                        // and that the insertion point is not -1 (selection)
                        if ((atomsCopyBuffer == null) ||
                                (atomsCopyBuffer.size ()<=0) ||
                                (insertAt==-1)) return;

                        // Atom rows have no dependents, so this branch does no renumbering or
                        // notification.
                        DefaultTableModel model = (DefaultTableModel) atomsTable.getModel();

                        // Rows are copied one by one into consecutive positions, the same way as
                        // for potentials.
                        Iterator<Vector> i = atomsCopyBuffer.iterator();
                        while (i.hasNext()) model.insertRow((insertAt++), new Vector (i.next()));
                }
        }//GEN-LAST:event_pasteMenuItemActionPerformed

        /**
         * One buffer per table, filled by copy and read by paste. It stays null until the first
         * copy on that table.
         */
        private Vector<Vector> atomsCopyBuffer;
        private Vector<Vector> potentialsCopyBuffer;

        /**
         * Copies every row from the lowest to the highest selected row, inclusive, into the
         * invoking table's buffer and replaces the old buffer.
         */
        private void copyMenuItemActionPerformed (ActionEvent evt)
        {//GEN-FIRST:event_copyMenuItemActionPerformed
                // figure out which table invoked the event.
                String name = ((JPopupMenu) ((JMenuItem)evt.getSource()).getParent()).getInvoker().getName();

                if (name.equals ("potentialsTable"))
                {
                        DefaultTableModel model = (DefaultTableModel) potentialsTable.getModel();
                        // JTable returns selected rows in ascending order, so rows[0] is the
                        // lowest and the last entry is the highest.
                        int[] rows = potentialsTable.getSelectedRows ();

                        // If nothing is selected, don't proceed
                        if (rows.length==0) return;

                        // getDataVector is the model's own list of row vectors. The buffer
                        // therefore holds the live rows, and edits made after copying show up in a
                        // later paste.
                        Vector data = model.getDataVector ();
                        potentialsCopyBuffer = new Vector<Vector> ();

                        // All the work happens in the loop header. Example: selected rows 1 and 4
                        // start the iterator at 1 and add rows 1, 2, 3 and 4, so four rows are
                        // copied, including the unselected 2 and 3.
                        for(ListIterator<Vector> i = data.listIterator(rows[0]);
                                i.nextIndex() <= rows[rows.length-1];
                                potentialsCopyBuffer.add (i.next()));

                        // The logged count is the size of the range, which can be larger than the
                        // number of selected rows.
                        log.info ("Copied "+potentialsCopyBuffer.size()+" rows to potentials copy buffer");
                }
                else if (name.equals ("atomsTable"))
                {
                        DefaultTableModel model = (DefaultTableModel) atomsTable.getModel();
                        // Same range rule as the potentials branch.
                        int[] rows = atomsTable.getSelectedRows ();

                        // If nothing is selected, don't proceed
                        if (rows.length==0) return;

                        Vector data = model.getDataVector ();

                        atomsCopyBuffer = new Vector<Vector> ();

                        // Inclusive walk from the first to the last selected atom row.
                        for(ListIterator<Vector> i = data.listIterator(rows[0]);
                                i.nextIndex() <= rows[rows.length-1];
                                atomsCopyBuffer.add (i.next()));

                        log.info ("Copied "+atomsCopyBuffer.size()+" rows to atoms copy buffer");
                }
        }//GEN-LAST:event_copyMenuItemActionPerformed

        /**
         * Hides the dialog without disposing it, so the table contents stay available for
         * setFieldData or for showing the dialog again.
         */
        private void closeMenuItemActionPerformed (ActionEvent evt)
        {//GEN-FIRST:event_closeMenuItemActionPerformed
                this.setVisible (false);
        }//GEN-LAST:event_closeMenuItemActionPerformed

        /**
         * Asks for a file, guesses the line layout from the first non-comment line, lets the user
         * confirm it, then reads the file again to fill the atoms table. The potentials table is
         * rebuilt with one row per distinct atomic number.
         */
        private void importMenuItemActionPerformed (ActionEvent evt)
        {//GEN-FIRST:event_importMenuItemActionPerformed
                // Blocks until the chooser closes. Any result other than approval leaves both
                // tables untouched.
                int returnVal = fileChooser.showOpenDialog (this);

                if (returnVal==JFileChooser.APPROVE_OPTION)
                {
                        File xyzFile = fileChooser.getSelectedFile ();

                        try
                        {
                                // Check format of file.
                                BufferedReader r = new BufferedReader (new InputStreamReader (new FileInputStream (xyzFile)));
                                String line;

                                // A number is an optional sign followed by either digits with an
                                // optional fraction or a fraction with a leading dot, and there is
                                // no exponent. So "2", "-1.5", "3." and ".25" match, while "1e-3"
                                // does not. A symbol is a letter followed by letters, digits or
                                // underscores, such as "Fe" or "Fe2". This pattern reads a symbol,
                                // then x y z.
                                Pattern str_xyz = Pattern.compile ("^\\s*([A-Za-z]\\w*)\\s+" +
                                        "([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+" +
                                        "([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+" +
                                        "([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s*$");
                                // Reads x y z, then a symbol; the whole line must match, with only
                                // whitespace allowed around the fields.
                                Pattern xyz_str = Pattern.compile ("^\\s*([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+" +
                                        "([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+" +
                                        "([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+" +
                                        "([A-Za-z]\\w*)\\s*$");
                                // Reads an unsigned integer, then x y z. A line of four plain
                                // integers such as "0 0 0 26" also matches here, so it is guessed
                                // as this layout, and the user can change that in the dialog.
                                Pattern int_xyz = Pattern.compile ("^\\s*(\\d+)\\s+" +
                                        "([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+" +
                                        "([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+" +
                                        "([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s*$");
                                // Reads x y z, then an unsigned integer.
                                Pattern xyz_int = Pattern.compile ("^\\s*([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+" +
                                        "([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+" +
                                        "([-+]?(?:(?:\\d+(?:\\.\\d*)?)|(?:\\.\\d+)))\\s+" +
                                        "(\\d+)\\s*$");

                                // A comment line is optional whitespace followed by '#'; blank
                                // lines do not count. If the file is empty or holds only comments,
                                // readLine returns null, the matcher call throws, and the generic
                                // catch below shows the error message.
                                Pattern commentPattern = Pattern.compile ("^\\s*\\#.*");

                                // Search for first non-comment line:
                                line = r.readLine();
                                while (commentPattern.matcher(line).matches()) line = r.readLine();

                                // Inspect the line to determine file type.
                                XYZSelectionDialog xyzSelectionDialog = new XYZSelectionDialog (this);
                                // A symbol starts with a letter, so a line that begins (or, for
                                // xyz_str, ends) with an atomic number falls through to int_xyz
                                // (xyz_int).
                                if (str_xyz.matcher(line).matches()) xyzSelectionDialog.str_xyzRadioButton.setSelected (true);
                                else if (xyz_str.matcher(line).matches()) xyzSelectionDialog.xyz_strRadioButton.setSelected (true);
                                else if (int_xyz.matcher(line).matches()) xyzSelectionDialog.int_xyzRadioButton.setSelected (true);
                                else if (xyz_int.matcher(line).matches()) xyzSelectionDialog.xyz_intRadioButton.setSelected(true);
                                else
                                {
                                        // When no pattern fits, no radio button is preselected and
                                        // the label asks the user to choose a layout.
                                        xyzSelectionDialog.xyzDialogLabel.setText ("Please select the xyz file type");
                                }

                                // Prompt user for file type.
                                XYZSelectionDialog.FileType ftype = xyzSelectionDialog.promptUser ();

                                // promptUser blocks until the dialog closes. The result is UNKNOWN
                                // after cancel or after ok with nothing selected, and null if the
                                // window's own close control was used.
                                log.info ("xyzDialog returned "+ftype);

                                // Select pattern for file type
                                Pattern tpat;
                                // Anything other than the four layouts, including null and
                                // UNKNOWN, throws into the generic catch, so cancelling also shows
                                // the parse error message.
                                if (ftype == XYZSelectionDialog.FileType.INT_XYZ) tpat = int_xyz;
                                else if (ftype == XYZSelectionDialog.FileType.XYZ_INT) tpat = xyz_int;
                                else if (ftype == XYZSelectionDialog.FileType.STR_XYZ) tpat = str_xyz;
                                else if (ftype == XYZSelectionDialog.FileType.XYZ_STR) tpat = xyz_str;
                                else throw new Exception ("Unknown XYZ file type");

                                // Now re-parse file with selected data.

                                // Set up various data structures in which to store
                                // data.  We will empty out all the values stored
                                // in the ATOM table.
                                DefaultTableModel model = (DefaultTableModel) atomsTable.getModel();

                                // set of potential numbers
                                LinkedHashSet potNumbers = new LinkedHashSet();
                                // parallel data array for atom potential numbers
                                ArrayList<Integer> atomPotentials = new ArrayList();

                                // The atoms table is cleared only after a layout has been chosen,
                                // so cancelling leaves it as it was.
                                model.setRowCount(0);

                                // The first pass consumed lines. Reopening the file starts again
                                // at line one, so the first data line gets parsed too.
                                r.close();
                                r = new BufferedReader (new InputStreamReader (new FileInputStream (xyzFile)));

                                int xgroup, ygroup, zgroup, pgroup;
                                // Maps regex groups to fields. Example: "Fe 1.0 2.0 3.0" under
                                // str_xyz gives group 1 "Fe" and groups 2 to 4 as the coordinates.
                                // Under xyz_str the symbol is group 4.
                                if (tpat==str_xyz || tpat==int_xyz)
                                {
                                        // atom id precedes the coordinates
                                        xgroup = 2;
                                        ygroup = 3;
                                        zgroup =4;
                                        pgroup = 1;
                                }
                                else
                                {
                                        // atom id follows the coordinates
                                        xgroup = 1;
                                        ygroup = 2;
                                        zgroup = 3;
                                        pgroup=4;
                                }
                                // Counts parsed atom rows, which keeps atomPotentials parallel to
                                // the rows added to the model.
                                int atomNum = 0;
                                // Reads until the reader reports no more ready input.
                                while (r.ready())
                                {
                                        line = r.readLine();
                                        Matcher m = tpat.matcher (line);
                                        // Matching lines become atom rows and comment lines are
                                        // skipped. Any other line, including a blank one, throws
                                        // and ends the import.
                                        if (m.matches())
                                        {
                                                // Extract atom symbol, potential number, and xyz coords
                                                // add potential number if necessary
                                                String atomId = m.group (pgroup);
                                                if ((atomId != null) && (atomId.length()>0))
                                                {
                                                        Integer potential;
                                                        // For symbol layouts, the String overload of
                                                        // AtomicNumbers.get turns "fe" or "Fe2" into 26 and
                                                        // returns null for an unknown symbol. For number
                                                        // layouts the digits are parsed directly, so "26"
                                                        // gives 26.
                                                        if ((tpat==str_xyz) || (tpat==xyz_str)) potential = atomicNumbers.get (atomId);
                                                        else
                                                        {
                                                                potential = new Integer (atomId);
                                                        }
                                                        // The linked set drops duplicates but keeps
                                                        // first-seen order, and that order decides the
                                                        // potential numbering below.
                                                        potNumbers.add (potential);
                                                        // atomNum equals the list size here, so this
                                                        // appends.
                                                        atomPotentials.add (atomNum, potential);
                                                }
                                                // The tag column gets the identifier text exactly as
                                                // read. The ipot of 0 is a placeholder that the
                                                // remapping below replaces.
                                                model.addRow(new Object[] {
                                                        // x coord
                                                Double.parseDouble(m.group(xgroup)),
                                                        // y coord
                                                Double.parseDouble(m.group(ygroup)),
                                                        // z coord
                                                Double.parseDouble(m.group(zgroup)),
                                                        // potential number (none)
                                                0, atomId, ""});

                                                // Only matched lines advance the count, which keeps
                                                // it equal to the number of atom rows.
                                                atomNum++;

                                        } else if (!commentPattern.matcher(line).matches())
                                                throw new Exception ("Error parsing file "+xyzFile);

                                }
                                // The second reader is closed after the last line is read.
                                r.close();

                                // Update the potentials table.
                                Iterator<Integer> i = potNumbers.iterator();
                                // Old potentials are discarded; the new rows come from potNumbers
                                // only.
                                model = (DefaultTableModel) potentialsTable.getModel();
                                model.setRowCount(0);
                                int ipot=0;
                                while (i.hasNext())
                                {
                                        Integer num = i.next();
                                        // num has static type Integer, so the get(Integer)
                                        // overload runs and returns a symbol such as "Fe" for 26.
                                        // The lmax and phase columns are left empty.
                                        model.addRow (new Object[] {ipot++, num, atomicNumbers.get(num), null, null, null, null});
                                }

                                // Renumbers column 0, rebuilds the atoms' combo box and notifies
                                // listeners. The atom ipots are still the placeholder 0 at this
                                // point.
                                updatePotentials ();
                                notifyPotentialsChanged ();

                                // Re-map atom potentials
                                // We create a reverse association between
                                // potential numbers and potential row indices
                                HashMap<Integer, Integer> reversePots = new HashMap ();
                                // Builds a map from atomic number to ipot row. Example: atoms O,
                                // Fe, O give potentials (0, 8, "O") and (1, 26, "Fe"), so the map
                                // is {8 to 0, 26 to 1}.
                                Iterator<Vector> vi = model.getDataVector().iterator();
                                while (vi.hasNext())
                                {
                                        Vector v = vi.next();
                                        reversePots.put ((Integer) v.get(1), (Integer) v.get(0));
                                }
                                // Update atom model
                                model = (DefaultTableModel) atomsTable.getModel();
                                // Writes straight into the model's row vectors. Each row pairs
                                // with the atomPotentials entry recorded for it, so the example
                                // atoms get ipot 0, 1 and 0.
                                vi = model.getDataVector().iterator();
                                Iterator pi = atomPotentials.iterator();
                                while (vi.hasNext())
                                {
                                        Vector v = vi.next();
                                        v.set (3, reversePots.get(pi.next()));
                                }


                        } catch (FileNotFoundException ex)
                        {
                                // A missing file is only logged; no message is shown to the user.
                                log.warning ("Couldn't find file "+xyzFile);
                        } catch (Exception ex)
                        {
                                // Any other failure is logged, reported in a message box, and
                                // printed with its stack trace.
                                log.warning (ex.toString());
                                JOptionPane.showMessageDialog (this,
                                        "An error occured while parsing "+xyzFile+".\n\n"+
                                        "Please check that the file is a valid xyz file.");
                                ex.printStackTrace();
                        }
                }
        }//GEN-LAST:event_importMenuItemActionPerformed

        /**
         * Removes the selected rows from the invoking table. For potentials, it first clears the
         * atom ipots that the removal could make stale.
         */
        private void removeMenuItemActionPerformed (ActionEvent evt)
        {//GEN-FIRST:event_removeMenuItemActionPerformed
                // figure out which table invoked the event.
                String name = ((JPopupMenu) ((JMenuItem)evt.getSource()).getParent()).getInvoker().getName();
                if (name.equals ("potentialsTable"))
                {
                        DefaultTableModel model = (DefaultTableModel) potentialsTable.getModel();

                        // need to re-set potential ipot values
                        // for atoms that use potentials beyond the
                        // first selected value

                        int[] rows = potentialsTable.getSelectedRows();

                        // With nothing selected, neither table changes and listeners are not
                        // notified.
                        if (rows.length>0)
                        {
                                // number of atom rows
                                int atomsRows = atomsTable.getRowCount ();

                                // Only the first selected row's number is used. Column 0 equals
                                // the row index because updatePotentials keeps it that way.
                                Integer ppot = (Integer) potentialsTable.getValueAt (rows[0], 0);

                                log.finer ("removing potential " + ppot + " at index " + rows[0]);

                                // set to null the potentials of atoms using
                                // the removed potential or any after it.
                                for (int j=0; j < atomsRows; j++)
                                {
                                        Integer apot = (Integer) atomsTable.getValueAt (j, 3);
                                        // Example: potentials 0 to 3, and row 1 is removed. Atoms
                                        // with ipot 1, 2 or 3 become null, and updatePotentials
                                        // later turns them into 0. Atoms pointing to a later
                                        // potential are not shifted down; atoms with ipot 0 keep
                                        // it.
                                        if ((apot!=null) && (apot.compareTo(ppot)>=0))
                                        {
                                                // Column 3 is the atoms' ipot column.
                                                atomsTable.setValueAt (null, j, 3);
                                        }
                                }

                                // Delete in reverse order of selection to avoid collision
                                // errors.
                                for (int n = (rows.length-1); n >=0; n--)
                                {
                                        // Example: selected rows 1 and 3 remove row 3 first, then
                                        // row 1, so row 1's index is still valid when its turn
                                        // comes.
                                        model.removeRow(rows[n]);
                                }
                                // If no rows are left, add a new row
                                if (model.getRowCount()==0) model.addRow (new Vector());
                                // Renumbers the remaining potentials to 0..n-1, shrinks the combo
                                // box, and turns the nulled atom ipots into 0 before notifying.
                                updatePotentials ();
                                notifyPotentialsChanged ();
                        }
                } else if (name.equals ("atomsTable"))
                {
                        // Atom removal touches no other table.
                        DefaultTableModel model = (DefaultTableModel) atomsTable.getModel();

                        int[] rows = atomsTable.getSelectedRows();

                        if (rows.length>0)
                        {
                                // Delete in reverse order of selection to avoid collision
                                // errors.
                                for (int n = (rows.length-1); n >=0; n--)
                                {
                                        // Same highest-first order as for potentials, so the lower
                                        // indices stay valid.
                                        model.removeRow(rows[n]);
                                }
                                // If no rows are left, add a new row
                                if (model.getRowCount()==0) model.addRow (new Vector());

                        }
                }
        }//GEN-LAST:event_removeMenuItemActionPerformed

        /**
         * Adds one row to the invoking table: potentials are appended, and atoms are inserted
         * above the lowest selected row.
         */
        private void addMenuItemActionPerformed (ActionEvent evt)
        {//GEN-FIRST:event_addMenuItemActionPerformed
                // figure out which table invoked the event.
                String name = ((JPopupMenu) ((JMenuItem)evt.getSource()).getParent()).getInvoker().getName();
                if (name.equals ("potentialsTable"))
                {
                        DefaultTableModel model = (DefaultTableModel) potentialsTable.getModel();

                        // The new potential's number is the old row count. For example, four rows
                        // give a new row 4 with ipot 4.
                        int newPotId = model.getRowCount ();
                        // Growing the row count appends one blank row.
                        model.setRowCount (newPotId+1);
                        // Column 0 is set to the new index, which matches the numbering that
                        // updatePotentials keeps.
                        potentialsTable.setValueAt (new Integer (newPotId), newPotId, 0);

                        // The new number is added directly to the shared combo box, with no full
                        // rebuild through updatePotentials.
                        JComboBox box = (JComboBox) ((DefaultCellEditor) atomsTable.getColumnModel().getColumn(3).getCellEditor()).getComponent();
                        box.addItem (new Integer (newPotId));
                        notifyPotentialsChanged();
                } else if (name.equals ("atomsTable"))
                {
                        DefaultTableModel model = (DefaultTableModel) atomsTable.getModel();

                        // getSelectedRow gives the lowest selected index.
                        int insertAt = atomsTable.getSelectedRow ();

                        // insert at end if no row is selected
                        if (insertAt != -1) model.insertRow (insertAt, new Object[] {});
                        else model.setRowCount (model.getRowCount()+1);

                }
        }//GEN-LAST:event_addMenuItemActionPerformed

        /** Adjust potential values of atoms such that
         they reflect the index number of the potential
         in the potentials table.  This includes adding
         or removing values in the potentials combobox
         editor on the ipot column for atoms.
         */
        private void updatePotentials ()
        {
                // Update the values of the potential combobox editor.
                int potRows = potentialsTable.getRowCount ();
                // This is the shared editor box installed by postInitComponents.
                JComboBox box = (JComboBox) ((DefaultCellEditor) atomsTable.getColumnModel().getColumn(3).getCellEditor()).getComponent();

                // Keep a copy of the atoms data before the combo box is emptied: rebuilding the box
                // sets the ipot of a multi-row selection, so the rows themselves are copied.
                Vector tableData = new Vector ();
                // Each row vector is copied, so values that the combo listener writes during the
                // rebuild do not reach the snapshot.
                for (Object row : ((DefaultTableModel) atomsTable.getModel()).getDataVector()) tableData.add (new Vector ((Vector) row));

                // Emptying and then refilling the box changes its selection and fires action
                // events into the listener from postInitComponents.
                box.removeAllItems();
                for (int n = 0; n < potRows; n++)
                {
                        Integer ipot = new Integer (n);
                        // Column 0 is rewritten to the row index, so ipot numbers stay 0..n-1
                        // after inserts and deletes.
                        potentialsTable.setValueAt (ipot, n, 0);
                        box.addItem (ipot);
                }
                // Update the potential values associated with
                // each atom from the copied data.
                int atomsRows = atomsTable.getRowCount();

                // The snapshot was taken from this same table, so it has one entry for each row
                // visited here.
                for (int n = 0; n < atomsRows; n++)
                {
                        Integer i = (Integer) ((Vector) tableData.get (n)).get(3);
                        // A missing ipot, such as one nulled by remove or a blank row, becomes
                        // potential 0.
                        if (i==null) i = new Integer (0);
                        // Setting the value through the table fires update events, so the display
                        // refreshes.
                        atomsTable.setValueAt (i, n, 3);
                }
        }

        /** Initialize gui components with data from POT and ATOMS
         data objects.

         @param pots
         The input POTENTIALS data
         @param atoms
         The input ATOMS data
         */
        public void setComponentData (POTENTIALS pots, ATOMS atoms)
        {
                // First we initialize the POT table.
                DefaultTableModel model = (DefaultTableModel) potentialsTable.getModel();
                // Clears the old potentials so the table shows exactly the given items.
                model.setRowCount (0);
                // Row order follows the POTENTIALS iterator.
                Iterator<POTENTIALS.POTENTIALITEM> pi = pots.iterator();
                while (pi.hasNext())
                {
                        POTENTIALS.POTENTIALITEM item = pi.next();
                        model.addRow (new Object[] {
                                item.IPOT, item.Z, item.TAG, item.LMAX1,
                                item.LMAX2, item.XNATPH, item.SPINPH
                        });
                }

                // Now we initialize the atom-potential selection list.
                int potRows = potentialsTable.getRowCount ();
                // Same rebuild as updatePotentials, but without the atom snapshot, because the
                // atoms table is refilled from scratch right after.
                JComboBox box = (JComboBox) ((DefaultCellEditor) atomsTable.getColumnModel().getColumn(3).getCellEditor()).getComponent();
                box.removeAllItems();
                for (int n = 0; n < potRows; n++)
                {
                        Integer ipot = new Integer (n);
                        // Overwrites the IPOT just copied from each item with its row index. For
                        // example, items with IPOT 0, 2 and 5 become 0, 1 and 2, while atom IPOT
                        // values below are copied unchanged.
                        potentialsTable.setValueAt (ipot, n, 0);
                        box.addItem (ipot);
                }

                // And finally, we initialize the ATOMS table.
                model = (DefaultTableModel) atomsTable.getModel();
                // Clears the old atoms before the items are added.
                model.setRowCount (0);
                // Each ATOMITEM becomes one row in iterator order.
                Iterator<ATOMS.ATOMITEM> ai = atoms.iterator();
                while (ai.hasNext())
                {
                        ATOMS.ATOMITEM item = ai.next();
                        model.addRow (new Object[] {
                                item.X, item.Y, item.Z,
                                item.IPOT, item.TAG, item.COMMENT
                        });
                }

                // Notify listeners of the potential count
                notifyPotentialsChanged ();
        }

        /** The converse of setComponentData, this method
         is used to query the gui components for necessary input.

         @param pots
         POTENTIALS data in which to store recovered information.
         @param atoms
         ATOMS data in which to store recovered information.
         */
        public void setFieldData (POTENTIALS pots, ATOMS atoms)
        {
                // First potentials data.
                DefaultTableModel model = (DefaultTableModel) potentialsTable.getModel();
                // The model's live row list, read in row order.
                Vector data = model.getDataVector ();
                Iterator<Vector> i = data.iterator();

                ArrayList aList = new ArrayList ();
                while (i.hasNext())
                {
                        Vector row = i.next();
                        POTENTIALS.POTENTIALITEM item = new POTENTIALS.POTENTIALITEM ();
                        // IPOT and Z are unboxed without a null check. A row whose Z cell is still
                        // empty, as after the add menu item, throws here.
                        item.IPOT = ((Integer) row.elementAt(0)).intValue();

                        item.Z = ((Integer) row.elementAt(1)).intValue();
                        // For the tag and the four optional columns, an empty cell leaves whatever
                        // value the new item already holds.
                        if (row.elementAt(2) != null) item.TAG = (String) row.elementAt(2);

                        Object d = row.elementAt(3);
                        if (d!=null) item.LMAX1 = ((Integer) d).intValue();

                        d = row.elementAt(4);
                        if (d!=null) item.LMAX2 = ((Integer) d).intValue();

                        d = row.elementAt(5);
                        if (d!=null) item.XNATPH = ((Double) d).doubleValue();

                        d = row.elementAt(6);
                        if (d!=null) item.SPINPH = ((Double) d).doubleValue();

                        aList.add (item);
                }
                // The whole potentials list is replaced by the rows read here.
                pots.setPotentials (aList);

                // Now Atoms data
                model = (DefaultTableModel) atomsTable.getModel();
                // The atoms rows are read the same way, in table order.
                data = model.getDataVector ();
                i = data.iterator();

                aList = new ArrayList ();
                while (i.hasNext())
                {
                        Vector row = i.next();
                        ATOMS.ATOMITEM item = new ATOMS.ATOMITEM ();
                        // Number cells are copied by cast with no null handling. An empty tag or
                        // comment keeps the item's "" default.
                        item.X = (Double) row.elementAt(0);
                        item.Y = (Double) row.elementAt(1);
                        item.Z = (Double) row.elementAt(2);
                        // IPOT has no default here: a null cell stores null into the item field as
                        // it is.
                        item.IPOT = (Integer) row.elementAt(3);
                        if (row.elementAt(4) != null) item.TAG = (String) row.elementAt(4);
                        if (row.elementAt(5) != null) item.COMMENT = (String) row.elementAt(5);
                        aList.add (item);
                }
                // The whole atoms list is replaced.
                atoms.setAtoms (aList);

        }


        /**
         * Standalone launcher that builds and shows an ownerless editor on the event dispatch
         * thread.
         */
        public static void main (String args[])
        {
                EventQueue.invokeLater (new Runnable() {

                        public void run ()
                        { new AtomsEditor().setVisible (true); }
                });
        }

        /**
         * Modal chooser for the four line layouts. The importer preselects a button and may
         * replace the label text, then promptUser blocks until ok or cancel and returns the
         * choice.
         */
        private static class XYZSelectionDialog extends JDialog
        {
                /**
                 * Package-visible so the importer can replace the text when no layout matched.
                 */
                JLabel xyzDialogLabel = new JLabel ();
                JRadioButton str_xyzRadioButton = new JRadioButton ();
                JRadioButton int_xyzRadioButton = new JRadioButton ();
                JRadioButton xyz_intRadioButton = new JRadioButton ();
                JRadioButton xyz_strRadioButton = new JRadioButton ();
                /**
                 * All four buttons share one group, so at most one is selected, and none is
                 * selected until the importer or the user picks one.
                 */
                ButtonGroup xyzButtonGroup = new ButtonGroup ();
                JButton xyzDialogCancelButton = new JButton ();
                JButton xyzDialogOkButton = new JButton ();

                /**
                 * Kept only to center the dialog in promptUser.
                 */
                JDialog owner;

                /**
                 * Stays null until ok or cancel sets it, so closing the window by its title bar
                 * returns null.
                 */
                private FileType returnType;

                /**
                 * UNKNOWN stands for cancel, or for ok with no button selected.
                 */
                enum FileType
                {
                        UNKNOWN, STR_XYZ, XYZ_STR, INT_XYZ, XYZ_INT;
                }

                /** Creates new form XYZSelectionDialog */
                public XYZSelectionDialog (JDialog owner)
                {
                        // setModal below makes setVisible block the caller until the dialog is
                        // hidden.
                        super (owner);
                        this.owner = owner;
                        // The window close control disposes the dialog without setting returnType.
                        setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
                        setTitle("Import XYZ file type");
                        setModal (true);
                        setResizable (false);

                        xyzDialogLabel.setText ("This file appears to have the following xyz format.");
                        xyzButtonGroup.add (str_xyzRadioButton);
                        str_xyzRadioButton.setText("Atom_symbol x y z");
                        str_xyzRadioButton.setBorder (BorderFactory.createEmptyBorder(0, 0, 0, 0));
                        str_xyzRadioButton.setMargin(new Insets(0, 0, 0, 0));

                        xyzButtonGroup.add (xyz_strRadioButton);
                        xyz_strRadioButton.setText("x y z Atom_symbol");
                        xyz_strRadioButton.setBorder (BorderFactory.createEmptyBorder(0, 0, 0, 0));
                        xyz_strRadioButton.setMargin(new Insets(0, 0, 0, 0));

                        xyzButtonGroup.add(int_xyzRadioButton);
                        int_xyzRadioButton.setText("atomic_number x y z");
                        int_xyzRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                        int_xyzRadioButton.setMargin(new Insets(0, 0, 0, 0));

                        xyzButtonGroup.add(xyz_intRadioButton);
                        xyz_intRadioButton.setText("x y z atomic_number");
                        xyz_intRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                        xyz_intRadioButton.setMargin(new Insets(0, 0, 0, 0));

                        // Ok maps the selected button to a FileType.
                        xyzDialogOkButton.setText("ok");
                        xyzDialogOkButton.addActionListener (new ActionListener() {
                                public void actionPerformed (ActionEvent evt) {
                                        xyzDialogOkButtonActionPerformed (evt);
                                }
                        });

                        // Cancel always returns UNKNOWN.
                        xyzDialogCancelButton.setText("cancel");
                        xyzDialogCancelButton.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent evt) {
                                        xyzDialogCancelButtonActionPerformed(evt);
                                }
                        });

                        // The label sits on top, the radio buttons are indented by 12 pixels, and
                        // ok and cancel share a baseline at the bottom.
                        GroupLayout xyzSelectionDialogLayout = new GroupLayout(getContentPane());
                        getContentPane().setLayout(xyzSelectionDialogLayout);
                        xyzSelectionDialogLayout.setHorizontalGroup(
                                xyzSelectionDialogLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(xyzSelectionDialogLayout.createSequentialGroup()
                                     .addContainerGap()
                                     .add(xyzSelectionDialogLayout.createParallelGroup(GroupLayout.LEADING)
                                          .add(xyzSelectionDialogLayout.createSequentialGroup()
                                               .add(xyzSelectionDialogLayout.createParallelGroup(GroupLayout.TRAILING)
                                                    .add(xyzSelectionDialogLayout.createSequentialGroup()
                                                         .add(12, 12, 12)
                                                         .add(xyzSelectionDialogLayout.createParallelGroup(GroupLayout.TRAILING)
                                                              .add(GroupLayout.LEADING, int_xyzRadioButton)
                                                              .add(GroupLayout.LEADING, xyz_intRadioButton)
                                                              .add(GroupLayout.LEADING, xyz_strRadioButton)
                                                              .add(GroupLayout.LEADING, str_xyzRadioButton))
                                                         .addPreferredGap(LayoutStyle.RELATED, 138, Short.MAX_VALUE))
                                                    .add(xyzSelectionDialogLayout.createSequentialGroup()
                                                         .add(xyzDialogOkButton)
                                                         .addPreferredGap(LayoutStyle.RELATED)))
                                               .add(xyzDialogCancelButton))
                                          .add(xyzDialogLabel))
                                     .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        );
                        xyzSelectionDialogLayout.setVerticalGroup(
                                xyzSelectionDialogLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(xyzSelectionDialogLayout.createSequentialGroup()
                                     .addContainerGap()
                                     .add(xyzDialogLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                     .addPreferredGap(LayoutStyle.RELATED)
                                     .add(str_xyzRadioButton)
                                     .addPreferredGap(LayoutStyle.RELATED)
                                     .add(xyz_strRadioButton)
                                     .addPreferredGap(LayoutStyle.RELATED)
                                     .add(int_xyzRadioButton)
                                     .addPreferredGap(LayoutStyle.RELATED)
                                     .add(xyz_intRadioButton)
                                     .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                     .add(xyzSelectionDialogLayout.createParallelGroup(GroupLayout.BASELINE)
                                          .add(xyzDialogCancelButton)
                                          .add(xyzDialogOkButton))
                                     .addContainerGap())
                        );
                }

                /**
                 * Packs and centers the dialog each time. setVisible blocks because the dialog is
                 * modal, and it returns after a button handler hides and disposes the dialog.
                 */
                public FileType promptUser ()
                {
                        pack ();
                        setLocationRelativeTo (owner);
                        setVisible (true);
                        return returnType;
                }

                private void xyzDialogCancelButtonActionPerformed(ActionEvent evt)
                {//GEN-FIRST:event_xyzDialogCancelButtonActionPerformed
                        // The importer treats UNKNOWN as an error and aborts the import.
                        returnType = FileType.UNKNOWN;
                        setVisible (false);
                        dispose ();
                }//GEN-LAST:event_xyzDialogCancelButtonActionPerformed

                private void xyzDialogOkButtonActionPerformed(ActionEvent evt)
                {//GEN-FIRST:event_xyzDialogOkButtonActionPerformed
                        // The button group allows only one selection, so the order of these checks
                        // does not change the result.
                        if (xyz_intRadioButton.isSelected())
                        {
                                returnType = FileType.XYZ_INT;
                        }
                        else if (int_xyzRadioButton.isSelected())
                        {
                                returnType = FileType.INT_XYZ;
                        }
                        else if (xyz_strRadioButton.isSelected())
                        {
                                returnType = FileType.XYZ_STR;
                        }
                        else if (str_xyzRadioButton.isSelected())
                        {
                                returnType = FileType.STR_XYZ;
                        }
                        else
                        {
                                // No file type selected.
                                returnType = FileType.UNKNOWN;
                        }
                        // Hiding the dialog releases the blocked setVisible call in promptUser.
                        setVisible (false);
                        dispose ();
                }//GEN-LAST:event_xyzDialogOkButtonActionPerformed
        }

        /**
         * Listeners receive the potentials row count through notifyPotentialsChanged.
         */
        private ArrayList<PotentialsChangedListener> potentialsListeners = new ArrayList ();
        private JMenuItem addMenuItem;
        private JTable atomsTable;
        private JMenuItem closeMenuItem;
        private JMenuItem copyMenuItem;
        private JFileChooser fileChooser;
        private JMenuItem importMenuItem;
        private JMenu jMenu1;
        private JMenuBar jMenuBar1;
        private JPanel jPanel1;
        private JPanel jPanel2;
        private JScrollPane jScrollPane1;
        private JScrollPane jScrollPane2;
        private JSeparator jSeparator1;
        private JSeparator jSeparator2;
        private JMenuItem pasteMenuItem;
        private JTable potentialsTable;
        private JMenuItem removeMenuItem;
        private JPopupMenu tablePopupMenu;

        /**
         * Adds a listener; the same listener can be added more than once and is then notified once
         * per entry.
         */
        public void addPotentialsChangedListener (PotentialsChangedListener listener)
        { potentialsListeners.add (listener); }

        /**
         * Removes one occurrence of the listener.
         */
        public void removePotentialsChangedListener (PotentialsChangedListener listener)
        { potentialsListeners.remove (listener); }

        /**
         * Callback receiving the number of rows in the potentials table after a change, including
         * any blank rows.
         */
        public interface PotentialsChangedListener
        {
                void firePotentialsChangedEvent (int potentials);
        }

        /**
         * Called after paste, import and remove on potentials, after adding a potential, and after
         * setComponentData.
         */
        private void notifyPotentialsChanged ()
        {
                // The count is taken once and sent to every listener in registration order.
                int potentials = potentialsTable.getRowCount();
                Iterator<PotentialsChangedListener> i = potentialsListeners.iterator();
                while (i.hasNext()) i.next().firePotentialsChangedEvent(potentials);
        }

        /**
         * One static instance, built when the class initializes and shared by all imports.
         */
        private static AtomicNumbers atomicNumbers = new AtomicNumbers ();
        
        /** A hashmap of atom names and their atomic number.
         * The keys are always upper-case.
         */
        public static class AtomicNumbers extends HashMap<String, Integer>
        {
                /**
                 * Fills the map with uppercase element symbols as keys.
                 */
                public AtomicNumbers ()
                {
                        // 111 is the initial capacity, which matches the 111 symbols added.
                        super (111);
                        // Alternating symbol and number pairs with uppercase symbols, numbered 1
                        // through 111.
                        Object [] atoms = new Object [] {
                                "H",1, "HE", 2, "LI", 3, "BE", 4, "B", 5,
                                "C", 6, "N", 7, "O", 8, "F", 9, "NE", 10,
                                "NA", 11, "MG", 12, "AL", 13, "SI", 14, "P", 15,
                                "S", 16, "CL", 17, "AR", 18, "K", 19, "CA", 20,
                                "SC", 21, "TI", 22, "V", 23, "CR", 24, "MN", 25,
                                "FE",26, "CO", 27, "NI", 28, "CU", 29, "ZN", 30,
                                "GA", 31, "GE", 32, "AS", 33, "SE", 34, "BR", 35,
                                "KR", 36, "RB", 37, "SR", 38, "Y", 39, "ZR", 40,
                                "NB", 41, "MO", 42, "TC", 43, "RU", 44, "RH",45,
                                "PD", 46, "AG", 47, "CD", 48, "IN", 49, "SN", 50,
                                "SB", 51, "TE", 52, "I", 53, "XE", 54, "CS",55,
                                "BA", 56, "LA", 57, "CE", 58, "PR", 59, "ND",60,
                                "PM", 61, "SM", 62, "EU", 63, "GD", 64, "TB",65,
                                "DY", 66, "HO", 67, "ER", 68, "TM", 69, "YB",70,
                                "LU", 71, "HF", 72, "TA", 73, "W", 74, "RE",75,
                                "OS", 76, "IR", 77, "PT", 78, "AU", 79, "HG",80,
                                "TL", 81, "PB", 82, "BI", 83, "PO", 84, "AT",85,
                                "RN", 86, "FR", 87, "RA", 88, "AC", 89, "TH",90,
                                "PA", 91, "U", 92, "NP", 93, "PU", 94, "AM",95,
                                "CM", 96, "BK", 97, "CF", 98, "ES", 99, "FM",100,
                                "MD", 101, "NO", 102, "LR", 103, "RF", 104, "DB",105,
                                "SG", 106, "BH", 107, "HS", 108, "MT", 109, "DS",110,
                                "RG", 111
                        };
                        // Checked only when assertions are enabled.
                        assert (atoms.length%2)==0;
                        // Each pair is stored as symbol to number, with the number parsed from its
                        // string form.
                        for (int n = 0; n < atoms.length; n+=2) put (atoms[n].toString(),
                                new Integer (atoms[n+1].toString()));
                }

                /**
                 * This overloads Map.get(Object) and is chosen when the argument's static type is
                 * String. One or two letters followed by digits lose the digits, so "Fe2" gives
                 * "FE" and then 26. "fe" also gives 26. "Fe_1" and "Abc1" find no key and give
                 * null.
                 */
                public Integer get (String atom)
                {
                        // The digit stripping applies only to a symbol of one or two letters
                        // followed by digits.
                        if (atom.matches("[A-Za-z]{1,2}\\d+$")) return super.get (atom.toUpperCase().replaceFirst("\\d+$", ""));
                        return super.get (atom.toUpperCase());
                }

                /**
                 * The Integer argument makes the call pick get(Integer) rather than
                 * Map.get(Object).
                 */
                public String get (int number)
                { return get (new Integer(number)); }

                /** Note that the return value has its second character (if it exists)
                 * lower-case
                 */
                public String get (Integer number)
                {
                        // Linear search over all entries. It returns the symbol for the first
                        // equal value, or null if the number is absent or null.
                        Iterator<Map.Entry<String, Integer>> i = entrySet().iterator();
                        // Linear search over all entries.
                        while (i.hasNext())
                        {
                                Map.Entry<String, Integer> e = i.next();
                                if (e.getValue().equals (number))
                                {
                                        String key = e.getKey();
                                        // String.replace changes every occurrence of the second
                                        // character. For the keys in this table that gives "FE" to
                                        // "Fe" and "CL" to "Cl".
                                        if (key.length()>1) return key.replace(key.charAt(1),
                                                Character.toLowerCase (key.charAt(1)));
                                        // One-letter symbols such as "H" or "U" are returned
                                        // unchanged.
                                        return key;
                                }
                        }
                        return null;
                }

                private AtomicNumbers (Map<Class, Class> map) {}

                private AtomicNumbers (int n) {}

                private AtomicNumbers (int n, int l) {}
        }
}
