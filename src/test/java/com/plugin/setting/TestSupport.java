/*
 * Shared test helpers: waitFor polls a condition while running the main looper, and Backend is a
 * JUnit rule that starts a BackendServer for each test and routes the app's HTTP to it.
 */
package com.plugin.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

public class TestSupport {
    /** Runs the main looper until the screen's background work has shown its result. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 5 ms looper time plus 5 ms real sleep: idling runs posted
        // main-thread work, and the sleep gives background threads real time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(5);
        }
        // If the condition is still false after the last round, the test fails here.
        assertTrue(done.getAsBoolean());
    }

    /** The backend stand-in on a free port of 127.0.0.1, set as the app's HTTP proxy for a test. */
    static class Backend extends ExternalResource {
        BackendServer server;

        @Override
        protected void before() throws IOException {
            // Port 0 lets the system pick a free port, which port() then reports.
            server = new BackendServer(0, new File("stubs/backend/data.json"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }

        @Override
        protected void after() {
            server.stop();
        }
    }
}
