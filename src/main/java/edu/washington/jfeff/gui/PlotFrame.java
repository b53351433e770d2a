/*
 * Loads text files of whitespace-separated numeric columns and plots each one as a line series on
 * a JFreeChart scatter plot, with a table of the loaded data sets beneath it. Each DataSet holds
 * one file's columns in memory. MyTableModel keeps one row per entry in dataSets, and refresh()
 * rebuilds those rows from that list, so row i and dataSets index i name the same set. Each table
 * edit reaches a model listener, which copies the edited value into the matching DataSet and calls
 * addToChart to rebuild the chart from the visible sets. An optional polling thread per set
 * rereads its file when the file's modification time increases and passes the new columns to the
 * event thread.
 */
package edu.washington.jfeff.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Ellipse2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.DefaultXYDataset;

public class PlotFrame extends JFrame {
    /**
     * These strings must match the static int field names below exactly, because the constructor
     * looks each one up by reflection and stores its position in it; for example "DOMAIN" sits at
     * position 3, so DOMAIN becomes 3.
     */
    static String[] TableColumns = {
        "VISIBLE", "NAME", "FILE", "DOMAIN", "RANGE", "COLOR", "RELOAD", "DELETE"
    };
    /**
     * Header text in the same order as TableColumns; getColumnCount returns its length, 8.
     */
    static String[] ColumnNames = {
        "Visible", "Name", "File", "Domain", "Range", "Color", "Reload", "Delete"
    };
    /**
     * Column indexes into both the table and each row's Object array; they stay 0 until a
     * PlotFrame is constructed and are shared by every instance and inner class.
     */
    static int VISIBLE, NAME, FILE, DOMAIN, RANGE, COLOR, RELOAD, DELETE;

    Logger log = Logger.getLogger(PlotFrame.class.getPackage().getName());

    /**
     * Created in the constructor; addToChart does nothing while it is null, which happens if the
     * constructor returned early from the reflection loop.
     */
    JFreeChart chart;
    /**
     * Starting folder for the Open dialog; each opened file's parent replaces it.
     */
    File dataDir;
    /**
     * Index i here matches row i of dSetsTable; the listener, the spinner editor and addToChart
     * all depend on this.
     */
    ArrayList<DataSet> dataSets;

