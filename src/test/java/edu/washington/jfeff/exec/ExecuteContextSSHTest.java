/*
 * Starts an SSH server on the loopback address once for the class, with password login, local
 * process commands and SFTP, and makes JSch trust its host key through a known_hosts file under a
 * temporary home. One test runs through the main window with an SSH context selected and checks
 * the module output copied back beside feff.inp. The other connects with a wrong password and
 * checks that the password is forgotten. Each test checks that no remote working folder remains.
 */
package edu.washington.jfeff.exec;

import static edu.washington.jfeff.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.washington.jfeff.Main;
import edu.washington.jfeff.gui.MainFrame;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.List;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs FEFF's stand-in modules over SSH, against an SSH server on this machine. */
class ExecuteContextSSHTest {
    /**
     * A relative path, so the check looks in this JVM's working directory.
     */
    static final File REMOTE_DIR = new File("_jfeff_ssh_temp");
    static SshServer server;
    static String home;
    static File stubs;

    /**
     * Static, so the host key, the module folder and the fake home stay the same for all tests of
     * the class.
     */
    @TempDir
    static File serverDir;
    @TempDir
    File dir;

    @BeforeAll
    static void startServer() throws Exception {
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port, which getPort gives back afterwards.
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(serverDir, "hostkey").toPath()));
        // Only user jfeff with password secret gets in; anything else fails authentication.
        server.setPasswordAuthenticator((user, password, session) -> "jfeff".equals(user) && "secret".equals(password));
        server.setCommandFactory(new ProcessShellCommandFactory());
        server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        server.start();
        stubs = stubsIn(serverDir);
        // JSch checks the host key against known_hosts under user.home, so no question is asked.
        home = System.getProperty("user.home");
        // Restored in stopServer, so later test classes see the real home again.
        System.setProperty("user.home", serverDir.getPath());
        StringBuilder hosts = new StringBuilder();
        for (KeyPair key : server.getKeyPairProvider().loadKeys(null))
            hosts.append("[127.0.0.1]:" + server.getPort() + " " + PublicKeyEntry.toString(key.getPublic()) + "\n");
        new File(serverDir, ".ssh").mkdir();
        Files.writeString(new File(serverDir, ".ssh/known_hosts").toPath(), hosts);
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.stop();
        System.setProperty("user.home", home);
    }

    /**
     * FEFFDIR points at the module folder made in serverDir, and PORT at the port the server
     * actually got.
     */
    static SSHContextSettings settings(String password) {
        SSHContextSettings settings = new SSHContextSettings();
        settings.TITLE = "this machine";
        settings.HOSTNAME = "127.0.0.1";
        settings.PORT = server.getPort();
        settings.USERNAME = "jfeff";
        settings.PASSWORD = password;
        settings.FEFFDIR = stubs;
        return settings;
    }

    @Test
    void runOverSshLeavesTheOutputBesideFeffInp() throws Exception {
        HashMap<String, SSHContextSettings> contexts = new HashMap<String, SSHContextSettings>();
        contexts.put("this machine", settings("secret"));
        Main.getPreferences().setSSHContextSettings(contexts);
        // Desktop is set first, so the context can only become "this machine" through the menu
        // click.
        Main.getPreferences().setSelectedExecuteContext("Desktop");
        // Verification is off, so opening the file doesn't also run a check.
        Main.getPreferences().setVerifyOpenFiles(false);
        File inp = new File(dir, "feff.inp");
        Files.writeString(inp.toPath(), "TITLE copper\nPOTENTIALS\n 0 29 Cu\n 1 29 Cu\nATOMS\n 0 0 0 0 Cu\n 1.805 1.805 0 1 Cu\nEND\n");
        MainFrame frame = openMainFrame(inp);
        clickMenu(frame, "this machine");
        edt(() -> null);
        assertEquals("this machine", Main.getPreferences().getSelectedExecuteContext());
        String out = runFeff(frame);
        // Reset before the assertions, so a failure doesn't leave SSH selected for the other
        // tests.
        Main.getPreferences().setSelectedExecuteContext("Desktop");

        // Each module must have written a line starting with its name and a colon.
        for (String module : new String[] { "rdinp", "pot", "xsph", "fms", "path", "genfmt", "ff2x" })
            assertTrue(out.contains(module + ": "), out);
        assertTrue(out.contains("ff2x: wrote xmu.dat"), out);
        for (String f : new String[] { "stdout", "mod1.inp", "mod6.inp", "xmu.dat" })
            assertTrue(new File(dir, f).isFile(), f);
        assertFalse(REMOTE_DIR.exists());
    }

    @Test
    void wrongPasswordIsForgottenAndLeavesNothing() throws Exception {
        SSHContextSettings settings = settings("wrong");
        // Built directly, with no window, so only the context and JSch are involved.
        ExecuteContextSSH context = new ExecuteContextSSH(settings);
        context.setWorkingDir(dir);
        Exception[] failure = new Exception[1];
        // runCommand runs on another thread, so this one can read and close the message it shows.
        Thread run = new Thread(() -> {
            try {
                context.runCommand();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        run.start();
        assertTrue(closeMessage().contains("authentication failed"));
        // Waits at most 30 seconds for the failed run to end.
        run.join(30000);
        assertEquals("Couldn't connect to 127.0.0.1", failure[0].getMessage());
        // The wrong password must be cleared, so the next connection asks for one again.
        assertNull(settings.PASSWORD);
        assertFalse(REMOTE_DIR.exists());
    }
}
