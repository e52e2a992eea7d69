/*
 * Opens the login screen under Robolectric, with the server started once for the class and a
 * country selected before each test. One test submits an email and a password and expects the
 * screen to finish with RESULT_OK. The user must then be stored as logged in with that email. The
 * other checks that the typed password appears as no value in the login fragment's saved bundle.
 * It must still be in the password field after the activity is recreated.
 */
package com.selravik.kompis.ksa.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.R;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.user.LoginFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        // Runs before each test, so every login attempt starts with a country chosen.
        AccountTestSupport.selectCountry();
    }

    @Test
    public void logIn_returnsOkWithTheUserKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KSALoginActivity.class);
        KSALoginActivity activity = Robolectric.buildActivity(KSALoginActivity.class, intent).setup().get();

        ((TextInputLayout) activity.findViewById(R.id.til_email)).getEditText().setText("anna.berg@example.com");
        ((TextInputLayout) activity.findViewById(R.id.til_password)).getEditText().setText("Kompis-2024");
        // The sign-in answer arrives asynchronously, so the result is only read after the activity
        // starts finishing.
        activity.findViewById(R.id.email_sign_in_button).performClick();

        AccountTestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserService.getInstance().getUser().isLoggedIn());
        assertEquals("anna.berg@example.com", UserService.getInstance().getUser().getEmail());
    }

    @Test
    public void typedPassword_staysOutOfTheSavedStateAndInTheFieldAcrossRotation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KSALoginActivity.class);
        ActivityController<KSALoginActivity> controller = Robolectric.buildActivity(KSALoginActivity.class, intent).setup();
        ((TextInputLayout) controller.get().findViewById(R.id.til_password)).getEditText().setText("Kompis-2024");

        // The LoginFragment is found by type among the activity's fragments; get() throws if there
        // is none.
        LoginFragment login = (LoginFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoginFragment).findFirst().get();
        Bundle saved = new Bundle();
        // Calls onSaveInstanceState on an empty Bundle to capture exactly what the fragment itself
        // writes.
        login.onSaveInstanceState(saved);
        for (String key : saved.keySet()) {
            // Each value is compared as a string, with its key as the failure message. A password
            // saved under any key, as any value whose string form equals it, fails here.
            assertNotEquals(key, "Kompis-2024", String.valueOf(saved.get(key)));
        }

        // recreate destroys the activity and rebuilds it from saved state. Because the fragment's
        // bundle held no password, the text in the field must come back by some other route.
        controller.recreate();
        assertEquals("Kompis-2024", ((TextInputLayout) controller.get().findViewById(R.id.til_password))
                .getEditText().getText().toString());
    }
}
