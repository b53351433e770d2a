package edu.washington.jfeff.exec;

import edu.washington.jfeff.Main;
import edu.washington.jfeff.inp.cards.CONTROL;

import java.util.logging.Level;

/**
 * ExecuteContextLinux
 * <p>
 * Responsible for managing environment and runtime environment
 * on Linux/OSX operating systems.
 * </p>
 */
public class ExecuteContextLinux extends ExecuteContext {
    private volatile boolean runNextModule;  /*! flag set false to kill command */

    /**
     * Prepare the environment before module execution.
     */
    private void initialize() throws Exception {
        log.logp(Level.FINE, "ExecuteContextLinux", "initialize", "initializing environment");
    }

    /* run rdinp, etc */
    public void runCommand() throws Exception {
        // setup the environment
        initialize();
        runNextModule = true;

        // XXX we should check that these modules exist and at least the first module
        // is executable before trying to execute
        String feffdir = Main.getPreferences().getFEFFInstallDir();
        // execute fortran modules in order
        String executeModules[] = { feffdir + "/rdinp",
                feffdir + "/ffmod1",
                feffdir + "/ldos",
                feffdir + "/ffmod2",
                feffdir + "/ffmod3",
                feffdir + "/ffmod4",
                feffdir + "/ffmod5",
                feffdir + "/ffmod6"};

        // Index 0 (rdinp) always runs, and index 2 (ldos) runs only with an LDOS card. Indices 1
        // and 3 to 7 follow CONTROL flags 0 to 5. Without a CONTROL card all eight run.
        CONTROL control = (CONTROL)this.getCardList().get("CONTROL");
        boolean MODULES[] = (control == null) ? null : control.getModules();
        boolean runModule[];
        if (control == null) {
            runModule = new boolean[] { true, true, true, true, true, true, true, true };
        } else {
            runModule = new boolean[] { true, MODULES[0], this.getCardList().get("LDOS") != null,
                    MODULES[1], MODULES[2], MODULES[3], MODULES[4], MODULES[5] };
        }

        // now run each program in turn with stdout going to output file
        for (int n=0; runNextModule && n < executeModules.length; n++) {
            // rdinp at index 0 runs regardless of its flag.
            if (n > 0 && !runModule[n]) continue;

            String commandLine = executeModules[n];
            log.logp(Level.INFO, "ExecuteContextLinux", "runCommand", "executing command " + commandLine);

            // run the command while writing output to file(s)
            currentProcess = Runtime.getRuntime().exec(new String[] { commandLine }, null, this.commandWorkingDir);
            ExecuteContext.ProcessOutputWriter t = new ExecuteContext.ProcessOutputWriter(currentProcess);
            t.start();
            currentProcess.waitFor();
            t.join();
            log.logp(Level.INFO, "ExecuteContextLinux", "runCommand", "command finished");
        }

        // restore the environment
        this.cleanup();
    }

    /** Kill the current running command */
    public void killCommand() {
        // The flag is checked before each module, so a kill also skips every module after the
        // current one.
        this.runNextModule = false;
        // No process is there before the first module starts, or when it failed to start.
        if (currentProcess == null) return;
        try {
            // exitValue throws IllegalThreadStateException while the process is still running, so
            // only a live process is destroyed.
            currentProcess.exitValue();
        } catch (IllegalThreadStateException e) {
            currentProcess.destroy();
            log.logp(Level.INFO, "ExecuteContextLinux", "killCommand", "killed command");
        }
    }

    private void cleanup() throws Exception {
        log.logp(Level.FINE, "ExecuteContextLinux", "cleanup", "cleaning up");
    }
};
