package com.selravik.kompis.products;

import android.os.Looper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared step of the product part's tests: waiting for answers of the server stand-in.
 */
public final class ProductTestSupport {

    private ProductTestSupport() {
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static boolean await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.met()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
