/*
 * Shows HTML help pages loaded from the class path in a read-only editor pane. loadHelpText builds
 * a resource path from a card name under edu/washington/jfeff/html/help, loads it and scrolls to
 * the top. When loading fails, the error message is shown in the pane and logged. The frame starts
 * with a hint to hover over labels, and closing it only hides it.
 */
package edu.washington.jfeff.gui;

import java.net.URL;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;

/**
 * A frame to display html help files.
 */
public class HelpFrame extends JFrame {

	/**
	 * Used to look up help pages as class-path resources, so they are found inside a jar as well
	 * as in a directory.
	 */
	ClassLoader classLoader = HelpFrame.class.getClassLoader();
	Logger log = Logger.getLogger(HelpFrame.class.getPackage().getName());
	
	/** Creates a HelpFrame for jFEFF.*/
	public HelpFrame() {
		initComponents();
		helpTextEditor.setText("Move the mouse over a label in the main window to view help.");
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		helpTextScrollPane = new JScrollPane();
		helpTextEditor = new JEditorPane();

		// Closing this frame hides it; the main window shows it again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setName("HelpFrame");
		helpTextEditor.setEditable(false);
		// With an HTML content type, text passed to setText is rendered as HTML too.
		helpTextEditor.setContentType("text/html");
		helpTextScrollPane.setViewportView(helpTextEditor);

		GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(helpTextScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 525, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, helpTextScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
		);
		pack();
	}//GEN-END:initComponents

	public void loadHelpText(String cardname) {
		try { 
			// A missing page makes getResource return null, and setPage then throws an
			// IOException, which lands in the catch branch.
			URL url = classLoader.getResource("edu/washington/jfeff/html/help/" + cardname + ".html");
			helpTextEditor.setPage(url);
			// Moves the caret to the start so the view opens at the top of the page.
			helpTextEditor.setCaretPosition(0);
		}
		catch (Exception ex) {
			String msg = "Couldn't load help text for "+ cardname+"\n"+ ex+"\nCheck that the jfeff.helpdocs property is set correctly";
			log.warning(msg);
			helpTextEditor.setText(msg);
			// The error text is shown in the pane itself, so the user sees why no help appeared.
			helpTextEditor.setCaretPosition(0);
		}
	}

	private JEditorPane helpTextEditor;
	private JScrollPane helpTextScrollPane;
}
