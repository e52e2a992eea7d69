/*
 * Follows one user across both user services. The test starts a log-in through the welcome
 * screen's login service and builds the started KSALoginActivity from the recorded Intent. It
 * opens the account screen through the account service, which must show the email held by the
 * shared UserService. It then logs out there and waits until both services report the user as
 * logged out. The steps depend on order: the account screen is opened only after the login
 * activity has finished.
 */
package com.selravik.kompis.ksa.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.KSAAccountPhoneActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.ksa.KSAWelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A log-in through the form (saved by the newer user service) reaches the account screen (which
 * reads the older one), and a log-out there reaches the newer one.
 */
@RunWith(RobolectricTestRunner.class)
public class KSALoginToAccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Test
    public void logInFromWelcome_accountScreenShowsTheUser_logOutReachesTheLoginSide() throws Exception {
        AccountTestSupport.selectCountry();
        // Clears the first-time-experience flag before the welcome screen is built.
        AppConfigManager.getInstance().updateFirstTimeExp(false);
        Context context = RuntimeEnvironment.getApplication();
        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class,
                new Intent(context, KSAWelcomeActivity.class)).setup().get();
        IkeaApplication app = (IkeaApplication) welcome.getApplication();

        // The service only starts the login activity. Robolectric records the start, and the next
        // line builds the activity from the recorded Intent.
        app.getLoginScreenService(welcome).handleLoginEvent(welcome);
        KSALoginActivity login = Robolectric.buildActivity(KSALoginActivity.class,
                shadowOf(welcome).getNextStartedActivityForResult().intent).setup().get();
        ((TextInputLayout) login.findViewById(R.id.til_email)).getEditText().setText("anna.berg@example.com");
        ((TextInputLayout) login.findViewById(R.id.til_password)).getEditText().setText("Kompis-2024");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Waits until the login activity finishes, so the user is saved before the account screen
        // is opened.
        AccountTestSupport.waitUntil(login::isFinishing);

        // Same pattern again: the account service records a start for a result, which the test
        // then builds by hand.
        app.getAccountService(welcome).handleAccountClick(welcome);
        KSAAccountPhoneActivity account = Robolectric.buildActivity(KSAAccountPhoneActivity.class,
                shadowOf(welcome).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(View.VISIBLE, account.findViewById(R.id.logouttext).getVisibility());
        // Reads the shared UserService, proving the log-in made on the base side reached it.
        assertEquals("anna.berg@example.com",
                com.selravik.shared.user.service.UserService.i(account).getUser().getEmailID());

        account.findViewById(R.id.logouttext).performClick();
        // Log-out finishes asynchronously, so the test waits on the base service before asserting
        // on both.
        AccountTestSupport.waitUntil(() -> !UserService.getInstance().getUser().isLoggedIn());
        assertFalse(UserService.getInstance().getUser().isLoggedIn());
        assertFalse(com.selravik.shared.user.service.UserService.i(account).getUser().isLoggedIn());
    }
}
