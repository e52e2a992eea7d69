/*
 * Runs a whole sign-up journey against the StubServer. A new user opens the account screen from
 * the welcome screen and taps sign-up. The test builds KsaSignupActivity from the recorded Intent
 * and reads the captcha answer the server holds. It checks that an empty submit marks the first
 * name and that a touch clears that mark. It then signs up, logs out, logs back in with the same
 * credentials and reads the full name on the account screen.
 */
package com.selravik.kompis.ksa.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.KSAAccountPhoneActivity;
import com.selravik.kompis.KsaSignupActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.ksa.KSAWelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * From the start command, a new user in Saudi Arabia signs up from the account screen (the KSA
 * sign-up, its captcha solved), logs in with that account, and the account screen shows the name.
 */
@RunWith(RobolectricTestRunner.class)
public class KSASignUpFromStartTest {

    /**
     * Kept so the test can ask the same server for the captcha answer it generated.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class, before any activity fetches from it.
        sServer = StartTestSupport.startServer();
    }

    /**
     * Assumes the id names a TextInputLayout that has an EditText.
     */
    private static void fill(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void signUpFromTheAccountScreen_logInWithThatAccount_accountScreenShowsTheName() throws Exception {
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser();
        KSAAccountPhoneActivity account = StartTestSupport.openAccount(welcome);
        account.findViewById(R.id.sign_up_button).performClick();
        KsaSignupActivity signUp = Robolectric.buildActivity(KsaSignupActivity.class,
                shadowOf(account).getNextStartedActivityForResult().intent).setup().get();
        // Needs the form fragment in R.id.container and the server that issued the captcha.
        String solution = AccountTestSupport.heldCaptchaSolution(
                signUp.getSupportFragmentManager().findFragmentById(R.id.container), sServer);
        // Sent empty, the form marks the first name; touching that field clears the mark
        // (guards the mend of the KSA SignUpFormFragment.onTouch).
        signUp.findViewById(R.id.email_sign_up_button).performClick();
        TextInputLayout firstName = signUp.findViewById(R.id.til_fname);
        assertNotNull(firstName.getError());
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a single
        // ACTION_DOWN at point (1, 1) is enough to reach the field's touch handling.
        long now = SystemClock.uptimeMillis();
        firstName.getEditText().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(firstName.getError());
        fill(signUp, R.id.til_fname, "Layla");
        fill(signUp, R.id.til_lname, "Haddad");
        fill(signUp, R.id.til_email, "layla.haddad@example.com");
        fill(signUp, R.id.til_password, "Haddad-2024x");
        fill(signUp, R.id.til_captcha, solution);
        // The filled form is submitted, including the captcha answer.
        signUp.findViewById(R.id.email_sign_up_button).performClick();
        // The sign-up activity finishes only once the server has accepted the account.
        assertTrue(StartTestSupport.awaitMain(signUp::isFinishing));

        // A fresh account screen is opened for each state: signed up, then logged out, then logged
        // in.
        account = StartTestSupport.openAccount(welcome);
        account.findViewById(R.id.logouttext).performClick();
        // Logging out here must complete before the next account screen is built, or that screen
        // would still show the user.
        assertTrue(StartTestSupport.awaitMain(() -> !UserService.getInstance().getUser().isLoggedIn()));
        account = StartTestSupport.openAccount(welcome);
        fill(account, R.id.til_email, "layla.haddad@example.com");
        fill(account, R.id.til_password, "Haddad-2024x");
        // The sign-in form sits on the account screen itself, so the name appears on this same
        // activity.
        account.findViewById(R.id.email_sign_in_button).performClick();
        TextView name = account.findViewById(R.id.ikea_user_name);
        // The name appears once the sign-in answer arrives; an empty text means it has not arrived
        // yet.
        assertTrue(StartTestSupport.awaitMain(() -> name.getText().length() > 0));
        // First and last name are joined with a single space.
        assertEquals("Layla Haddad", name.getText().toString());
    }
}
