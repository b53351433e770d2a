package edu.washington.jfeff.exec;

import edu.washington.jfeff.Main;
import edu.washington.jfeff.gui.CardsProvider;
import edu.washington.jfeff.inp.CardList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ExecuteContext
 * <p>
 * ExecuteContext is responsible for running the FEFF executables
 * and for redirecting stdout/stderr to files, and gives access
 * to the card list of feff.inp.
 * </p>
 */
public abstract class ExecuteContext {
	protected SystemHostInfo hostInfo;

	protected Process currentProcess;

	protected String executable = "";

	protected String executableOps = "";

	protected String inputFile = null;

	/**
	 * Output and error names are resolved against the working directory when a writer is built.
	 */
	protected String outputFile = "stdout"; /*!< ==stdout */

	protected String errorFile = "stderr"; /*!< ==stderr */

	protected String[] commandLine;

	protected String x11Display = ":0"; /*!< ==:0 */

	protected File commandWorkingDir; /*!< directory to work from */

	protected static Logger log = Logger.getLogger(ExecuteContext.class
			.getPackage().getName());

	protected CardsProvider provider;

	/** Protected constructor */
	protected ExecuteContext() {
	}

	//
	// INNER CLASS
	//

	/**
	 * InputStreamFileWriter
	 * <p>
	 * Takes an input stream and appends what it reads to a file.
	 * </p>
	 */
	class InputStreamFileWriter extends Thread implements Runnable {
		private InputStream inStream;

		private FileOutputStream outStream;

		private boolean runAgain;

		/** constructor */
		InputStreamFileWriter(InputStream is, File file)
				throws FileNotFoundException {
			this.inStream = is;
			// The file is opened in append mode, so output from successive commands in one
			// directory accumulates in the same stdout and stderr files.
			this.outStream = new FileOutputStream(file, true);
			this.runAgain = true;
		}

		/** read from the inputstream and write to our file until finished or end of stream */
		@Override
        public void run() {
			log.entering("ExecuteContext.InputStreamFileWriter", "run");
			try {
				int cnt = 0;
				byte[] bytes = new byte[256];
				// The loop stops on end of stream (-1), on a zero-byte read, or once finish has
				// cleared runAgain.
				while (runAgain && (cnt = this.inStream.read(bytes)) > 0) {
					this.outStream.write(bytes, 0, cnt);
					Thread.sleep(10);
				}
			} catch (IOException e) {
				log.info(e.toString());
			} catch (Exception e) {
				log.warning(e.toString());
			}
			// This is reached on every path, so both streams are closed whether the loop ended
			// normally or by exception.
			finish();
			log.exiting("ExecuteContext.InputStreamFileWriter", "run");
		}

		/** stop writing and close down the inputstream */
		public void finish() {
			log.entering("ExecuteContext.InputStreamFileWriter", "finish");
			this.runAgain = false;
			try {
				// This drains only what is already buffered, without blocking, before both streams
				// are closed.
				int n = this.inStream.available();
				if (n > 0) {
					byte[] bytes = new byte[n];
					this.inStream.read(bytes);
					this.outStream.write(bytes);
				}
				this.outStream.close();
				this.inStream.close();
			} catch (IOException e) {
				log.info(e.toString());
			}
			log.exiting("ExecuteContext.InputStreamFileWriter", "finish");
		}
	}

	/**
	 * ProcessOutputWriter
	 * <p>
	 * writes a command's output to file
	 * </p>
	 */
	class ProcessOutputWriter {
		InputStreamFileWriter in;

		InputStreamFileWriter err;

		ProcessOutputWriter(Process proc) throws FileNotFoundException {
			// The process's standard output arrives through getInputStream.
			this.in = new InputStreamFileWriter(proc.getInputStream(), new File(
					getWorkingDir(), getOutputFile()));
			this.err = new InputStreamFileWriter(proc.getErrorStream(),
					new File(getWorkingDir(), getErrorFile()));
			currentProcess = proc;
		}

		/**
		 * This is for streams not tied to a local Process, so currentProcess is left unchanged.
		 */
		ProcessOutputWriter(InputStream stdin, InputStream stderr)
				throws FileNotFoundException {
			this.in = new InputStreamFileWriter(stdin, new File(
					getWorkingDir(), getOutputFile()));
			this.err = new InputStreamFileWriter(stderr, new File(
					getWorkingDir(), getErrorFile()));
		}

		public void start() {
			this.in.start();
			this.err.start();
		}

		public void finish() {
			this.in.finish();
			this.err.finish();
		}

		public void join() throws InterruptedException {
			this.in.join();
			this.err.join();
		}
	}

	//
	// PUBLIC AND PRIVATE INTERFACE
	//

	/** Run the given command in the working directory */
	public void runCommand(String command) throws Exception {
		log
				.logp(Level.INFO, "ExecuteContext", "runCommand",
						"executing command in " + this.commandWorkingDir + ": '"
								+ command + "'");
		// run the command while writing output to file(s)
		// The command is one path, kept whole; the child inherits this environment, with DISPLAY set.
		ProcessBuilder builder = new ProcessBuilder(command).directory(this.commandWorkingDir);
		builder.environment().put("DISPLAY", this.x11Display);
		currentProcess = builder.start();
		ProcessOutputWriter t = new ProcessOutputWriter(currentProcess);
		t.start();
		// The process must exit and both writer threads must finish copying its output before this
		// method returns.
		currentProcess.waitFor();
		t.join();
		log.logp(Level.INFO, "ExecuteContext", "runCommand", "command finished");
	}

