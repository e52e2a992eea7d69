package com.selravik.kompis;

import com.selravik.kompis.base.BackendRepository;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the server stand-in and points the app's services base URL at it, before the
 * Application is created (call from @BeforeClass).
 */
public final class StartTestSupport {

    private StartTestSupport() {
    }

    public static StubServer startServer() throws IOException {
        StubServer server = StubServer.start();
        try {
            BackendRepository.getInstance().setServicesBaseUrl(server.baseUrl() + "/");
        } catch (NullPointerException e) {
            // The URL is kept; the services' Retrofit is only built by the Application's start.
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on other threads),
     * for at most ten seconds; returns the condition's last value.
     */
    public static boolean awaitMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }
}
