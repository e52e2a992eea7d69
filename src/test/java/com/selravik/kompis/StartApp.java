/*
 * Follows the app's own chain of started activities, beginning with the launch intent. Each step
 * builds the started activity, runs the main looper for a while so network answers arrive, and
 * takes the next started intent. The walk stops at the first screen that starts nothing, or after
 * ten screens. It then prints the visible texts of the last screen in view order.
 */
package com.selravik.kompis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): the app as Android starts it, with the server stand-in running.
 * Starts the launcher activity, follows each screen it starts, and prints the screens reached and
 * the texts the last one shows. Not part of the test suite (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Caps the walk, so screens that keep starting one another still end it.
     */
    private static final int MAX_SCREENS = 10;

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void start() throws Exception {
        StartTestSupport.applyOffersSettings();
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher activity declared in the manifest.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen: " + screen.getName());
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            // Null when the screen started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("reached: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  text: " + text);
        }
    }

    /** Lets network answers (other threads) reach the main looper for three seconds. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idling and 100 ms sleeps make the three seconds; one last idle then
        // runs whatever arrived during the final sleep.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void collectTexts(View view, List<String> out) {
        // An invisible or gone view is skipped together with all its children, so only texts a
        // user could see are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
