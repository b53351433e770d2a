/*
 * Runs the FEFF pipeline on Windows from the preferences' install directory: rdinp first, then
 * ffmod1, ldos and ffmod2 to ffmod6, each picked by the CONTROL card's module flags or, for ldos,
 * by whether an LDOS card exists. runCommand drives the sequence, and killCommand stops it by
 * clearing a shared flag that is checked before each module and destroying the process that is
 * still running.
 */
package edu.washington.jfeff.exec;

import edu.washington.jfeff.Main;
import edu.washington.jfeff.inp.cards.CONTROL;

import java.util.logging.Level;

/**
 * Runs the FEFF executables one after another in commandWorkingDir, each waited on before the next
 * starts. Each executable path is passed whole, and the child processes inherit this environment.
 */
public class ExecuteContextWin32 extends ExecuteContext {

  /** Controls the running of the command sequence
      When set to false the next module in the
      chain won't be run. */
  private volatile boolean runNextModule;


  public ExecuteContextWin32() {
    super();
  }

  private void initialize() throws Exception {
    log.logp(Level.FINE,"ExecuteContextWin32","initialize","initializing environment");
  }

  public void runCommand() throws Exception {
    this.initialize();

    // Reset at the start of each run, so a kill during an earlier run does not stop this one.
    runNextModule = true;
    String feffdir = Main.getPreferences().getFEFFInstallDir();

    // generate the command
    String[] executeModules = {feffdir+"\\rdinp.exe",
                               feffdir+"\\ffmod1.exe",
                               feffdir+"\\ldos.exe",
                               feffdir+"\\ffmod2.exe",
                               feffdir+"\\ffmod3.exe",
                               feffdir+"\\ffmod4.exe",
                               feffdir+"\\ffmod5.exe",
                               feffdir+"\\ffmod6.exe"};
    CONTROL control = (CONTROL)getCardList().get("CONTROL");

    boolean[] MODULES = (control != null) ? control.getModules() : null;

    boolean[] runModule;
    if (control == null) {
      runModule = new boolean[]{true, true, true, true, true, true, true, true};
    } else {
      // Index 0 (rdinp) always runs. MODULES[0..5] map to ffmod1..ffmod6 at indices 1 and 3..7.
      // Example: MODULES[2] false skips ffmod3.
      runModule = new boolean[]{true,
                                MODULES[0],
                                (getCardList().get("LDOS") != null),
                                MODULES[1],
                                MODULES[2],
                                MODULES[3],
                                MODULES[4],
                                MODULES[5]};
    }
    // Because the flag is rechecked here, killCommand ends the chain once the current process
    // returns.
    for (int n = 0;
         runNextModule && (n < executeModules.length);
         n++) {
      if ((n<=0) || runModule[n]) {
        String commandLine = executeModules[n];
        log.logp(Level.INFO,"ExecuteContextWin32","runCommand","executing command "+commandLine);
        currentProcess = Runtime.getRuntime().exec(new String[]{commandLine}, null, commandWorkingDir);

        ProcessOutputWriter t = new ProcessOutputWriter(currentProcess);

        t.start();
        // Waiting on both the process and the writer thread keeps the modules strictly one after
        // another.
        currentProcess.waitFor();
        t.join();
        log.logp(Level.INFO,"ExecuteContextWin32","runCommand","command finished");
      }
    }
    this.cleanup();
  }

  public void killCommand() {
    this.runNextModule = false;
    if (currentProcess == null) return;
    try {
      // exitValue throws IllegalThreadStateException while the process runs, so only a live
      // process is destroyed.
      currentProcess.exitValue();
    } catch (IllegalThreadStateException e) {
      this.currentProcess.destroy();
      log.logp(Level.INFO,"ExecuteContextWin32","killCommand","killed command");
    }
  }

  private void cleanup() throws Exception {
    log.logp(Level.FINE,"ExecuteContextWin32","cleanup","cleaning up");
  }

}
