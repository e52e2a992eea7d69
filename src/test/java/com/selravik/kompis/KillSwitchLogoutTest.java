/*
 * Checks that a kill switch fetched for a newly chosen language, while a user is logged in, raises
 * the logout popup and that the popup's button logs the user out. The test logs in through the
 * login screen and opens the account screen in its settings state. It then stores a kill-switch
 * answer on the shared stub server and switches the language, which makes the app fetch that
 * answer.
 */
package com.selravik.kompis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.ksa.user.KSALoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KillSwitchLogoutTest {

    /**
     * Kept from startServer so the test can write the kill-switch answer into its store; it is
     * shared by every test in the class.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server returned here is the one whose store this test writes to later.
        sServer = StartTestSupport.startServer();
        AccountTestSupport.startServer();
    }

    /** A kill switch that turns login off, fetched while a user is logged in, forces the logout popup. */
    @Test
    public void loginSwitchedOffShowsLogoutPopupWhoseOkLogsOut() throws Exception {
        JsonObject config = new Gson().fromJson(StubServer.data("start/configuration.json"), JsonObject.class);
        Country saudi = new Gson().fromJson(config.getAsJsonArray("country").get(0), Country.class);
        // The first country of the stub configuration is selected in English before the login
        // screen is built, so that screen starts with a market already chosen.
        AppConfigManager.getInstance().updateSelectedConfig(saudi, null, "English", "en", "dd/MM/yyyy");
        KSALoginActivity login = Robolectric.buildActivity(KSALoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KSALoginActivity.class)).setup().get();
        ((TextInputLayout) login.findViewById(R.id.til_email)).getEditText().setText("anna.berg@example.com");
        ((TextInputLayout) login.findViewById(R.id.til_password)).getEditText().setText("Kompis-2024");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Login goes over the network, so the main looper runs until the user service reports a
        // logged-in user, for at most ten seconds.
        assertTrue(StartTestSupport.awaitMain(() -> UserService.getInstance().getUser().isLoggedIn()));

        Activity settings = Robolectric.buildActivity(AccountActivity.class,
                ApiHelper.AccountActivityApi.getAccountActivityIntent(RuntimeEnvironment.getApplication(),
                        ApiHelper.AccountActivityApi.AccountStartState.SETTINGS)).setup().get();
        // Login must be enabled and no dialog showing before the switch changes, so the popup seen
        // later can only come from the new kill switch.
        assertTrue(StartTestSupport.awaitMain(() -> AppConfigManager.getInstance().isLoginEnabled()));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // The kill switch for Arabic has login off; choosing Arabic fetches it.
        sServer.store.put("killswitch/sa/ar", "{\"doLogout\":false}");
        // Changing the language triggers the fetch for the new key, so the store entry must be put
        // before this call.
        AppConfigManager.getInstance().updateSelectedLanguage("Arabic", "ar", "dd/MM/yyyy");
        assertTrue(StartTestSupport.awaitMain(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.log_out_disable_title),
                ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());
        // One click must both log out and dismiss the popup, as the two assertions below check.
        popup.findViewById(R.id.popup_btn).performClick();

        assertFalse(UserService.getInstance().getUser().isLoggedIn());
        assertFalse(popup.isShowing());
    }
}