    /**
     * Steps run in a fixed order: the column index fields are set first because every getColumn
     * call uses them, and initComponents must run before dSetsTable is touched.
     */
    public PlotFrame() {
        // Assign the column index constants from their position in TableColumns
        Iterator<String> i = Arrays.asList(TableColumns).iterator();
        int n = 0;
        while (i.hasNext()) {
            String s = i.next();
            try {
                // getDeclaredField finds the static field by name, and setInt ignores the instance
                // for a static field; if any lookup fails the constructor returns here, so
                // initComponents never runs and chart stays null.
                Field f = PlotFrame.class.getDeclaredField(s);
                f.setInt(this, n++);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }

        initComponents();

        // Replaces the placeholder DefaultTableModel from initComponents; the table rebuilds its
        // columns from MyTableModel's 8 columns, so editors and widths must be set after this
        // line.
        dSetsTable.setModel(new MyTableModel());
        dSetsTable.getTableHeader().setReorderingAllowed(false);

        TableColumnModel model = dSetsTable.getColumnModel();

        JSpinner spinner = new JSpinner();
        // Starts at 1 with bounds 1 to 10; SpinnerCellEditor lowers the maximum to the file's
        // column count each time editing begins.
        spinner.setModel(new SpinnerNumberModel(1, 1, 10, 1));
        model.getColumn(DOMAIN).setCellEditor(new SpinnerCellEditor(spinner));

        // A second spinner, so the domain and range editors never share one value.
        spinner = new JSpinner();
        spinner.setModel(new SpinnerNumberModel(1, 1, 10, 1));
        model.getColumn(RANGE).setCellEditor(new SpinnerCellEditor(spinner));
        
        model.getColumn(COLOR).setCellRenderer(new ColorRenderer(true));
        model.getColumn(COLOR).setCellEditor(new ColorEditor());

        model.getColumn(VISIBLE).setPreferredWidth(10);
        model.getColumn(FILE).setPreferredWidth(200);
        model.getColumn(DOMAIN).setPreferredWidth(10);
        model.getColumn(RANGE).setPreferredWidth(10);
        model.getColumn(COLOR).setPreferredWidth(10);
        model.getColumn(RELOAD).setPreferredWidth(10);
        model.getColumn(DELETE).setPreferredWidth(10);


        ((SpinnerCellEditor)dSetsTable.getColumnModel().
                getColumn(DOMAIN).getCellEditor()).spinner.
                addChangeListener(
            new ChangeListener() {

                // Each spinner step fires a full data-changed event, which arrives at the model
                // listener as an UPDATE while the spinner is still the active editor, so the chart
                // follows the spinner live.
                public void stateChanged(ChangeEvent changeEvent) {
                    log.fine("Spinner " + DOMAIN + " changed");
                    ((MyTableModel)dSetsTable.getModel()).fireTableDataChanged();
                }
            });
        ((SpinnerCellEditor)dSetsTable.getColumnModel().
                getColumn(RANGE).getCellEditor()).spinner.
                addChangeListener(
            new ChangeListener() {

                public void stateChanged(ChangeEvent changeEvent) {
                    log.fine("Spinner " + RANGE + " changed");
                    ((MyTableModel)dSetsTable.getModel()).fireTableDataChanged();
                }
            });
        // Routes on the cell currently being edited, read from the table, not on the rows in the
        // event, because fireTableDataChanged events also have type UPDATE and cover every row.
        dSetsTable.getModel().addTableModelListener(
                new TableModelListener() {
                    public void tableChanged(TableModelEvent event) {
                        log.fine("Table data changed");
                        if (event.getType() == TableModelEvent.INSERT) {
                            log.fine("Rows inserted");
                        } else if (event.getType() == TableModelEvent.DELETE) {
                            log.fine("Rows removed");
                        } else if (event.getType() == TableModelEvent.UPDATE) {
                            // Both values are -1 when no editor is active, as after loadData's
                            // refresh and fireTableDataChanged; such events return here without
                            // redrawing.
                            int row = dSetsTable.getEditingRow();
                            int col = dSetsTable.getEditingColumn();
                            log.fine("row, column updated " +row+", "+col);
                            if (row == -1) {
                                return;
                            }
                            // A -1 column falls into this branch, which then skips both
                            // assignments and only redraws.
                            if ((col == RANGE || col == DOMAIN) ||  col == -1) {
                                if (col == RANGE) {
                                    // Reads the spinner's current value rather than the table
                                    // model's, because during a spin the editor has not yet
                                    // committed it to the row.
                                    dataSets.get(row).rangeColumn =
                                            (Integer)((SpinnerCellEditor)dSetsTable.getCellEditor(row, RANGE)).
                                                    getCellEditorValue();
                                } else if (col == DOMAIN) {
                                    dataSets.get(row).domainColumn =
                                            (Integer)((SpinnerCellEditor)dSetsTable.getCellEditor(row, DOMAIN)).
                                                    getCellEditorValue();
                                }
                                log.fine("range, domain updated " +
                                        dataSets.get(row).rangeColumn+", "+dataSets.get(row).domainColumn);
                                addToChart();
                            } else if (col == VISIBLE) {
                                // Commits reach here through setValueAt and fireTableCellUpdated
                                // while JTable still reports the edited cell; addToChart then
                                // reads the checkbox from the model row.
                                log.fine("row "+row+" isSelected = "+
                                    ((Boolean)dSetsTable.getCellEditor(row, VISIBLE).getCellEditorValue()).toString());
                                addToChart();
                            } else if (col == COLOR) {
                                // Value from ColorEditor after its dialog closes; the null check
                                // only guards the log call.
                                Color c = (Color)dSetsTable.getCellEditor(row, COLOR).getCellEditorValue();
                                dataSets.get(row).setColor(c);
                                if (c != null)
                                    log.fine("row "+row+" Color = "+c.toString());
                                addToChart();
                            } else if (col == DELETE) {
                                // Only a commit of true deletes; unchecking the box does nothing.
                                if ((Boolean)dSetsTable.getCellEditor(row, DELETE).getCellEditorValue()) {
                                    try {
                                        log.info("Removing row "+row);
                                        // The poller is stopped before the set is removed, then
                                        // refresh rebuilds the rows so the remaining row indexes
                                        // line up with dataSets again.
                                        dataSets.get(row).watchFile(false);
                                        dataSets.remove(row);
                                        MyTableModel model = (MyTableModel)dSetsTable.getModel();
                                        model.refresh();
                                        // Fired after refresh so the table reads the rebuilt rows.
                                        model.fireTableRowsDeleted(row,row);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    addToChart();
                                }
                            } else if (col == RELOAD) {
                                // Checking starts a new PollingThread; unchecking only clears the
                                // running flag, and that thread ends after its current sleep.
                                if ((Boolean)dSetsTable.getCellEditor(row, RELOAD).getCellEditorValue()) {
                                    log.info("Starting reload thread for dataset "+row);
                                    dataSets.get(row).watchFile(true);
                                } else {
                                    log.info("Stopping reload thread for "+row);
                                    dataSets.get(row).watchFile(false);
                                }
                            }
                        }
						
                    }
                });

        // Empty placeholder; addToChart swaps in a fresh dataset on each redraw.
        DefaultXYDataset dataSet = new DefaultXYDataset();
        // Blank titles, and the three false flags turn off the legend, tooltips and URLs.
        chart = ChartFactory.createScatterPlot("", "", "", dataSet,
                    PlotOrientation.VERTICAL, false, false, false);
        ChartPanel chartPanel = new ChartPanel(chart);
        plotPanel.add(chartPanel);

        XYPlot xyplot = chart.getXYPlot();
        XYLineAndShapeRenderer  renderer   = new XYLineAndShapeRenderer();
        // A 2-by-2 circle is set as the shape, but shapes are hidden, so only the lines show.
        Ellipse2D.Double smcirc = new Ellipse2D.Double(0, 0, 2, 2);
        renderer.setShape(smcirc);
        renderer.setLinesVisible(true);
        renderer.setShapesVisible(false);

        xyplot.setRenderer(renderer);

        dataSets = new ArrayList<DataSet>();
        // Falls back to /tmp when the user.home property is absent.
        dataDir = new File(System.getProperty("user.home", "/tmp"));

        // Both the Close menu item and the window's close button dispose the frame, so this
        // handler runs in either case and clears running on every set's poller.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent windowEvent) {
                Iterator<DataSet> i = dataSets.iterator();
                while (i.hasNext()) {
                    i.next().watchFile(false);
                }
            }
        });
    }

    /**
     * Builds the frame, then looks for xmu.dat in dir and, if present, loads it and plots column 4
     * against column 1.
     */
    public PlotFrame(File dir) {
        this();
        dataDir = dir;
        File dataFile = new File(dataDir, "xmu.dat");
        try {
            if (dataFile.exists()) {
                DataSet s = loadData(dataFile);
                // loadData chose range 4 only when the file has at least 4 columns, otherwise 2;
                // this sets 4 on both the DataSet and its table row.
                s.rangeColumn = 4;
                MyTableModel model = (MyTableModel)dSetsTable.getModel();
                // loadData appended the set, so its row is the last one, rowCount - 1.
                model.setValueAt(new Integer(4), model.getRowCount()-1, RANGE);
                model.fireTableDataChanged();
                addToChart();
            }
        } catch (Exception ex) {
            // A failure is logged and shown in a dialog; the frame stays open with whatever loaded
            // before the error.
            log.warning("An unexpected error occured while parsing '" +
                dataFile + "' " + ex.toString());
            JOptionPane.showMessageDialog(this,
                "An unexpected error occured while parsing " + dataFile +
                ".\n\n" + ex + "\n");
            ex.printStackTrace();
        }
    }

    /**
     * One spinner serves every row of its column; the row being edited decides the spinner's
     * maximum.
     */
    class SpinnerCellEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * The constructor reads this field directly to attach its change listeners.
         */
        private JSpinner spinner;


        public SpinnerCellEditor(JSpinner spinner) {
            this.spinner = spinner;
        }

        /**
         * The Integer held by the SpinnerNumberModel, which the listener casts and stores in the
         * DataSet.
         */
        public Object getCellEditorValue() {
            return spinner.getModel().getValue();
        }

        /**
         * The cell value is set first and the maximum lowered second, then the value is clamped;
         * for a 3-column file and a cell holding 4, the spinner takes 4, the maximum becomes 3, 3
         * compared to 4 is below zero, so the value becomes 3.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                     int row, int column) {
            SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
            spinner.setValue(value);
            // dataSets.get(row) relies on the table row and the list index matching.
            model.setMaximum(dataSets.get(row).columns);
            if (((Comparable) model.getMaximum()).compareTo(model.getNumber()) < 0) {
                spinner.setValue(model.getMaximum());
            }
            return spinner;
        }
    }

    /**
     * Paints a Color cell as a solid swatch by setting the label's background, with its RGB values
     * in the tooltip.
     */
    public class ColorRenderer extends JLabel
    implements TableCellRenderer {
	/**
	 * Each border is built on first use from the table's colors at that moment and then reused for
	 * later cells.
	 */
	Border unselectedBorder = null;
	Border selectedBorder = null;
	boolean isBordered = true;
	/**
	 * Color of the cell rendered most recently; one renderer instance draws every Color cell.
	 */
	Color newColor = new Color(0);

	public ColorRenderer(boolean isBordered) {
	    this.isBordered = isBordered;
	    setOpaque(true);
	}

	public Component getTableCellRendererComponent(
                                        JTable table,
                                        Object color,
                                        boolean isSelected,
                                        boolean hasFocus,
                                        int row,
                                        int column) {
	    newColor = (Color)color;
	    setBackground(newColor);
	    if (isBordered) {
		if (isSelected) {
		    if (selectedBorder == null) {
			// A matte border 2 pixels high and 5 wide in the selection color frames the swatch
			// while the row is selected.
			selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                table.getSelectionBackground());
                    }
		    setBorder(selectedBorder);
		} else {
		    if (unselectedBorder == null) {
			unselectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                table.getBackground());
                    }
		    setBorder(unselectedBorder);
		}
	    }

	    setToolTipText("RGB value: " + newColor.getRed() + ", "
                                        + newColor.getGreen() + ", "
                                        + newColor.getBlue());
	    return this;
	}

	/**
	 * Returns the color of whichever cell was rendered last, not of a particular row.
	 */
	public Color getCurrentColor() {
	    return newColor;
	}
    }
    /**
     * Edits a Color cell through a button that opens a modal color dialog; the dialog's OK handler
     * stores the chosen color, which the table then commits into the row.
     */
    public class ColorEditor extends AbstractCellEditor
                         implements TableCellEditor,
                         ActionListener {
        Color currentColor;
        JButton button;
        JColorChooser colorChooser;
        JDialog dialog;
        /**
         * Marks clicks on the editor button; any other action command is treated as the dialog's
         * OK.
         */
        protected static final String EDIT = "edit";

        public ColorEditor() {
            button = new JButton();
            button.setActionCommand(EDIT);
            button.addActionListener(this);
            button.setBorderPainted(false);

            //Set up the dialog that the button brings up.
            colorChooser = new JColorChooser();
            // Modal, with this editor as the OK handler; passing null for Cancel means Cancel
            // leaves currentColor unchanged.
            dialog = JColorChooser.createDialog(button,
                                        "Pick a Color",
                                        true,  //modal
                                        colorChooser,
                                        this,  //OK button handler
                                        null); //no CANCEL button handler
        }

        /**
         * Handles events from the editor button and from
         * the dialog's OK button.
         */
        public void actionPerformed(ActionEvent e) {
            // Because the dialog is modal, setVisible(true) blocks until it closes, so by the time
            // fireEditingStopped runs, OK has already set currentColor and JTable commits it
            // through setValueAt.
            if (EDIT.equals(e.getActionCommand())) {
                //The user has clicked the cell, so
                //bring up the dialog.
                button.setBackground(currentColor);
                colorChooser.setColor(currentColor);
                dialog.setVisible(true);

                fireEditingStopped(); //Make the renderer reappear.

            } else { //User pressed dialog's "OK" button.
                // Taken from the chooser when OK is pressed, before the modal call above returns.
                currentColor = colorChooser.getColor();
            }
        }

        //Implement the one CellEditor method that AbstractCellEditor doesn't.
        public Object getCellEditorValue() {
            // Holds the cell's starting color until OK replaces it, or null if the cell held null.
            return currentColor;
        }

        //Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {
                        // Seeds the editor with the cell's color, which the button and chooser
                        // then show.
                        currentColor = (Color)value;
                        return button;
        }
    }

    /**
     * Builds the split pane, plot panel, table and File menu; the table gets a placeholder model
     * here that the constructor replaces.
     */
    private void initComponents() {
        jSplitPane1 = new javax.swing.JSplitPane();
        plotPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        dSetsTable = new javax.swing.JTable();
        mainMenuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        openMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        closeMenuItem = new javax.swing.JMenuItem();

        // Closing the window disposes the frame, as the Close menu item does, so windowClosed
        // stops the pollers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("PlotFrame");
        jSplitPane1.setDividerSize(6);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A weight of 0.9 gives 90 percent of any extra height to the plot above.
        jSplitPane1.setResizeWeight(0.9);
        jSplitPane1.setOneTouchExpandable(true);
        // A vertical BoxLayout lets the ChartPanel added in the constructor fill the panel.
        plotPanel.setLayout(new javax.swing.BoxLayout(plotPanel, javax.swing.BoxLayout.Y_AXIS));

        jSplitPane1.setTopComponent(plotPanel);

        // Uses the look and feel's "control" color from UIManager as the table background.
        dSetsTable.setBackground(javax.swing.UIManager.getDefaults().getColor("control"));
        dSetsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        dSetsTable.setColumnSelectionAllowed(true);
        dSetsTable.setShowHorizontalLines(false);
        dSetsTable.setShowVerticalLines(false);
        dSetsTable.setVerifyInputWhenFocusTarget(false);
        jScrollPane1.setViewportView(dSetsTable);

        jSplitPane1.setBottomComponent(jScrollPane1);

        // Font style 0 is plain, at 11 points.
        mainMenuBar.setFont(new java.awt.Font("Dialog", 0, 11));
        fileMenu.setText("File");
        fileMenu.setFont(new java.awt.Font("Dialog", 0, 11));
        openMenuItem.setFont(new java.awt.Font("Dialog", 0, 11));
        openMenuItem.setText("Open");
        openMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(openMenuItem);

        fileMenu.add(jSeparator1);

        closeMenuItem.setFont(new java.awt.Font("Dialog", 0, 11));
        closeMenuItem.setText("Close");
        closeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(closeMenuItem);

        mainMenuBar.add(fileMenu);

        setJMenuBar(mainMenuBar);

        // GroupLayout from the org.jdesktop.layout library; the split pane stretches both ways
        // from an initial 493 by 408.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSplitPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 493, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSplitPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
        );
        pack();
    }

    /**
     * dispose triggers windowClosed, which clears running on each poller.
     */
    private void closeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Lets the user pick a file, loads it as a new set and redraws; dataDir moves to the file's
     * folder even if loading then fails.
     */
    private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser(dataDir);
        fileChooser.setFileFilter(new FileFilter() {
            // Directories are always shown so the user can navigate; any other file is shown only
            // if it parses completely as a DataSet, so each listed file is read in full and the
            // trial set is discarded.
            public boolean accept(File file) {
                boolean n = true;
                if (!file.isDirectory()) {
                    try {
                        // Column 1 for both axes and a column count of 8; the constructor's
                        // parsing does not use these numbers.
                        new DataSet(file.getName(), file, 1, 1, 8);
                    } catch (Exception ex) {
                        n = false;
                    }
                }
            return n;
            }
            public String getDescription() {
                return "data files";
            }
        });
        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File dataFile = fileChooser.getSelectedFile();
            dataDir = dataFile.getParentFile();
            try {
                // loadData adds the set and its table row, and addToChart draws it.
                loadData(dataFile);
                addToChart();
            } catch (FileNotFoundException ex) {
                log.warning("Couldn't open file '" + dataFile + "' " + ex.getMessage());
                JOptionPane.showMessageDialog(this,
                    "The file " + dataFile + " could not be found.\n\n" +
                    ex + "\n");
            } catch (Exception ex) {
                log.warning("An unexpected error occured while parsing '" +
                    dataFile + "' " + ex.toString());
                JOptionPane.showMessageDialog(this,
                    "An unexpected error occured while parsing " + dataFile +
                    ".\n\n" + ex + "\n");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Counts columns from the first non-comment line, then builds a DataSet with domain column 1
     * and range column 4 if there are at least 4 columns, else 2; for example 3 columns give range
     * 2 and 6 give range 4. A parse error in the DataSet constructor propagates before anything is
     * added.
     */
    public DataSet loadData(File dataFile) throws FileNotFoundException, Exception {
        int columns = countColumnsInFile(dataFile);
        if (columns < 1) {
            throw new Exception("No columns found in file");
        }
        log.info(columns + " columns found in "+dataFile);
        int range = columns >= 4 ? 4 : 2;
        DataSet s = new DataSet(dataFile.getName(), dataFile, 1, range, columns);
        // Appended at the end, so after refresh its row is the last one.
        dataSets.add(s);
        MyTableModel model = (MyTableModel)dSetsTable.getModel();
        model.refresh();
        model.fireTableDataChanged();
        return s;
    }

    /**
     * Returns the token count of the first line that is not a comment, so "1.0 2.0 3.0" gives 3.
     * An empty file, or a blank line before any data, gives 0, which loadData rejects.
     */
    private int countColumnsInFile(File file) throws FileNotFoundException, IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        // A comment line has # as its first non-blank character.
        Pattern p = Pattern.compile("^\\s*#");
        int n = 0;
        try {
            while (reader.ready()) {
                String buff = reader.readLine();
                if (p.matcher(buff).find())
                    continue;
                StringTokenizer t = new StringTokenizer(buff);
                if (t.hasMoreTokens()) {
                    n = t.countTokens();
                }
                break;
            }
        } finally {
            reader.close();
        }
        return n;
    }

    /**
     * Holds one Object array per DataSet, with values in TableColumns order; rows are rebuilt by
     * refresh rather than kept in step field by field.
     */
    class MyTableModel extends AbstractTableModel {
        private ArrayList<Object[]> data;

        MyTableModel() {
            data = new ArrayList<Object[]>();
        }

        public int getColumnCount() {
            return ColumnNames.length;
        }

        public int getRowCount() {
            return data.size();
        }

        @Override
        public String getColumnName(int col) {
            return ColumnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data.get(row)[col];
        }

        @Override
        public Class getColumnClass(int c) {
            // The column class is taken from row 0's value, so JTable picks a checkbox for the
            // Boolean columns, a number editor for Integer unless replaced, and the custom
            // renderer for Color.
            return getValueAt(0, c).getClass();
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only the file path is read-only; the listener has no NAME branch, so an edited name
            // lives in the row until refresh rebuilds it from DataSet.name.
            if (col == FILE) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Stores the value and fires a cell update, which reaches the constructor's listener.
            data.get(row)[col] = value;
            fireTableCellUpdated(row, col);
        }

        /**
         * Appends a row for dset with visible set true and reload and delete set false, then fires
         * a full refresh of the table.
         */
        void addDataSet(DataSet dset) {
            data.add(new Object[] {
                new Boolean(true),
                dset.name,
                dset.dataFile.getAbsolutePath(),
                Integer.valueOf(dset.domainColumn),
                Integer.valueOf(dset.rangeColumn),
                dset.getColor(),
                new Boolean(false),
                new Boolean(false)
            });
            fireTableDataChanged();
        }

        /**
         * Rebuilds every row from dataSets without firing an event, so callers fire one
         * afterwards. RELOAD shows whether the set's poller is running, and DELETE is always reset
         * to false.
         */
        public void refresh() {
            data.clear();
            Iterator<DataSet> i =dataSets.iterator();
            while (i.hasNext()) {
                DataSet d = i.next();
                boolean poller = false;
                if (d.poller != null) {
                    poller = d.poller.running;
                }
                data.add(new Object[] {
                    new Boolean(d.visible),
                    d.name,
                    d.dataFile.getAbsolutePath(),
                    Integer.valueOf(d.domainColumn),
                    Integer.valueOf(d.rangeColumn),
                    d.getColor(),
                    new Boolean(poller),
                    new Boolean(false)
                });
            }
        }
    }

    //Variables declaration//GEN-BEGIN:variables
    private javax.swing.JMenuItem closeMenuItem;
    private javax.swing.JTable dSetsTable;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JMenuBar mainMenuBar;
    private javax.swing.JMenuItem openMenuItem;
    private javax.swing.JPanel plotPanel;
    //End of variables declaration//GEN-END:variables

    void addToChart(){
        // Returns when the chart was never created.
        if (chart == null) {
            return;
        }
        log.fine("rendering chart");

        // The whole dataset and renderer are rebuilt on every call, from the Swing handlers and,
        // through the event queue, from the polling thread.
        DefaultXYDataset xyDataSet = new DefaultXYDataset();

        // A new renderer each call means series colors and shape flags from earlier redraws do not
        // carry over.
        XYPlot xyplot = chart.getXYPlot();
        XYLineAndShapeRenderer  renderer   = new XYLineAndShapeRenderer();
        Ellipse2D.Double smcirc = new Ellipse2D.Double(0, 0, 2, 2);
        renderer.setShape(smcirc);
        renderer.setLinesVisible(true);

        Iterator<DataSet> i =dataSets.iterator();
        // dsetIdx counts every set and is both the series key and the table row; rseries counts
        // only visible sets and is the index the renderer uses. With three sets and the second
        // hidden, the third gets key 2 and renderer series 1.
        int dsetIdx = 0, rseries = 0;
        while (i.hasNext()) {
            DataSet dset = i.next();
            try {
                // dsetIdx is both the table row and the dataSets index.
                dset.visible = (Boolean)dSetsTable.getModel().getValueAt(dsetIdx, VISIBLE);
                if (dset.visible) {
                    // The series is a 2-row array: x values from the domain column, y values from
                    // the range column.
                    xyDataSet.addSeries(new Integer(dsetIdx), dset.getPlotData());
                    renderer.setSeriesShapesVisible(rseries, false);
                    renderer.setSeriesPaint(rseries, dset.getColor());
                    log.fine("Added series " + dsetIdx + 
                            " ["+dset.domainColumn+","+dset.rangeColumn+"] as "+
                            rseries + "; Color = "+dset.getColor());
                    rseries++;
                }
                dsetIdx++;
            } catch (Exception ex) {
                ex.printStackTrace();
                // The next set still reads its own row.
                dsetIdx++;
                // One dialog appears for each set that fails to plot.
                JOptionPane.showMessageDialog(this, "Couldn't plot " + dset.dataFile + ".\n\n" + ex + "\n");
            }
        }
        // The dataset is set before the renderer, so the new renderer applies to the rebuilt
        // series.
        xyplot.setDataset(xyDataSet);
        xyplot.setRenderer(renderer);
    }

    /**
     * One loaded file: its parsed columns, which columns are plotted, its color and visibility,
     * and an optional thread that rereads the file.
     */
    public class DataSet implements Serializable {
        String name;
        File dataFile;
        /**
         * rangeColumn and domainColumn are 1-based column numbers; columns is the count from the
         * file's first data line and caps the spinners.
         */
        int rangeColumn, domainColumn, columns;
        /**
         * Starts at 0, so the first check after a poller starts reloads the file when its
         * modification time is positive.
         */
        long lastModified;
        boolean visible;
        /**
         * Column-major: data.get(c) holds column c+1's values in line order.
         */
        ArrayList<ArrayList<Double>> data;
        Color color;
        public PollingThread poller;

        public DataSet(String name, File file, int domainColumn, int rangeColumn, int columns)
        throws FileNotFoundException, IOException {
            this.name = name;
            dataFile = file;
            this.rangeColumn = rangeColumn;
            this.domainColumn = domainColumn;
            this.columns = columns;
            visible = true;
            // Each random value is in [0, 1), so the product times 1000000000 is a non-negative
            // value below 1000000000 that fits in an int; Color(int) uses the low 24 bits as RGB.
            int newColor = (int)(StrictMath.random() * (StrictMath.random() * 1000000000));
            color = new Color(newColor);

            // The file is parsed here, so a bad token makes the constructor throw.
            data = loadData(dataFile);
        }

        /**
         * Builds a 2-by-N array from the parsed columns; a column number beyond the parsed ones
         * throws IndexOutOfBoundsException, which addToChart catches and reports.
         */
        double [][] getPlotData() {
            double[][] plotData = {
                new double[0]};

            if (data.get(domainColumn - 1) != null) {
                ArrayList<Double> dataColumn = data.get(domainColumn - 1);
                int size = dataColumn.size();
                // Both rows are sized by the domain column's length; the range loop runs over the
                // range column's own length.
                plotData = new double[2][size];
                double[] plotDataColumn = plotData[0];
                for (int n = 0; n < size; n++){
                   plotDataColumn[n] = dataColumn.get(n).doubleValue();
                }

                dataColumn = data.get(rangeColumn-1);
                size = dataColumn.size();
                plotDataColumn = plotData[1];
                for (int n = 0; n < size; n++){
                    plotDataColumn[n] = dataColumn.get(n).doubleValue();
                }
            }
            return plotData;
        }


        /** Load column data from a file
         * as an ArrayList (columns) of ArrayLists (rows)
          * */
        ArrayList<ArrayList<Double>> loadData(File file)
        throws FileNotFoundException, IOException {
            // Parses each non-comment line into Doubles, adding token k of line r to column k.
            // add(rIdx, ...) needs the column to hold exactly rIdx values already, so after "1 2"
            // a line "3 4 5" creates an empty third column and add(1, 5.0) throws
            // IndexOutOfBoundsException.
            ArrayList<ArrayList<Double>> data = new ArrayList<ArrayList<Double>>();
            BufferedReader reader = new BufferedReader(new FileReader(file));
            Pattern p = Pattern.compile("^\\s*#");
            int rIdx = 0;
            try {
                while (reader.ready()) {
                    String buff = reader.readLine();
                    if (p.matcher(buff).find())
                        continue;
                    StringTokenizer t = new StringTokenizer(buff);
                    int cIdx = 0;
                    while (t.hasMoreTokens()) {
                        ArrayList<Double> col = null;
                        if (data.size() <= cIdx) {
                            col = new ArrayList<Double>();
                            data.add(cIdx, col);
                        } else {
                            col = data.get(cIdx);
                        }
                        // A token that is not a number throws NumberFormatException out of the
                        // whole load.
                        col.add(rIdx, new Double(t.nextToken()));
                        cIdx++;
                    }
                    // Counts every non-comment line, including one with no tokens.
                    rIdx++;
                }
            } finally {
                reader.close();
            }
            return data;
        }

        public Color getColor() {
            return color;
        }

        public void setColor(Color color) {
            this.color = color;
        }

        /**
         * true always creates and starts a new thread; false only clears the flag on the current
         * poller, if there is one.
         */
        public void watchFile(boolean flag) {
            if (flag) {
                poller = new PollingThread();
                poller.running = true;
                poller.start();
            }else if (poller != null) {
                poller.running = false;
            }
        }

        /** Class to periodicaly read the data file if it is modified
         */
        class PollingThread extends Thread implements Runnable {
            /**
             * volatile so a value written on the event thread is seen by the polling loop.
             */
            public volatile boolean running;

            public void run() {
                log.info("starting PollingThread ["+this+"] for "+dataFile);
                // running is set by watchFile before start(), so a stop that comes first is kept.
                while (running) {
                    try {
                        // Checks once a second, so a stop takes effect after at most one more
                        // sleep and read.
                        Thread.sleep(1000);
                        long modified = dataFile.lastModified();
                        // lastModified is written only here, so each later change reloads once.
                        if (modified > lastModified) {
                            lastModified = modified;
                            // file has been modified
                            log.info(dataFile + " modified");
                            // Read on this thread, away from the event thread, so the table stays
                            // responsive while the file is parsed.
                            ArrayList<ArrayList<Double>> read = loadData(dataFile);
                            // The data, the chart and the table belong to the event thread.
                            EventQueue.invokeLater(() -> {
                                data = read;
                                addToChart();
                            });

                        }
                    } catch (IndexOutOfBoundsException | NumberFormatException ex) {
                    // Could be that a new column was added or removed and the watched one
                    // is missing, or that the file is read while it is being written
                        log.info("Error reading "+dataFile.getName()+"\n"+ex+"\n"+
                                "trying again," );
                    } catch (Exception ex) {
                        // Any other failure ends the thread and clears running, so the RELOAD cell
                        // shows it as off after refresh().
                        log.warning(ex.toString());
                        ex.printStackTrace();
                        running = false;
                        break;
                    }
                }
                // Logged whether the loop ended by a stop request or by an error.
                log.info("PollingThread ["+this+"] finished");
            }
        }
    }

}
