/*
 * Starts and stops the stub server process shared by the tests, deciding by a plain TCP probe
 * whether the server is up.
 */
package zenririo.photoeditor.vampir;

import java.net.Socket;

/** Runs stubs/server/server.py on port 8765 (with another data file if given); a port that answers is used as it is. */
public class StubServer {
    /**
     * Set only when this class launched the server, so stop never kills a server it merely reused.
     */
    private static Process process;

    public static void start() throws Exception {
        start(null);
    }

    public static void start(String dataFile) throws Exception {
        stop();
        // A custom data file always gets a new process, because a running server would serve the
        // default data.
        if (dataFile == null && answers()) return;
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server/server.py", "8765");
        if (dataFile != null) builder.command().add(dataFile);
        process = builder.redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Waits at most 200 × 50 ms = 10 s and returns quietly even if nothing answers.
        for (int i = 0; i < 200 && !answers(); i++) Thread.sleep(50);
    }

    public static void stop() throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    private static boolean answers() {
        // Any accepted TCP connection counts as up.
        try (Socket socket = new Socket("127.0.0.1", 8765)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
