/*
 * Runs FEFF on a .inp file through an ExecuteContext and shows the process's output and error
 * files in two tabs. beginTheExecution creates a context if none was set, clears both text areas
 * and calls startThreads. startThreads deletes old output files, then starts two threads: one
 * backs up the .inp, writes the current cards, blocks in runCommand and restores the backup, and
 * an Appender that polls both files and posts their text to the event thread. The volatile
 * isExecuting flag is shared by both threads and the event thread. The Kill button and closing the
 * window both end the process and stop the Appender.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.exec.ExecuteContext;
import edu.washington.jfeff.inp.FeffInp;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;

/**
 * Execute FEFF and display the stdout and stderr.
 */
public  class ExecuteDialog extends JFrame {

	/**
	 * Given by setExecuteContext before beginTheExecution, or created there; both worker threads
	 * read it afterwards.
	 */
	private ExecuteContext execContext;
	private Logger log;
	private Frame parent;
	private FeffInp inp;//the .inp file to execute
	/**
	 * Stops a second beginTheExecution while a run is going; the run thread clears it when it
	 * ends, and the Appender's copy loop reads it to know when to stop.
	 */
	private volatile boolean isExecuting;
	/**
	 * A new one is made by each startThreads call; it stays null until the first run.
	 */
	private Appender appender;//copies the output and error files to the text areas
	
	/** Creates new form ExecuteDialog */
	public ExecuteDialog(Frame parent,FeffInp inp) {
		initComponents();
		setAlwaysOnTop(false);
		setLocationRelativeTo(parent);
		this.parent = parent;
		this.inp = inp;
		this.isExecuting = false;
		log = Logger.getLogger(ExecuteDialog.class.getPackage().getName());
		
		// With DISPOSE_ON_CLOSE, windowClosed fires after disposal, so closing the window also
		// kills the process.
		addWindowListener(new WindowAdapter() {
		      public void windowClosed(WindowEvent windowEvent) {
		      	closeWindowActionPerformed();
		      }
			  });

	}

