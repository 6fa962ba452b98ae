package com.galrotia.meihaoqs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The app under Robolectric: AppContext with SERVER_HOST pointed at this machine before its
 * onCreate reads it. The host is the server.host setting, else one MockWebServer on loopback
 * shared by all tests (AccountInfo keeps the first host it reads).
 */
public class TestApp extends AppContext {
    public static final MockWebServer server = new MockWebServer();

    @Override
    public void onCreate() {
        // The server.host property wins; then no MockWebServer is started.
        String host = System.getProperty("server.host");
        if (host == null) {
            try {
                // Every test gets a fresh application, so this runs again and the second start
                // throws.
                server.start();
            } catch (IOException | IllegalArgumentException alreadyStarted) {
                // started by an earlier test
            }
            host = server.url("/").toString();
        }
        // Must come before super.onCreate(), which reads SERVER_HOST from this metadata.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                .applicationInfo.metaData.putString("SERVER_HOST", host);
        super.onCreate();
    }

    /**
     * Runs the main looper until the condition holds (HTTP answers come back on it), at most 10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s limit; a condition already true returns without
        // sleeping.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, since the loop also ends after the 200th round.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in 10 s");
        }
    }
}
