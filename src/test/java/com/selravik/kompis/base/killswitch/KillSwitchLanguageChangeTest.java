/*
 * Shows that a language chosen through the shared package's AppConfigManager reaches the base
 * AppConfigManager and triggers a new kill-switch fetch. First Saudi Arabia in English is
 * selected, and the test waits until campaigns are on. Then an Arabic kill-switch answer is stored
 * on the server and the language is changed the older way. Finally it checks that the Arabic
 * request was made and that its flags took effect.
 */
package com.selravik.kompis.base.killswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KillSwitchLanguageChangeTest {

    /**
     * Kept so the test can store answers on the server and read the calls it recorded.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    /**
     * A language chosen in the older settings (through com.selravik.shared.AppConfigManager) reaches
     * the newer AppConfigManager's listeners: the kill switch is fetched again for that language.
     */
    @Test
    public void languageChangedInOlderSettingsRefetchesKillSwitch() throws Exception {
        // The country is taken from the same configuration file the server serves, so it matches
        // the server's data.
        JsonObject config = new Gson().fromJson(StubServer.data("start/configuration.json"), JsonObject.class);
        Country saudi = new Gson().fromJson(config.getAsJsonArray("country").get(0), Country.class);
        // As on a device, the start's load of the stored kill switch (which fetches once done) is over
        // before a language is chosen, so an English answer can't come after the Arabic one.
        CountDownLatch loaded = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this latch opens only after every
        // task queued before it, including the start's load.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(30, TimeUnit.SECONDS));
        // Runs whatever the finished load posted to the main thread before the language is chosen.
        ShadowLooper.idleMainLooper();
        AppConfigManager.getInstance().updateSelectedConfig(saudi, null, "English", "en", "dd/MM/yyyy");
        // The English answer is what turns campaigns on.
        assertTrue(StartTestSupport.awaitMain(() -> KillSwitchManager.getInstance().isCampaignEnabled()));

        // Stored before the language change, so the Arabic fetch receives this answer.
        sServer.store.put("killswitch/sa/ar", "{\"showCampaigns\":false,\"showStore\":true}");
        com.selravik.shared.AppConfigManager.i(RuntimeEnvironment.getApplication())
                .updateSelectedLanguage("Arabic", "ar", "dd/MM/yyyy");

        // The pattern accepts one or more leading slashes before the configuration path.
        assertTrue(StartTestSupport.awaitMain(() -> sServer.calls().stream()
                .anyMatch(c -> c.path.matches("/+configuration/v2/sa/ar/killswitch"))));
        // Both are off at once (the English answer matches no longer); the Arabic answer turns offers on.
        assertTrue(StartTestSupport.awaitMain(() -> KillSwitchManager.getInstance().isOffersEnabled()));
        // showCampaigns is false in the Arabic answer, so campaigns are now off.
        assertFalse(KillSwitchManager.getInstance().isCampaignEnabled());
        // The language code set through the older manager is now visible in the base manager.
        assertEquals("ar", AppConfigManager.getInstance().getLanguageCode());
    }
}
