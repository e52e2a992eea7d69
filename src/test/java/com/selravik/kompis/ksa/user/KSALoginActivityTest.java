/*
 * Checks that KSALoginActivity signs a user in from its own form. The test builds the activity
 * with a plain Intent, fills in the email and password fields and taps sign-in. It then waits
 * until the activity finishes and checks the result code it set and the user kept in the base
 * UserService.
 */
package com.selravik.kompis.ksa.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.R;
import com.selravik.kompis.base.user.service.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Log in from the welcome screen: KSALoginActivity as KSALoginScreenService and
 * KSAWelcomeActivity.getLoginIntent start it, with its KSALoginFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class KSALoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Before
    public void selectCountry() throws Exception {
        // Each test starts with the market chosen, so the login request goes to the configured
        // server.
        AccountTestSupport.selectCountry();
    }

    @Test
    public void logIn_returnsOkWithTheUserKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KSALoginActivity.class);
        // setup brings the activity to resumed, so the form's views exist.
        KSALoginActivity activity = Robolectric.buildActivity(KSALoginActivity.class, intent).setup().get();

        ((TextInputLayout) activity.findViewById(R.id.til_email)).getEditText().setText("anna.berg@example.com");
        ((TextInputLayout) activity.findViewById(R.id.til_password)).getEditText().setText("Kompis-2024");
        activity.findViewById(R.id.email_sign_in_button).performClick();

        // Sign-in answers off the main thread; finishing is the signal that the result was
        // handled.
        AccountTestSupport.waitUntil(activity::isFinishing);
        // Robolectric records the result the activity set before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserService.getInstance().getUser().isLoggedIn());
        assertEquals("anna.berg@example.com", UserService.getInstance().getUser().getEmail());
    }
}
