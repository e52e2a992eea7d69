/*
 * Drives a new user through the store locator into LBSHomeActivity under Robolectric, clicks
 * through its two first-time pages, and checks three things: the activity finishes, the first-time
 * screens are recorded as shown, and nothing further is started. The server is started once for
 * the class, before the test runs. The main looper is idled after setup and after each click, so
 * work the activity posts runs before the next view is looked up.
 */
package com.selravik.kompis.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.lbs.activity.LBSHomeActivity;
import com.selravik.kompis.lbs.utils.LbsUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The store navigation first-time screens as a new user meets them: the navigation store (402 in
 * the start's configuration) made favourite in the locator the welcome opens starts
 * LBSHomeActivity, whose notification and privacy pages end it.
 */
@RunWith(RobolectricTestRunner.class)
public class LBSHomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any test, so the locator flow below has a server to talk
        // to.
        StartTestSupport.startServer();
    }

    @Test
    public void favouriteInNavigationStoreShowsOnboardingUntilDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartTestSupport.favouriteInLocator(StartTestSupport.welcomeAsNewUser(), "402");

        // Takes the earliest start the application recorded; the assertion requires it to be
        // LBSHomeActivity, so favouriting the store must start that activity before anything else.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LBSHomeActivity.class.getName(), started.getComponent().getClassName());
        // The screens started on the way here are done with; what LBSHomeActivity starts comes next.
        shadowOf(app).clearNextStartedActivities();
        // Builds the activity from the very intent that was started, so it gets the same extras
        // the locator gave it.
        LBSHomeActivity home = Robolectric.buildActivity(LBSHomeActivity.class, started).setup().get();
        // Idling here and after each click runs whatever the activity posted to the main looper,
        // such as a page change, before the next button is found and clicked.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.notification_next).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.privacy_next).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(home.isFinishing());
        // The flag is read through the application context, so it holds after the activity has
        // finished.
        assertTrue(LbsUtils.hasLbsFteBeenShown(app));
        // Opened from the store locator, it goes back there rather than to the welcome screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
