/*
 * Checks that the welcome screen's settings in an offers store turn the consumer's in-store
 * location tags on the stub server. The setup selects Saudi Arabia's store, applies the offers
 * settings, ends the first-time experience and marks the offers screen as seen, so the splash goes
 * straight to the welcome screen. The splash only gets create and start; the welcome screen is
 * then built from the intent it recorded. Settings are opened by an event on the application bus,
 * the privacy row by a click, and the switch through its listener.
 */
package com.selravik.kompis.lbm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.extendedcontent.ECSplashActivity;
import com.selravik.kompis.extendedcontent.ECWelcomeActivity;
import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.kompis.lbm.utils.LBMSharedPrefs;
import com.selravik.kompis.setting.event.ShowSettingsEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The settings of the welcome screen (the account screen's country row) in a location-based
 * marketing store: its privacy row opens the privacy settings, whose in-store location switch
 * turns the consumer's in-store tags on the offers server.
 */
@RunWith(RobolectricTestRunner.class)
public class LBMSettingFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
        OfferTestSupport.serveLbmStore();
    }

    @Test
    public void privacyRowOfTheSettingsSwitchesTheInStoreTags() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start();
        OfferTestSupport.selectSaudiArabia(server);
        StartTestSupport.applyOffersSettings();
        AppConfigManager.getInstance().updateFirstTimeExp(false);
        // The shared config is reloaded after the first-time flag changes, so the screens built
        // next see it.
        com.selravik.shared.AppConfigManager.getInstance().reload();
        // With this flag set the splash skips the offers screen and goes straight to the welcome
        // screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("LBM_SCREEN_SEEN", true).commit();

        ECSplashActivity splash = Robolectric.buildActivity(ECSplashActivity.class).create().start().get();
        Intent toWelcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(ECWelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
        ECWelcomeActivity welcome = Robolectric.buildActivity(ECWelcomeActivity.class, toWelcome).setup().get();
        String enabled = app.getString(R.string.in_store_location_enabled_tag);
        String disabled = app.getString(R.string.in_store_location_disabled_tag);
        // In-store location starts enabled, so its tag must reach the server once the splash has
        // started the SDK; the switch below is only touched after this wait.
        assertTrue(OfferTestSupport.awaitMain(() -> OfferTestSupport.consumerTags(server).contains(enabled)));

        // Settings come up through the bus event, the same one the account screen's country row
        // sends.
        IkeaApplication.mBus.post(new ShowSettingsEvent());
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof LBMSettingFragment));
        // The notifications row is shown in an offers store.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.notifications_layout).getVisibility());
        welcome.findViewById(R.id.privacy_layout).performClick();
        // The privacy settings load asynchronously, so the switch is looked up only once it
        // exists.
        assertTrue(StartTestSupport.awaitMain(() -> welcome.findViewById(R.id.in_store_privacy_toggle) != null));

        // In-store location is on by default: a touch on its switch turns it off.
        SeekBar inStore = welcome.findViewById(R.id.in_store_privacy_toggle);
        // Robolectric has no touch input, so the listener's end-of-touch call is made directly;
        // that call flips the switch.
        shadowOf(inStore).getOnSeekBarChangeListener().onStopTrackingTouch(inStore);
        assertEquals(0, inStore.getProgress());
        // Both halves are needed: the disabled tag is added and the enabled tag is gone, so the
        // tag is swapped and not just added.
        assertTrue(OfferTestSupport.awaitMain(() -> OfferTestSupport.consumerTags(server).contains(disabled)
                && !OfferTestSupport.consumerTags(server).contains(enabled)));
        // The default is true, so a missing key fails this check as well.
        assertFalse(LBMSharedPrefs.getInstance(app).getBool("in_store_loc", true));
    }
}
