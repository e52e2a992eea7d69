/*
 * Checks that starting the splash syncs the store's promotions into the promotion store and that
 * one of them opens on the welcome screen with its title, days, hours and link. The setup matches
 * the settings test, so the splash goes straight to the welcome screen; the promotion is opened by
 * a bus event instead of a list click, and the test waits for its view before reading it.
 */
package com.selravik.kompis.lbm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.extendedcontent.ECSplashActivity;
import com.selravik.kompis.extendedcontent.ECWelcomeActivity;
import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.kompis.lbm.events.PromotionViewEvent;
import com.selravik.kompis.lbm.models.LBMPromotionModel;
import com.selravik.kompis.lbm.service.LBMPromotion;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/**
 * Promotions: synced from the offers server when the splash starts the offers SDK, weightiest
 * first, and one opened on the welcome screen with its days, daily hours and links.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionViewFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
        OfferTestSupport.serveLbmStore();
    }

    @Test
    public void syncedPromotionOpensOnTheWelcomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start();
        OfferTestSupport.selectSaudiArabia(server);
        StartTestSupport.applyOffersSettings();
        AppConfigManager.getInstance().updateFirstTimeExp(false);
        com.selravik.shared.AppConfigManager.getInstance().reload();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("LBM_SCREEN_SEEN", true).commit();

        // Create and start are enough for the splash to start the offers SDK and record the
        // welcome screen's intent.
        ECSplashActivity splash = Robolectric.buildActivity(ECSplashActivity.class).create().start().get();
        Intent toWelcome = shadowOf(splash).getNextStartedActivity();
        // Promotion 802 arriving marks the end of the background sync.
        assertTrue(OfferTestSupport.awaitMain(() -> LBMPromotion.i(app).getPromotionById("802") != null));
        List<LBMPromotionModel> promotions = LBMPromotion.i(app).getAllPromotions();
        assertEquals(2, promotions.size());
        // Two promotions, with 802 first, the store's weightiest.
        assertEquals("802", promotions.get(0).getPromotionId());

        ECWelcomeActivity welcome = Robolectric.buildActivity(ECWelcomeActivity.class, toWelcome).setup().get();
        // The event carries the promotion and a flag, and makes the welcome screen show that
        // promotion.
        IkeaApplication.mBus.post(new PromotionViewEvent(promotions.get(0), true));
        // The view is filled asynchronously; the validity field is the one waited for.
        assertTrue(StartTestSupport.awaitMain(() -> welcome.findViewById(R.id.promotion_validity) != null));
        assertEquals("Family evening", ((TextView) welcome.findViewById(R.id.promotion_hidden_title)).getText().toString());
        String validity = ((TextView) welcome.findViewById(R.id.promotion_validity)).getText().toString();
        // The last two lines of the validity text must be the days and the daily hours; the
        // message argument prints the whole text if they aren't.
        assertTrue(validity, validity.endsWith("\n" + app.getString(R.string.only_on, "Thursday And Friday")
                + "\nFrom 6:00 PM To 9:30 PM"));
        // The link text is trimmed before it is compared.
        assertEquals("Book a table", ((TextView) welcome.findViewById(R.id.promotion_link)).getText().toString().trim());
    }
}
