/*
 * A modal dialog that edits the shared preferences object: the local FEFF modules directory, the
 * length of the recent-files list, two file-opening options, and a named list of SSH execute
 * contexts. The constructor copies the stored values into the form. OK writes the four simple
 * options back, and Cancel reloads them from prefs; both then hide the dialog. Add and del write
 * SSH contexts to prefs at once, so those changes stay after Cancel. Browse searches a chosen
 * directory for the rdinp executable and fills the directory field with the folder that holds it.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.Main;
import edu.washington.jfeff.exec.SSHContextSettings;
import edu.washington.jfeff.util.DirectoryFileFilter;
import edu.washington.jfeff.util.FileFinder;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PreferencesDialog extends javax.swing.JDialog {
	/**
	 * Taken from Main in the constructor; every handler below reads and writes this same object,
	 * and OK, add and del change it directly.
	 */
	private Main.Preferences prefs;
	private String exeFilePath;
	/**
	 * Assigned last in the constructor; the list-click and browse handlers log warnings through
	 * it.
	 */
	private java.util.logging.Logger log;

	/**
	 * Recent-files spinner: starts at 5 and steps by 1 between 0 and 30. The constructor
	 * overwrites the start value with the stored count.
	 */
	private SpinnerNumberModel recentlyUsedSpinnerModel = 
		new SpinnerNumberModel(5, // default
				       0, //min
				       30, //max
				       1);
	private JButton addExeButton;
    private JButton browseButton;
    private JButton cancelButton;
    private JCheckBox copyOnOpenCheckBox;
    private JButton delExeButton;
    private JLabel effmodLabel;
    private JTextField exeTextField;
    private JList executeContextList;
    private JScrollPane executeContextScrollPane;
    private JFileChooser fileChooser;
    private JLabel hostLabel;
    private JTextField hostTextField;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel localContextPanel;
    private JLabel modsLabel;
    private JTextField modsTextField;
    private JButton okButton;
    private JLabel portLabel;
    private JTextField portTextField;
    private JSpinner recentlyUsedSpinner;
    private JPanel sshContextPanel;
    private JLabel titleLabel;
    private JTextField titleTextField;
    private JLabel userLabel;
    private JTextField userTextField;
    private JCheckBox verifyFilesCheckBox;
    
    public PreferencesDialog(java.awt.Frame owner) {
    	// Passing true makes the dialog modal, so showing it blocks input to the owner until OK or
    	// Cancel hides it.
    	super(owner, true);
    	
        // Every component is created here, so this must run before the stored values are copied
        // into them below. It ends with pack(), so the dialog already has its size when it is
        // centred on the owner.
        initComponents();
        
        setLocationRelativeTo(owner);
        
        prefs = Main.getPreferences();
        exeTextField.setText(prefs.getFEFFInstallDir());
        recentlyUsedSpinnerModel.setValue(prefs.getRecentMenuItemCount());
        verifyFilesCheckBox.setSelected(prefs.getVerifyOpenFiles());
        copyOnOpenCheckBox.setSelected(prefs.getCopyInpOnOpen());
        // Shows the context names that prefs reports; add and del repeat this same refresh after
        // each change.
        executeContextList.setListData(prefs.getAvailableExecuteContexts().toArray(new String[0]));
        executeContextList.clearSelection();

        log = java.util.logging.Logger.getLogger( getClass().getPackage().getName() );
    }

    /**
     * Builds and lays out three titled panels from top to bottom: local modules directory, SSH
     * contexts with the list and form side by side, and other options. The OK and Cancel row
     * follows.
     */
    private void initComponents() {
        
        fileChooser = new JFileChooser();
        okButton = new JButton();
        cancelButton = new JButton();
        localContextPanel = new JPanel();
        effmodLabel = new JLabel();
        exeTextField = new JTextField();
        browseButton = new JButton();
        sshContextPanel = new JPanel();
        executeContextScrollPane = new JScrollPane();
        executeContextList = new JList();
        addExeButton = new JButton();
        delExeButton = new JButton();
        jPanel1 = new JPanel();
        titleLabel = new JLabel();
        titleTextField = new JTextField();
        hostLabel = new JLabel();
        hostTextField = new JTextField();
        userLabel = new JLabel();
        userTextField = new JTextField();
        portLabel = new JLabel();
        portTextField = new JTextField();
        modsLabel = new JLabel();
        modsTextField = new JTextField();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        recentlyUsedSpinner = new JSpinner();
        verifyFilesCheckBox = new JCheckBox();
        copyOnOpenCheckBox = new JCheckBox();

        // Closing from the window frame disposes the dialog without copying anything into prefs,
        // while OK and Cancel only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Jfeff Settings");
        setResizable(false);
        // Font style 0 is plain; style 1, used for the labels below, is bold.
        okButton.setFont(new Font("Dialog", 0, 12));
        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setFont(new Font("Dialog", 0, 12));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        localContextPanel.setBorder(BorderFactory.createTitledBorder(null, "Local Execute Context", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 10)));
        effmodLabel.setFont(new Font("Dialog", 1, 11));
        effmodLabel.setText("FEFF Modules Directory");

        exeTextField.setToolTipText("the absolute local path for the directory containing the feff modular executables");

        browseButton.setFont(new Font("Dialog", 0, 12));
        browseButton.setText("Browse");
        browseButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        GroupLayout localContextPanelLayout = new GroupLayout(localContextPanel);
        localContextPanel.setLayout(localContextPanelLayout);
        localContextPanelLayout.setHorizontalGroup(
            localContextPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(localContextPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(effmodLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(exeTextField, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(browseButton)
                .addContainerGap())
        );
        localContextPanelLayout.setVerticalGroup(
            localContextPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(localContextPanelLayout.createSequentialGroup()
                .add(localContextPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(effmodLabel)
                    .add(browseButton)
                    .add(exeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        sshContextPanel.setBorder(BorderFactory.createTitledBorder(null, "SSH Execute Context", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 10)));
        executeContextList.setFont(new Font("Dialog", 0, 12));
        // A single click on an entry loads that context into the form beside the list.
        executeContextList.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                executeContextListMouseClicked(evt);
            }
        });

        executeContextScrollPane.setViewportView(executeContextList);

        addExeButton.setText("add");
        addExeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addExeButtonActionPerformed(evt);
            }
        });

        delExeButton.setText("del");
        delExeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                delExeButtonActionPerformed(evt);
            }
        });

        // Five label/field rows in two columns. The adds below fill the grid row by row, so each
        // label must be added directly before its field, in the order Title, Hostname, User, Port,
        // Modules Directory.
        jPanel1.setLayout(new GridLayout(5, 2, -80, 2));

        titleLabel.setFont(new Font("Dialog", 1, 11));
        titleLabel.setText("Title");
        jPanel1.add(titleLabel);
        jPanel1.add(titleTextField);

        hostLabel.setFont(new Font("Dialog", 1, 11));
        hostLabel.setText("Hostname");
        jPanel1.add(hostLabel);
        jPanel1.add(hostTextField);

        userLabel.setFont(new Font("Dialog", 1, 11));
        userLabel.setText("User");
        jPanel1.add(userLabel);
        jPanel1.add(userTextField);

        portLabel.setFont(new Font("Dialog", 1, 11));
        portLabel.setText("Port");
        jPanel1.add(portLabel);

        // Preset to 22, the standard SSH port, so add works without typing a port.
        portTextField.setText("22");
        jPanel1.add(portTextField);
        modsLabel.setFont(new Font("Dialog", 1, 11));
        modsLabel.setText("Modules Directory");
        jPanel1.add(modsLabel);
        jPanel1.add(modsTextField);
        GroupLayout sshContextPanelLayout = new GroupLayout(sshContextPanel);
        sshContextPanel.setLayout(sshContextPanelLayout);
        sshContextPanelLayout.setHorizontalGroup(
            sshContextPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(sshContextPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(sshContextPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(sshContextPanelLayout.createSequentialGroup()
                        .add(addExeButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(delExeButton))
                    .add(executeContextScrollPane, 0, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                .addContainerGap())
        );
        sshContextPanelLayout.setVerticalGroup(
            sshContextPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(sshContextPanelLayout.createSequentialGroup()
                .add(executeContextScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 14, Short.MAX_VALUE)
                .add(sshContextPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(addExeButton)
                    .add(delExeButton))
                .addContainerGap())
            .add(sshContextPanelLayout.createSequentialGroup()
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                .add(43, 43, 43))
        );
        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Other Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 10)));
        jLabel2.setFont(new Font("Dialog", 1, 11));
        jLabel2.setText("Recently used files list length");

        // The constructor, OK and Cancel go through recentlyUsedSpinnerModel rather than the
        // spinner, so the spinner must keep this shared model.
        recentlyUsedSpinner.setModel(recentlyUsedSpinnerModel);
        recentlyUsedSpinner.setToolTipText("the number of items listed in the recent files menu");

        verifyFilesCheckBox.setFont(new Font("Dialog", 1, 11));
        verifyFilesCheckBox.setText("Verify opened files");
        verifyFilesCheckBox.setToolTipText("Verify that the GUI will correctly interpret opened feff.inp files");
        verifyFilesCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        verifyFilesCheckBox.setMargin(new Insets(0, 0, 0, 0));

        copyOnOpenCheckBox.setFont(new Font("Dialog", 1, 11));
        copyOnOpenCheckBox.setText("Backup file when opening");
        copyOnOpenCheckBox.setToolTipText("Create a backup of feff.inp when opening");
        copyOnOpenCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        copyOnOpenCheckBox.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(verifyFilesCheckBox)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(recentlyUsedSpinner, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
                    .add(copyOnOpenCheckBox))
                .addContainerGap(248, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(recentlyUsedSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(verifyFilesCheckBox, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(copyOnOpenCheckBox, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(sshContextPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(localContextPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(2, layout.createSequentialGroup()
                        .add(okButton)
                        .add(9, 9, 9)
                        .add(cancelButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(localContextPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(sshContextPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(okButton))
                .addContainerGap(15, Short.MAX_VALUE))
        );
        // Sizes the dialog to the layout's preferred sizes; with setResizable(false) this is also
        // its final size.
        pack();
    }

    /**
     * Looks up the selected title in the stored SSH map and copies host, title, modules directory,
     * user and port into the form, where they can be edited and stored again with add. If the
     * title is not in the map, only a warning is logged and the form keeps its text.
     */
    private void executeContextListMouseClicked(MouseEvent evt) {
    	String title = (String)executeContextList.getSelectedValue();
    	
    	HashMap<String, SSHContextSettings> settings = prefs.getSSHContextSettings();
    	SSHContextSettings context = settings.get(title);

    	if(context == null) {
    		log.warning("SSHContext settings " + title + " not found");
    		return;
    	}
    	
    	hostTextField.setText(context.HOSTNAME);
    	titleTextField.setText(context.TITLE);
    	// getAbsolutePath resolves a relative directory against this process's working directory.
    	// An entry stored as 'feff/bin' therefore shows as that path under the local current
    	// directory.
    	modsTextField.setText(context.FEFFDIR.getAbsolutePath());
    	userTextField.setText(context.USERNAME);
    	portTextField.setText(Integer.toString(context.PORT));
    }

    /**
     * Removes the selected title from the stored map and writes the map back at once, so Cancel
     * does not restore it. If the title is not in the map, the map is unchanged.
     */
    private void delExeButtonActionPerformed(ActionEvent evt) {
    	String title = (String)executeContextList.getSelectedValue();
    	
    	HashMap<String, SSHContextSettings> settings = prefs.getSSHContextSettings();
    	settings.remove( title );
    	prefs.setSSHContextSettings( settings );

    	// Rebuilds the list from prefs so it matches what is stored. Clearing the selection means
    	// the next click or del needs a fresh pick.
    	executeContextList.setListData(prefs.getAvailableExecuteContexts().toArray(new String[0]));
    	executeContextList.clearSelection();
    }

    /**
     * Builds a context from the form and stores it in prefs at once. If host, modules directory or
     * user is empty, the handler returns silently and nothing is stored; a port that is not a
     * number is reported.
     */
    private void addExeButtonActionPerformed(ActionEvent evt) {
    	String host = hostTextField.getText();
    	String title = titleTextField.getText();
    	String mods = modsTextField.getText();
    	String user = userTextField.getText();
    	String port = portTextField.getText();

    	if( host.length() == 0 || mods.length() == 0 || user.length() == 0)
    		return;

    	SSHContextSettings ssh = new SSHContextSettings();

    	// an empty title falls back to the host name
    	if( title.length() == 0 )
    		ssh.TITLE = host;
    	else
    	    ssh.TITLE = title;
    	ssh.HOSTNAME = host;
    	ssh.USERNAME = user;
    	// The port text must parse as a decimal int. Otherwise the user is told and nothing is
    	// stored.
    	try {
    		ssh.PORT = Integer.parseInt(port);
    	} catch (NumberFormatException ex) {
    		JOptionPane.showMessageDialog(this, "The port must be a number: '" + port + "'");
    		return;
    	}
    	ssh.FEFFDIR = new File(mods);
    	
    	// Contexts are keyed by title. If an entry already has the same title, it is replaced. For
    	// example, host 'h' with an empty title is stored under 'h' and overwrites any earlier
    	// 'h'.
    	HashMap<String, SSHContextSettings> settings = prefs.getSSHContextSettings();
    	settings.put( ssh.TITLE, ssh );
    	// Stored right away, not on OK, so Cancel leaves the new context in place.
    	prefs.setSSHContextSettings( settings );
    	
    	executeContextList.setListData(prefs.getAvailableExecuteContexts().toArray(new String[0]));
    	executeContextList.clearSelection();
    }

    /**
     * Copies the directory text, spinner count and both check boxes into prefs, then hides the
     * dialog. The directory is stored as typed, without the rdinp search that Browse does.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
    	
    	prefs.setFEFFInstallDir(exeTextField.getText());
    	prefs.setRecentMenuItemCount(recentlyUsedSpinnerModel.getNumber().intValue());
    	prefs.setVerifyOpenFiles(verifyFilesCheckBox.isSelected());
    	prefs.setCopyInpOnOpen(copyOnOpenCheckBox.isSelected());
    	setVisible(false);
    }

    /**
     * Resets the four simple options to the values in prefs, so the next time the dialog is shown
     * it starts from what is stored, then hides it. SSH contexts already stored by add or del are
     * not touched.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
    	exeTextField.setText(prefs.getFEFFInstallDir());
        recentlyUsedSpinnerModel.setValue(prefs.getRecentMenuItemCount());
        verifyFilesCheckBox.setSelected(prefs.getVerifyOpenFiles());
        copyOnOpenCheckBox.setSelected(prefs.getCopyInpOnOpen());
        setVisible(false);
    }

    /**
     * Lets the user pick a directory, searches it for the rdinp executable, and on a single match
     * fills the directory field with the folder that holds it.
     */
    private void browseButtonActionPerformed(ActionEvent evt) {
    	
    	// The chooser object is kept between calls, so its filters are reset each time. Only
    	// directories can be picked, and the accept-all filter is removed.
    	fileChooser.resetChoosableFileFilters();
    	fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(new DirectoryFileFilter());
		fileChooser.setDialogTitle("Select the feff modules directory");
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		int returnVal = fileChooser.showOpenDialog(this);
		
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		    // the modules directory is recognised by the rdinp executable it contains
		    FileFinder.FilenameRegexFilter filter = new FileFinder.FilenameRegexFilter(Pattern.compile("^(?i)rdinp(?:\\.exe)?$"));
		    // A null result is handled the same as an empty one, as no match.
		    File[] found = FileFinder.findFiles(fileChooser.getSelectedFile(), filter);
		    
		    if(found != null && found.length > 0) {
		    	if(found.length == 1) {
		    		// With exactly one match its parent folder becomes the directory. For example,
		    		// a match at /opt/feff/bin/rdinp gives /opt/feff/bin.
		    		exeTextField.setText(found[0].getParent());
		    	}
		    	else {
		    		// With several matches the field keeps its old text, and the user is shown
		    		// each match's folder, one per line, to choose from on the next try.
		    		log.warning("found.length == " + found.length);
		    		String text =
		    			"More than one copy of the feff modules was found in " + "\n" +
		    			fileChooser.getSelectedFile() + "\n" +
		    			"\n Please try again using one of the following directories:\n";
		    		
		    		for(int n=0; n<found.length; n++) {
		    			text += found[n].getParent() + "\n";
		    		}
		    		
		    		JOptionPane.showMessageDialog(this, text);
		    	}
		    }
		    else {
		    	// With no match the field keeps its old text and the user is told.
		    	log.warning("Couldn't find feff modules in "+fileChooser.getSelectedFile() );
	    		JOptionPane.showMessageDialog(this, 
	    									  "Couldn't find feff modules in "+fileChooser.getSelectedFile()+"\n"+
	    									  "Make sure you have the feff modules installed in this location.");
		    }
		}
    }
}