	/**
	 * Shared by the Kill button and window close. Stops the process first, then asks the appender
	 * to stop and waits at most one second for it. Either may be missing when no run started.
	 */
	private void closeWindowActionPerformed() {
		if ( execContext != null )
			execContext.killCommand();
		if ( appender == null )
			return;
		
		/* gracefully kill the appender */
		appender.running = false;
		if ( appender.isAlive() ) {
			try { 
				appender.join(1000);
			}
			catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		outputTabbedPane = new JTabbedPane();
		stdoutScrollPane = new JScrollPane();
		stdoutTextArea = new JTextArea();
		stderrScrollPane = new JScrollPane();
		stderrTextArea = new JTextArea();
		jPanel1 = new JPanel();
		killButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setName("ExecuteFrame");
		outputTabbedPane.setFont(new Font("Dialog", 0, 11));
		stdoutScrollPane.setVerifyInputWhenFocusTarget(false);
		stdoutTextArea.setColumns(20);
		stdoutTextArea.setRows(5);
		stdoutScrollPane.setViewportView(stdoutTextArea);

		outputTabbedPane.addTab("stdout", stdoutScrollPane);

		stderrTextArea.setColumns(20);
		stderrTextArea.setRows(5);
		stderrScrollPane.setViewportView(stderrTextArea);

		outputTabbedPane.addTab("stderr", stderrScrollPane);

		killButton.setFont(new Font("Dialog", 0, 12));
		killButton.setText("Kill");
		killButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				killButtonActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
			.addContainerGap(393, Short.MAX_VALUE)
			.add(killButton)
			.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(killButton)
		);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, outputTabbedPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
			.add(layout.createSequentialGroup()
			.add(12, 12, 12)
			.add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.add(12, 12, 12))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
			.add(outputTabbedPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
			.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
			.add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
			.addContainerGap())
		);
		pack();
	}//GEN-END:initComponents

	private void killButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_killButtonActionPerformed
		closeWindowActionPerformed();
	}//GEN-LAST:event_killButtonActionPerformed

	/**
	 * The working directory is changed only when the .inp has no existing parent directory;
	 * otherwise the context keeps its own.
	 */
	public void setExecuteContext(ExecuteContext c) {
		this.execContext = c;

		// If the .inp file has no existing parent directory, write
		// the output and error files to the system's tmp dir.
		File parent = inp.getInpFile().getParentFile();
		// Covers both a bare file name, where getParentFile is null, and a parent directory that
		// does not exist on disk.
		if ( ! (parent != null && parent.exists()) ) {
			parent = new File(System.getProperty("java.io.tmpdir"));
			log.warning("Setting working directory to "+ parent);
			execContext.setWorkingDir(parent);
		}
	}

	public void beginTheExecution() {
		if (isExecuting)
			return;
		isExecuting = true;
		
		// On failure the flag is reset, so a later call may try again.
		if ( execContext == null ) {
			try { 
				setExecuteContext(ExecuteContext.createContext(inp));
				log.info("Created ExecuteContext "+ execContext);
			}
			catch (Exception e) {
				log.severe("Couldn't create ExecuteContext "+e);
				JOptionPane.showMessageDialog(this, "Error: "+ e );
				isExecuting = false;
				return;
			}
		}
		setTitle("Executing "+ inp);
		
  		//clear the textarea components
  		stdoutTextArea.setText(null);
  		stderrTextArea.setText(null);
  		
  		startThreads();
	}
	
	private void appendToStdoutTextArea(String line) {
		/* 
		 * Setting the caret to the end of the document produces
		 * undesirable results if the user has scrolled the view's scrollbar.
		 * So keep track of the user's preferance.
		 */
		JScrollBar vbar = stdoutScrollPane.getVerticalScrollBar();
		// Auto-scroll only if the view is within 100 units of the bottom: value 400, visible 300,
		// max 750 gives 700 >= 650 and follows new text; value 200 gives 500 < 650 and leaves the
		// view where the user put it.
		int extent = vbar.getValue() + vbar.getVisibleAmount();
		boolean autoScroll = (extent >= vbar.getMaximum() - 100 );
		
		stdoutTextArea.append(line);
		
		if (autoScroll) {
			stdoutTextArea.setCaretPosition(stdoutTextArea.getDocument().getLength());
		}
	}

	private void appendToStderrTextArea(String line) {
		JScrollBar vbar = stderrScrollPane.getVerticalScrollBar();
		int extent = vbar.getValue() + vbar.getVisibleAmount();
		boolean autoScroll = (extent >= vbar.getMaximum() - 100 );

		stderrTextArea.append(line);

		if (autoScroll) {
			stderrTextArea.setCaretPosition(stderrTextArea.getDocument().getLength());
		}
	}

	private void startThreads() {
		log.entering("ExecuteDialog", "startThreads");
		// Old files are deleted so the Appender cannot read a previous run's output; it waits for
		// the new files to appear.
		File outFile = new File(execContext.getWorkingDir(), execContext.getOutputFile());
		File errFile = new File(execContext.getWorkingDir(), execContext.getErrorFile());
		outFile.delete();
		errFile.delete();

		/* thread responsible for running the ExecuteContext */
		final Thread t = new Thread ( 
			new Runnable() {
				Logger log = Logger.getLogger(ExecuteDialog.class.getPackage().getName());

				public void run() {
					log.entering("ExecuteDialog.ExecuteThread", "run");
					// The backup is taken before writeCards rewrites the .inp, so the run uses the
					// edited cards and restoreFromBackupFile puts the old file back afterwards.
					createBackupFile();

					isExecuting = true;
					try {
						execContext.runCommand();//blocks
					}
					catch (Exception e) {
						log.warning(e.toString());
						e.printStackTrace();
						JOptionPane.showMessageDialog(ExecuteDialog.this, "Error: "+ e);
						if ( appender != null )
							appender.running = false;//kill
					}
					// Runs whether runCommand succeeded or threw.
					restoreFromBackupFile();
					System.gc();
					// Clearing this lets the Appender's loop end once both files have no bytes
					// pending.
					isExecuting = false;
					log.exiting("ExecuteDialog.ExecuteThread", "run");
				}
			}
		);
		t.start();

		/* thread to copy stdout and stderr to the text areas */
		appender = new Appender(t, this);
		appender.start();
		log.exiting("ExecuteDialog", "startThreads");
	}

	/**
	 * Restore from backup file; report any errors.
	 */
	void restoreFromBackupFile() {
		File inpFile = inp.getInpFile();
		// The backup lives next to the .inp under a fixed name, so it must match the name
		// createBackupFile uses.
		File originalFile = new File(inpFile.getParentFile(), "fefforig.inp");
		log.info("restoring "+ originalFile+" to "+ inp);
		if ( originalFile.exists() )  {
			// A backup newer than the .inp is left in place with a warning; otherwise it is copied
			// over the .inp and deleted.
			if ( originalFile.lastModified() > inpFile.lastModified() ) {
				JOptionPane.showMessageDialog(this, "Error: The original feff.inp has been modified.");
			}
			else {
				try { 
					edu.washington.jfeff.util.File.copyFile(originalFile, inpFile, true);
					originalFile.delete();
				}
				catch (Exception ex) {
					JOptionPane.showMessageDialog(this, "Error: could not replace origial feff.inp");
				}
			}
		}
		else {			
			JOptionPane.showMessageDialog(this, "Error: The original feff.inp doesn't exist. " + originalFile);
		}
	}

	/**
	 * Create a copy of the current .inp file; report any errors.
	 */
	void createBackupFile() {
		File inpFile = inp.getInpFile();
		File originalFile = new File(inpFile.getParentFile(), "fefforig.inp");
		log.info("copying "+ inp +" to "+ originalFile);
		// If the copy throws, writeCards is skipped and the .inp stays as it was.
		try { 
      		edu.washington.jfeff.util.File.copyFile(inpFile, originalFile, true);
      		inp.writeCards();
		} 	
		catch (Exception ex) {
			JOptionPane.showMessageDialog(this, "Error: could not create temporary file "+ originalFile);
		}
	}
	
	
	public boolean isExecuting() {
		return isExecuting;
	}

	/**
	 * Copies the output and error files of the running process
	 * into the text areas of the dialog.
	 */
	public class Appender extends Thread implements Runnable {
		/**
		 * Cleared by closeWindowActionPerformed or a failed run to ask the thread to stop, and set
		 * false again when run ends.
		 */
		public volatile boolean running;

		private ExecuteDialog d;
		private Thread t;
		public Appender(Thread t, ExecuteDialog d) {
			this.t = t;
			this.d = d;
			log.fine("Constructor");
		}

		public void run() {
			log.entering("ExecuteDialog.Appender", "run");
			running = true;
			try {
				ExecuteContext exec = d.execContext;
				File outFile = new File(exec.getWorkingDir(), exec.getOutputFile());
				File errFile = new File(exec.getWorkingDir(), exec.getErrorFile());
				FileInputStream stdout = null;
				FileInputStream stderr = null;
				// Tries to open both files up to 240 times, one second apart: about four minutes.
				// If the error file appears 3 seconds after the output file, the kept output
				// stream is not reopened and the loop breaks on the later try.
				for (int n=1; n<255; ++n) {
					try { 
						// A stream opened on an earlier try is kept.
						if ( stdout == null )
							stdout = new FileInputStream(outFile);
						stderr = new FileInputStream(errFile);
						break;
					}
					catch(FileNotFoundException e) {
						// just wait for 1 sec
						log.fine("Couldn't open file "+ e +", try "+ n);
						if ( n == 240 ) // try 4 min
							throw e;
						if ( ! running )
							throw new InterruptedException("killing appender");
						Thread.sleep(1000);
					}
				}
				
				// available() counts bytes readable without blocking, so each pass reads only what
				// the process has written so far.
				int outCnt = stdout.available();
				int errCnt = stderr.available();
				boolean errReady = errCnt > 0;
				boolean outReady = outCnt > 0;

				// After the process ends, pending bytes are still drained before the loop stops.
				while ( outReady || 
						errReady || 
						(isExecuting && t.isAlive())) {
					// The text areas are changed on the event thread.
					if (outReady) {
						byte[] text = new byte[outCnt];
						stdout.read(text);
						// new String(byte[]) decodes with the platform's default charset.
						EventQueue.invokeLater(() -> d.appendToStdoutTextArea(new String(text)));
					}
					if (errReady) {
						byte[] text = new byte[errCnt];
						stderr.read(text);
						EventQueue.invokeLater(() -> d.appendToStderrTextArea(new String(text)));
					}
					// Polls every 10 ms rather than blocking on the files.
					Thread.sleep(10);
					outCnt = stdout.available();
					errCnt = stderr.available();
					outReady = outCnt > 0;
					errReady = errCnt > 0;
				}
				// invokeLater runs tasks in order, so the finish notice lands after every earlier
				// chunk of text.
				EventQueue.invokeLater(() -> d.appendToStdoutTextArea("\nProcess finished.\n"));
				EventQueue.invokeLater(() -> d.appendToStderrTextArea("\nProcess finished.\n"));
				stdout.close();
				stderr.close();
				log.info("Process finished");
			}
			catch (FileNotFoundException e) {
				log.warning("Couldn't open file "+ e);
			}
			catch (IOException e) {
				log.warning("Error reading InputStream "+ e);
			}
			catch (InterruptedException e) {
				log.warning(e.toString());
			}
			
			// Reached after normal completion and after any of the caught exceptions.
			running = false;
			log.exiting("ExecuteDialog.Appender", "run");
		}
	}

	private JPanel jPanel1;
    private JButton killButton;
    private JTabbedPane outputTabbedPane;
    private JScrollPane stderrScrollPane;
    private JTextArea stderrTextArea;
    private JScrollPane stdoutScrollPane;
    private JTextArea stdoutTextArea;

}
