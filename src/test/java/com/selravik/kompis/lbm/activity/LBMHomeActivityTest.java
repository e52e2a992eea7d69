/*
 * Walks the offers onboarding that a returning user of a location-based marketing store gets after
 * the splash. The store list is served before the class runs, and Saudi Arabia is selected with
 * offers settings applied. The test expects the splash to start LBMHomeActivity, then waits for
 * the SDK to start and the enabled-coupons tag to reach the server. The coupon control moves the
 * tag to disabled. Back and next lead to privacy, the Bluetooth dialog's button leads to the
 * welcome activity, and a preference records that the screen was seen.
 */
package com.selravik.kompis.lbm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.extendedcontent.ECSplashActivity;
import com.selravik.kompis.extendedcontent.ECWelcomeActivity;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.kompis.lbm.fragments.NotificationBasePreference;
import com.selravik.kompis.lbm.fragments.NotificationFragment;
import com.selravik.kompis.lbm.fragments.PrivacyFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The offers onboarding a returning user of a location-based marketing store sees once after the
 * splash: notifications (with its settings, whose coupon switch adds and removes the consumer's
 * tags), then privacy (Bluetooth off asks first), then the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LBMHomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Both run before the application fetches its configuration, so the served entry already
        // lists store 401.
        StartTestSupport.startServer();
        OfferTestSupport.serveLbmStore();
    }

    @Test
    public void onboardingFromTheSplashSetsCouponTagsAndOpensTheWelcomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A StubServer is started again here for the test body.
        StubServer server = StubServer.start();
        OfferTestSupport.selectSaudiArabia(server);
        StartTestSupport.applyOffersSettings();
        AppConfigManager.getInstance().updateFirstTimeExp(false);
        // Reloads the shared package's AppConfigManager after the settings changed above.
        com.selravik.shared.AppConfigManager.getInstance().reload();

        // Only create and start are needed; by then the splash has recorded which activity it
        // starts next.
        ECSplashActivity splash = Robolectric.buildActivity(ECSplashActivity.class).create().start().get();
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertEquals(LBMHomeActivity.class.getName(), toHome.getComponent().getClassName());

        LBMHomeActivity home = Robolectric.buildActivity(LBMHomeActivity.class, toHome).setup().get();
        // The notifications page is the first one the container shows.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.first_user_exp_container) instanceof NotificationFragment);
        // Both the SDK start and the tag upload happen off the main thread, so they are polled
        // together.
        assertTrue(OfferTestSupport.awaitMain(() -> LBMEngine.isVmobInitialized()
                && OfferTestSupport.consumerTags(server).contains(app.getString(R.string.coupons_offers_enabled_tag))));

        // The notification settings: coupons are on by default, their switch turns them off.
        home.findViewById(R.id.notification_setting).performClick();
        // A condition that is always true makes awaitMain drain the main looper once, letting the
        // fragment change take effect.
        StartTestSupport.awaitMain(() -> true);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.first_user_exp_container) instanceof NotificationBasePreference);
        SeekBar coupons = home.findViewById(R.id.coupon_notification_toggle);
        // Calls the SeekBar listener's stop-tracking callback directly instead of simulating a
        // drag; the listener itself toggles the setting.
        shadowOf(coupons).getOnSeekBarChangeListener().onStopTrackingTouch(coupons);
        String off = app.getString(R.string.coupons_offers_disabled_tag);
        assertTrue(OfferTestSupport.awaitMain(() -> OfferTestSupport.consumerTags(server).contains(off)));
        assertFalse(OfferTestSupport.consumerTags(server).contains(app.getString(R.string.coupons_offers_enabled_tag)));
        // A progress of 0 marks the coupon setting as off.
        assertEquals(0, coupons.getProgress());

        // Back returns to the notifications page, whose next button opens privacy; each tap is
        // followed by a looper drain.
        home.findViewById(R.id.back_button).performClick();
        StartTestSupport.awaitMain(() -> true);
        home.findViewById(R.id.notification_next).performClick();
        StartTestSupport.awaitMain(() -> true);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.first_user_exp_container) instanceof PrivacyFragment);

        // Bluetooth is off: the alert comes first, its OK goes on to the welcome screen.
        home.findViewById(R.id.privacy_next).performClick();
        // Under Robolectric Bluetooth is reported off, so the privacy next tap opens a dialog
        // first; its button continues on.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_btn).performClick();
        Intent toWelcome = shadowOf(home).getNextStartedActivity();
        assertEquals(ECWelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The flag saved in default SharedPreferences is what marks the onboarding as seen.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("LBM_SCREEN_SEEN", false));
    }
}