	/** Must be able to run the command implicitly given our local state */
	public abstract void runCommand() throws Exception;

	/** Must be able to kill a running command */
	public abstract void killCommand();

	/** @return name of this ExecuteContext */
	public final String getContextName() {
		return this.getClass().getName();
	}

	/**
	 * Create the correct ExecuteContext by platform, or an ssh context
	 * if one is selected
	 * @return ExecuteContext appropriate to our platform
	 */
	public static final ExecuteContext createContext() throws Exception {
		String selected = Main.getPreferences().getSelectedExecuteContext();
		// No selection, or "Desktop" in any case, means a local context. Any other value must be a
		// key in the stored SSH settings map.
		if (selected == null || selected.equalsIgnoreCase("Desktop")) {
			// figure out what type of context to create
			SystemHostInfo hostInfo = new SystemHostInfo();
			SystemHostInfo.OSType ostype = hostInfo.getOSType();
			ExecuteContext context;
			if (ostype == SystemHostInfo.OSType.WINNT
					|| ostype == SystemHostInfo.OSType.WINXP) {
				context = new ExecuteContextWin32();
			} else if (ostype == SystemHostInfo.OSType.LINUX
					|| ostype == SystemHostInfo.OSType.OSX) {
				context = new ExecuteContextLinux();
			} else {
				Exception ex = new Exception(
						"No ExecuteContext defined for OSType " + ostype
								+ " (os.name = '"
								+ System.getProperty("os.name") + "')");
				log.throwing("ExecuteContext", "createContext", ex);
				throw ex;
			}
			// Only local contexts get hostInfo and the temp working directory here; the SSH branch
			// leaves both unset.
			context.hostInfo = hostInfo;
			context.commandWorkingDir = hostInfo.getTempDirectory();
			log.fine("Created " + context.toString());
			return context;
		} else {
			Main.Preferences prefs = Main.getPreferences();
			return new ExecuteContextSSH(prefs.getSSHContextSettings().get(
					prefs.getSelectedExecuteContext()));
		}
	}

	/** Create a context working in the directory of the provider's inp file */
	public static final ExecuteContext createContext(CardsProvider provider)
			throws Exception {
		ExecuteContext e = createContext();
		e.provider = provider;
		// This replaces the temp directory with the folder holding the inp file, so outputs land
		// beside it.
		e.commandWorkingDir = provider.getInpFile().getParentFile();
		return e;
	}

	/** @return SystemHostInfo for this OS */
	public SystemHostInfo getSystemHostInfo() {
		return this.hostInfo;
	}

	/** set the command workdir */
	public void setWorkingDir(File file) {
		this.commandWorkingDir = file;
	}

	/** get the command workdir */
	public File getWorkingDir() {
		return this.commandWorkingDir;
	}

	/** Create our work directory if it doesn't exist */
	public void createWorkingDir() throws Exception {
		if (!this.commandWorkingDir.exists()) {
			if (!this.commandWorkingDir.mkdirs()) {
				throw new Exception("Couldn't create work directory "
						+ this.commandWorkingDir);
			}
		}
	}

	/** Delete the work directory, or schedule it for deletion on exit */
	public void removeWorkingDir() {
		// File.delete removes a directory only when it is empty, and deleteOnExit retries at JVM
		// exit under the same rule.
		if (!this.commandWorkingDir.delete()) {
			log.logp(Level.WARNING, "ExecuteContext", "removeWorkingDir",
					"Couldn't delete " + this.commandWorkingDir);
			this.commandWorkingDir.deleteOnExit();
		}
	}

	/**
	 * @return executable to run
	 */
	public String getCommand() {
		return this.executable;
	}

	/** @param executable set the executable to run */
	public void setCommand(String executable) {
		this.executable = executable;
	}

	/** @return name of the stdin file to use when exec'ing */
	public String getInputFile() {
		return this.inputFile;
	}

	/** @param inputFile set name of stdin file */
	public void setInputFile(String inputFile) {
		this.inputFile = inputFile;
	}

	/** @return name of the stdout file to use when exec'ing */
	public String getOutputFile() {
		return this.outputFile;
	}

	/** @param outputFile set name of stdout file */
	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	/** @return name of the stderr file to use when exec'ing */
	public String getErrorFile() {
		return this.errorFile;
	}

	/** @param errorFile set name of stderr file */
	public void setErrorFile(String errorFile) {
		this.errorFile = errorFile;
	}

	/** @return currently running process or null */
	public Process getCurrentProcess() {
		return this.currentProcess;
	}

	/** @return the provider's card list */
	public CardList getCardList() {
		// This requires a context built with createContext(CardsProvider); otherwise provider is
		// null.
		return this.provider.getCardList();
	}
};
