/*
 * Robolectric tests of the sign-up screen, all served by one stub server started once for the
 * class. Before each test the stored country and language are set, so the form is built for that
 * market. One test fills every field, including the captcha solution held by the server, submits,
 * waits for the screen to finish and checks the stored user. The other saves the form fragment's
 * state and checks that no saved value equals the typed password.
 */
package com.selravik.kompis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.user.service.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The KSA sign-up: KsaSignupActivity with the KSA SignUpFormFragment, its captcha and account
 * created through the Worklight AuthenticationAdapter (KSAUserService). Opened from the account
 * screen, it ends by going back to the welcome screen with the new user kept.
 */
@RunWith(RobolectricTestRunner.class)
public class KsaSignupActivityTest {

    /**
     * Static so that the server started in the class hook serves every test, including the captcha
     * lookup.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = AccountTestSupport.startServer();
    }

    @Before
    public void selectCountry() throws Exception {
        // The shared helper runs first, and the lines below then store the country parsed from the
        // stub's JSON and the Swedish language through the config manager singleton.
        AccountTestSupport.selectCountry();
        Context context = RuntimeEnvironment.getApplication();
        Country country = new Gson().fromJson(StubServer.data("account/country.json"), Country.class);
        AppConfigManager.i(context).updateSelectedCountry(country, null);
        AppConfigManager.i(context).updateSelectedLanguage("Svenska", "sv", null);
    }

    /**
     * Expects the id to be a TextInputLayout; any other view type throws ClassCastException, and a
     * layout with no edit text gives a NullPointerException.
     */
    private static void fill(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void signUp_createsTheAccountAndKeepsTheUser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KsaSignupActivity.class);
        // setup() runs create through resume, so the fragment in R.id.container exists when it is
        // read on the next line.
        KsaSignupActivity activity = Robolectric.buildActivity(KsaSignupActivity.class, intent).setup().get();
        // The solution comes from the server, so the captcha typed below is one the server
        // accepts.
        String solution = AccountTestSupport.heldCaptchaSolution(
                activity.getSupportFragmentManager().findFragmentById(R.id.container), sServer);

        fill(activity, R.id.til_fname, "Sara");
        fill(activity, R.id.til_lname, "Nyberg");
        fill(activity, R.id.til_email, "sara.nyberg@example.com");
        fill(activity, R.id.til_password, "Nyberg-2024x");
        fill(activity, R.id.til_captcha, solution);
        activity.findViewById(R.id.email_sign_up_button).performClick();

        // The account is created asynchronously; the user checks below only hold once the activity
        // has finished.
        AccountTestSupport.waitUntil(activity::isFinishing);
        assertTrue(UserService.i(activity).getUser().isLoggedIn());
        assertEquals("Sara", UserService.i(activity).getUser().getFirstName());
    }

    @Test
    public void typedPassword_staysOutOfTheSavedState() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KsaSignupActivity.class);
        KsaSignupActivity activity = Robolectric.buildActivity(KsaSignupActivity.class, intent).setup().get();
        fill(activity, R.id.til_password, "Nyberg-2024x");

        Bundle saved = new Bundle();
        // Calls the fragment's save directly. Each value is then compared by its String.valueOf
        // form, so a null becomes "null", and the assertion names the offending key.
        activity.getSupportFragmentManager().findFragmentById(R.id.container).onSaveInstanceState(saved);
        for (String key : saved.keySet()) {
            assertNotEquals(key, "Nyberg-2024x", String.valueOf(saved.get(key)));
        }
    }
}
