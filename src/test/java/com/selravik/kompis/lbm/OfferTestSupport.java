package com.selravik.kompis.lbm;

import android.content.Context;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Points the offers SDK at the server stand-in the way the SDK reads its servers: its stored
 * server configuration (preferences VMOB_PREFERENCES, key SERVER_CONFIGURATION), as the SDK keeps
 * it after fetching it. Call once the Application exists, before the SDK's init.
 */
public final class OfferTestSupport {

    private OfferTestSupport() {
    }

    public static void applyVmobSettings(Context context, StubServer server) throws IOException {
        // Robolectric's device has no ANDROID_ID, which the SDK identifies the device by.
        android.provider.Settings.Secure.putString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
        context.getSharedPreferences("VMOB_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("SERVER_CONFIGURATION",
                        StubServer.data("offers/configuration.json").replace("{base}", server.baseUrl()))
                .putLong("SERVER_CONFIG_LAST_UPDATE_TIME", System.currentTimeMillis())
                .commit();
    }

    /**
     * Runs the main looper until the condition holds (the SDK's answers arrive from its network
     * thread), for at most ten seconds; returns the condition's last value.
     */
    public static boolean awaitMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }
}
