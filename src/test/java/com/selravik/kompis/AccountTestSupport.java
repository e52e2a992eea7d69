package com.selravik.kompis;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mivenix.shared.user.model.Captcha;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.BackendRepository;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.user.model.CaptchaChallenge;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the account tests: the server stand-in and the settings that point the app at it.
 */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Starts the server stand-in as the start command does (before the app starts). */
    public static StubServer startServer() throws Exception {
        return StartTestSupport.startServer();
    }

    /**
     * Points the services base URL at the server stand-in (once the app has set up its Retrofit
     * client) and selects the country and language of data/account/country.json, as the
     * first-time experience does; logs out a user an earlier test logged in.
     */
    public static void selectCountry() throws Exception {
        BackendRepository.getInstance().setServicesBaseUrl(StubServer.start().baseUrl() + "/");
        Country country = new Gson().fromJson(StubServer.data("account/country.json"), Country.class);
        AppConfigManager.getInstance().updateSelectedCountry(country, null);
        AppConfigManager.getInstance().updateSelectedLanguage("Svenska", "sv", null);
        // Each test starts logged out (the user service outlives the test's Application).
        if (com.selravik.kompis.base.user.service.UserService.getInstance().getUser().isLoggedIn()) {
            com.selravik.kompis.base.user.service.UserService.getInstance().logout();
        }
    }

    /**
     * Waits until the sign-up form holds the captcha the server stand-in served last (the form keeps
     * its challenge in its saved state) and returns that captcha's solution (data/account/captchas.json).
     */
    public static String heldCaptchaSolution(Fragment form, StubServer server) throws Exception {
        String[] id = new String[1];
        waitUntil(() -> {
            Bundle state = new Bundle();
            form.onSaveInstanceState(state);
            Object held = state.getSerializable("captcha_image_url");
            id[0] = held instanceof Captcha ? ((Captcha) held).getCaptchaId()
                    : held instanceof CaptchaChallenge ? ((CaptchaChallenge) held).getCaptchaId() : null;
            return id[0] != null && id[0].equals(server.store.get("captcha:last"));
        });
        for (com.google.gson.JsonElement e : new com.google.gson.JsonParser().parse(StubServer.data("account/captchas.json")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("captchaId").getAsString().equals(id[0])) {
                return e.getAsJsonObject().get("solution").getAsString();
            }
        }
        throw new AssertionError("no captcha served");
    }

    /** Runs the main looper until the condition holds (the answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The calls the server stand-in saw whose path ends with the given suffix. */
    public static long calls(StubServer server, String pathSuffix) {
        return server.calls().stream().filter(c -> c.path.endsWith(pathSuffix)).count();
    }
}
