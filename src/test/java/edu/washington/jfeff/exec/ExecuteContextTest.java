/*
 * Checks that commands run through ExecuteContext keep the HOME of the JVM that starts them. A
 * shell script named rdinp in the temp folder appends $HOME to home.txt. That folder is the FEFF
 * install folder and Desktop is the selected context. The script then runs once from the run built
 * for feff.inp and once as a direct command.
 */
package edu.washington.jfeff.exec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.washington.jfeff.Main;
import edu.washington.jfeff.inp.FeffInp;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExecuteContextTest {
    @TempDir
    File dir;

    @Test
    void modulesAndCommandsKeepTheUsersEnvironment() throws Exception {
        File rdinp = new File(dir, "rdinp");
        Files.writeString(rdinp.toPath(), "#!/bin/sh\necho \"$HOME\" >> home.txt\n");
        // Without the execute bit the script couldn't be started as a program.
        rdinp.setExecutable(true);
        File inp = new File(dir, "feff.inp");
        Files.writeString(inp.toPath(), "CONTROL 0 0 0 0 0 0\nEND\n");
        Main.getPreferences().setFEFFInstallDir(dir.getPath());
        Main.getPreferences().setSelectedExecuteContext("Desktop");
        FeffInp feff = new FeffInp(inp);
        feff.readCards();
        ExecuteContext.createContext(feff).runCommand();
        ExecuteContext context = ExecuteContext.createContext();
        context.setWorkingDir(dir);
        context.runCommand(rdinp.getPath());
        String home = System.getenv("HOME");
        // One equal line is expected from each of the two runs.
        assertEquals(home + "\n" + home + "\n", Files.readString(new File(dir, "home.txt").toPath()));
    }
}
