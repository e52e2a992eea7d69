/*
 * Checks how the re-login screen ends in two states. With no saved credentials it finishes without
 * logging in and without starting another screen. After a real login through AccountActivity it
 * finishes at once with RESULT_OK. Before each test the country is selected and binding
 * AutoLoginService is wired to a real service instance, so the activity's bind receives that
 * service's binder.
 */
package com.selravik.kompis.autologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.AccountActivity;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.R;
import com.selravik.kompis.base.api.ApiHelper.AccountActivityApi;
import com.selravik.kompis.base.user.service.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Logging in again when the session expires: AutoLoginActivity as the screens start it on a
 * SessionExpiredEvent (request 3838, the expired user's id).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Before
    public void selectCountry() throws Exception {
        AccountTestSupport.selectCountry();
        // Binding AutoLoginService reaches the service the app declares, as Android does.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), AutoLoginService.class);
        // Registers, for this intent, the service's component and the binder that onBind of a
        // freshly created AutoLoginService returns, so a bind with a matching intent is connected
        // to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), AutoLoginService.class),
                Robolectric.buildService(AutoLoginService.class, bind).create().get().onBind(bind));
    }

    /**
     * Builds the intent the screens use when a session expires; the extra names the expired user.
     */
    private static Intent autoLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoLoginActivity.class);
        intent.putExtra(AutoLoginActivity.EXTRA_USER_ID, "anna.berg@example.com");
        return intent;
    }

    @Test
    public void sessionExpired_withoutSavedCredentials_endsWithoutLogin() throws Exception {
        AutoLoginActivity activity = Robolectric.buildActivity(AutoLoginActivity.class, autoLogin()).setup().get();

        // The screen may finish after background work, so the test waits instead of asserting at
        // once.
        AccountTestSupport.waitUntil(activity::isFinishing);
        assertTrue(!UserService.getInstance().getUser().isLoggedIn());
        // No screen is started afterwards: missing credentials do not lead on to the login form.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void stillLoggedIn_returnsOkAtOnce() throws Exception {
        // A real login through the account screen's form is used to reach the logged-in state this
        // test needs.
        Intent login = AccountActivity.getAccountIntent(RuntimeEnvironment.getApplication(),
                AccountActivityApi.OriginEnum.FROM_ACCOUNT, AccountActivityApi.AccountStartState.LOGIN);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, login).setup().get();
        ((TextInputLayout) account.findViewById(R.id.til_email)).getEditText().setText("anna.berg@example.com");
        ((TextInputLayout) account.findViewById(R.id.til_password)).getEditText().setText("Kompis-2024");
        account.findViewById(R.id.email_sign_in_button).performClick();
        // The account screen finishes after signing in, so its finish marks the user as logged in.
        AccountTestSupport.waitUntil(account::isFinishing);

        AutoLoginActivity activity = Robolectric.buildActivity(AutoLoginActivity.class, autoLogin()).setup().get();
        // Unlike the first test there is no wait: with the user logged in, finishing and the OK
        // result are already set by the end of setup().
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
