/*
 * Checks that posting a login-sync failure event on the app's bus, after a new user has reached
 * the welcome screen, shows the matching toast text.
 */
package com.selravik.kompis;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.selravik.bus.BusHelper;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.shared.user.event.LoginSyncFailedEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginSyncFailedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /** A failed login sync, posted as the shopping cart service posts it, shows its toast on the welcome. */
    @Test
    public void failedLoginSyncShowsItsToastOnTheWelcome() throws Exception {
        // The welcome is built first so that it is there to show the toast when the event arrives.
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser();
        BusHelper.post(new LoginSyncFailedEvent());
        // Reads the latest toast's custom view, so the toast must use a layout that has
        // toast_text.
        assertEquals(welcome.getString(R.string.login_sync_failed),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }
}
