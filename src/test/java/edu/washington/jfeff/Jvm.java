/*
 * Starts a program class in a child JVM with this test's classpath, feeds it stdin and waits for
 * it to end, returning its exit status and everything it wrote to stderr.
 */
package edu.washington.jfeff;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs a class of the program in a new JVM, as a user would from the command line. */
public class Jvm {
    public final int status;
    public final String stderr;

    private Jvm(int status, String stderr) {
        this.status = status;
        this.stderr = stderr;
    }

    public static Jvm run(File dir, String stdin, String mainClass, String... args) throws Exception {
        // The same java binary, classpath and preferences root as the running test, so the child
        // sees the same classes and stored preferences.
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
                mainClass));
        command.addAll(Arrays.asList(args));
        File err = File.createTempFile("stderr", ".txt");
        // stdout is discarded, so the child never blocks on a full pipe; stderr goes to a file
        // that is read once the child has ended.
        Process p = new ProcessBuilder(command).directory(dir)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(err).start();
        p.getOutputStream().write(stdin.getBytes(StandardCharsets.UTF_8));
        // Closing stdin gives the child end of input right after the given text.
        p.getOutputStream().close();
        // After two minutes the child is killed, and the call throws instead of returning a
        // status.
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new IOException(mainClass + " did not end");
        }
        return new Jvm(p.exitValue(), Files.readString(err.toPath()));
    }
}
