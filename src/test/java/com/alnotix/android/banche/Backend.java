package com.alnotix.android.banche;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.alnotix.stub.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.AppConstants;
import app.common.util.DateUtils2;

/**
 * Test support: the backend stand-in on 127.0.0.1 with the seed, on one port for the whole JVM (the app reads
 * the system property banche.server when its Application starts); {@link #reset()} gives each test fresh state.
 */
public final class Backend {
    public static final String DRIVER = "13800000001";
    public static final String PASSWORD = "123456";
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static BackendServer server;
    private static int port;

    private Backend() {
    }

    /** Call from @BeforeClass: fixes the port and the setting before any Application starts. */
    public static synchronized void start() throws Exception {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        reset();
    }

    /** A new server from the seed on the same port (set again: each Robolectric sandbox has its own Backend). */
    public static void reset() throws Exception {
        reset(Paths.get("stubs/server/seed.json"));
    }

    /** A new server from the given seed on the same port. */
    public static synchronized void reset(Path seed) throws Exception {
        if (server != null) {
            server.stop();
        }
        System.setProperty("banche.server", "http://127.0.0.1:" + port);
        // A snackbar an earlier test left current keeps its place while its timeout went with that test's looper,
        // so it would hold back every later one: each test starts with a new snackbar queue.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // RxJava hands an exception thrown in a callback to the main thread's handler, which ends the
        // app on a device: here it fails the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError(e);
        });
        server = BackendServer.start(port, seed);
        synchronized (log) {
            if (!(System.out instanceof LogCopy)) {
                System.setOut(new LogCopy(System.out));
            }
            log.reset();
        }
    }

    /** What the server logged since the last reset (one line a request; the verify codes it "texts"). */
    public static String log() {
        synchronized (log) {
            return new String(log.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Standard output, copied into the log. */
    private static final class LogCopy extends PrintStream {
        LogCopy(PrintStream out) {
            super(out, true);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            super.write(b, off, len);
            synchronized (log) {
                log.write(b, off, len);
            }
        }
    }

    /** Saves the seed member's name and password as a sign-in would, so the app signs in by itself. */
    public static void saveAccount(String phone) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppConstants.PreferenceKeys.ACCOUNT_NAME, phone)
                .putString(AppConstants.PreferenceKeys.ACCOUNT_PASSWORD, DateUtils2.md5(PASSWORD)).commit();
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on io threads), 10 s at most. The
     * clock moves with it, so what waits for time (a snackbar queued behind an earlier one) comes too.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }

    public static BackendServer server() {
        return server;
    }
}
