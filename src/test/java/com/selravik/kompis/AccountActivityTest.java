package com.selravik.kompis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;


import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.base.api.ApiHelper.AccountActivityApi;
import com.selravik.kompis.base.user.service.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The account screen in its LOGIN state, as the home screen and auto-login open it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = AccountTestSupport.startServer();
    }

    @Before
    public void selectCountry() throws Exception {
        AccountTestSupport.selectCountry();
    }

    private AccountActivity openLogin() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = AccountActivity.getAccountIntent(context, AccountActivityApi.OriginEnum.FROM_ACCOUNT,
                AccountActivityApi.AccountStartState.LOGIN);
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    private static void logIn(AccountActivity activity, String email, String password) {
        ((TextInputLayout) activity.findViewById(R.id.til_email)).getEditText().setText(email);
        EditText passwordText = ((TextInputLayout) activity.findViewById(R.id.til_password)).getEditText();
        passwordText.setText(password);
        activity.findViewById(R.id.email_sign_in_button).performClick();
    }

    @Test
    public void logIn_keepsSessionAndUser() throws Exception {
        AccountActivity activity = openLogin();
        logIn(activity, "anna.berg@example.com", "Kompis-2024");

        AccountTestSupport.waitUntil(activity::isFinishing);
        assertTrue(UserService.getInstance().getUser().isLoggedIn());
        assertEquals("anna.berg@example.com", UserService.getInstance().getUser().getEmail());
    }

    @Test
    public void wrongPassword_refusedWithTheCodesMessage() throws Exception {
        AccountActivity activity = openLogin();
        long before = AccountTestSupport.calls(sServer, "/login");
        logIn(activity, "anna.berg@example.com", "wrong");

        Fragment login = activity.getSupportFragmentManager().findFragmentById(R.id.account_content);
        AccountTestSupport.waitUntil(() -> login.getChildFragmentManager().findFragmentByTag("PASSWORD_ERROR_POPUP") != null);
        Fragment popup = login.getChildFragmentManager().findFragmentByTag("PASSWORD_ERROR_POPUP");
        assertEquals(activity.getString(R.string.credential_mismatch_new), popup.getArguments().getString("KEY_DESC"));
        assertEquals(before + 1, AccountTestSupport.calls(sServer, "/login"));
        assertFalse(activity.isFinishing());
        assertFalse(UserService.getInstance().getUser().isLoggedIn());
    }

    @Test
    public void emptyPassword_refusedWithoutAsking() throws Exception {
        AccountActivity activity = openLogin();
        long before = AccountTestSupport.calls(sServer, "/login");
        logIn(activity, "anna.berg@example.com", "");

        TextInputLayout password = activity.findViewById(R.id.til_password);
        assertNotNull(password.getError());
        assertEquals(activity.getString(R.string.invalid_password_msg), password.getError().toString());
        assertEquals(before, AccountTestSupport.calls(sServer, "/login"));
    }
}
