/*
 * Puts the app into a returning user's state. It loads the configuration from the stub server and
 * waits until both config holders have it cached. It then selects the first country in English and
 * marks the first-time experience as done.
 */
package com.selravik.kompis;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.ConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.shared.config.service.ConfigService;

import org.robolectric.RuntimeEnvironment;

/** The shell's tests: a returning user, as the first-time experience leaves one. */
public final class ShellTestSupport {

    private ShellTestSupport() {
    }

    /** The configuration fetched from the server stand-in; Saudi Arabia in English chosen. */
    public static void returningUserInSaudiArabia() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().loadConfig();
        assertTrue(StartTestSupport.awaitMain(() -> ConfigManager.getInstance().getCachedConfig() != null
                && ConfigService.i(context).getCachedConfig() != null));
        // Uses the first country of the fetched configuration; an empty country list fails here.
        Country saudiArabia = ConfigManager.getInstance().getCachedConfig().getCountries().get(0);
        AppConfigManager.getInstance().updateSelectedCountry(saudiArabia, null);
        AppConfigManager.getInstance().updateSelectedLanguage("English", "en", null);
        AppConfigManager.getInstance().updateFirstTimeExp(false);
        // The shared module's config manager is reloaded last, so it reads the selections just
        // made.
        com.selravik.shared.AppConfigManager.i(context).reload();
    }
}
