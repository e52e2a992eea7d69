/*
 * Tests the sign-up form inside AccountActivity against a stub server that is started once for the
 * class, with a country selected before each test. openSignUpForm opens the account screen in its
 * sign-up state and taps through to the form. It waits for the first-name field, then reads the
 * captcha solution the server holds for the form. fillForm fills the fields and submits them. The
 * tests check three outcomes: a login followed by the activity finishing; a refused captcha that
 * leads to a new captcha request; and a password missing from the saved state after it is written
 * to a parcel.
 */
package com.selravik.kompis.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.AccountActivity;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.R;
import com.selravik.kompis.base.api.ApiHelper.AccountActivityApi;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.user.data.SignUpData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Sign-up from the account screen: SignUpFragment, then SignUpFormFragment with the captcha.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpFormFragmentTest {

    /**
     * Shared so captcha solutions and call counts are read from the server the app talks to.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = AccountTestSupport.startServer();
    }

    @Before
    public void selectCountry() throws Exception {
        AccountTestSupport.selectCountry();
    }

    private AccountActivity openSignUpForm() throws Exception {
        Intent intent = AccountActivity.getAccountIntent(RuntimeEnvironment.getApplication(),
                AccountActivityApi.OriginEnum.FROM_ACCOUNT, AccountActivityApi.AccountStartState.SIGN_UP);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        activity.findViewById(R.id.sign_up_for_account).performClick();
        // The form is shown asynchronously after the tap, so its first-name field is polled for.
        AccountTestSupport.waitUntil(() -> activity.findViewById(R.id.til_fname) != null);
        AccountTestSupport.heldCaptchaSolution(form(activity), sServer);
        return activity;
    }

    /**
     * Returns whatever fragment occupies account_content at call time, which after openSignUpForm
     * is the form.
     */
    private static Fragment form(AccountActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.account_content);
    }

    /**
     * The id must name a TextInputLayout; the text goes into its inner EditText.
     */
    private static void fill(AccountActivity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Only the email and captcha vary; the names and password are fixed, and the submit button is
     * clicked last.
     */
    private static void fillForm(AccountActivity activity, String email, String captcha) {
        fill(activity, R.id.til_fname, "Erik");
        fill(activity, R.id.til_lname, "Lind");
        fill(activity, R.id.til_email, email);
        fill(activity, R.id.til_password, "Lind-2024x");
        fill(activity, R.id.til_captcha, captcha);
        activity.findViewById(R.id.email_sign_up_button).performClick();
    }

    @Test
    public void signUp_withTheCaptcha_createsTheAccountAndLogsIn() throws Exception {
        AccountActivity activity = openSignUpForm();
        fillForm(activity, "erik.lind@example.com", AccountTestSupport.heldCaptchaSolution(form(activity), sServer));

        // A successful sign-up finishes the account screen, so the test waits for that before
        // checking the user.
        AccountTestSupport.waitUntil(activity::isFinishing);
        assertTrue(UserService.getInstance().getUser().isLoggedIn());
        assertEquals("erik.lind@example.com", UserService.getInstance().getUser().getEmail());
    }

    @Test
    public void signUp_wrongCaptcha_refusedAndANewCaptchaFetched() throws Exception {
        AccountActivity activity = openSignUpForm();
        // The captcha call count before submitting, so the wait below detects a new captcha
        // request made after the refusal.
        long captchas = AccountTestSupport.calls(sServer, "/captcha");
        fillForm(activity, "karin.ek@example.com", "nope");

        AccountTestSupport.waitUntil(() -> AccountTestSupport.calls(sServer, "/captcha") > captchas);
        assertFalse(activity.isFinishing());
        assertFalse(UserService.getInstance().getUser().isLoggedIn());
    }

    @Test
    public void typedPassword_staysOutOfTheSavedStateAsWritten() throws Exception {
        AccountActivity activity = openSignUpForm();
        fill(activity, R.id.til_password, "Lind-2024x");

        Bundle saved = new Bundle();
        // The fragment writes its state into a bundle.
        form(activity).onSaveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        // The bundle is written to a parcel and read back, so the check sees what is actually
        // written rather than the object still held in memory.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The class loader of SignUpData lets getParcelable recreate that type from the parcel.
        Bundle written = parcel.readBundle(SignUpData.class.getClassLoader());
        parcel.recycle();
        assertNull(((SignUpData) written.getParcelable("sign_up_data")).getPassword());
    }
}
