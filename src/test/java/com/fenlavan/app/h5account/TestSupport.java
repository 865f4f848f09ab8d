/*
 * Shared helpers for the Robolectric tests: a local account server started once per JVM, a wait
 * loop that keeps the main looper running, and a fixed test image. The server runs as a separate
 * java process from stubs/AccountServer.java. The h5account.logos system property both records
 * where it stores logos and marks it as running, so later calls reuse it.
 */
package com.fenlavan.app.h5account;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class TestSupport {

    /**
     * Starts stubs/AccountServer.java once per test run on the port of h5account.server (https on
     * the next one) and returns the folder where it stores the logos.
     */
    public static File startAccountServer() throws Exception {
        // A set property means an earlier test already started the server, so its folder is
        // returned without a second start.
        String logos = System.getProperty("h5account.logos");
        if (logos == null) {
            // The http port comes from the h5account.server property; the server is given only
            // this port.
            int port = new URL(System.getProperty("h5account.server")).getPort();
            logos = Files.createTempDirectory("logos").toString();
            final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/AccountServer.java", String.valueOf(port), logos).redirectErrorStream(true)
                    .redirectOutput(new File("target/account-server.log")).start();
            // The hook stops the child process when the test JVM exits; no test stops it
            // otherwise.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Readiness means the https port, http port + 1, accepts a TCP connection; waitFor
            // retries every 20 ms for up to 30 s and throws if it never does.
            waitFor(() -> {
                try (Socket socket = new Socket("127.0.0.1", port + 1)) {
                    return true;
                } catch (IOException e) {
                    return false;
                }
            });
            // Set only after the server answers, so a start that times out is not recorded as
            // running.
            System.setProperty("h5account.logos", logos);
        }
        return new File(logos);
    }

    /** Runs the main looper until the condition holds; fails after 30 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Each pass first idles the main looper, so callbacks posted to the main thread run
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** A 300x100 JPEG of three bands, green, red and blue: a centred square of it is all red. */
    public static File bandsJpeg(File dir) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GREEN);
        // The bands are green at x 0–99, blue at 100–299 after the first clip, and red at 100–199
        // after the second. A full-height 100px square centred on the 300px width spans x 100–199,
        // which is just the red band.
        canvas.clipRect(100, 0, 300, 100);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.RED);
        File file = new File(dir, "bands.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Highest JPEG quality keeps the decoded colours close to the drawn ones.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
