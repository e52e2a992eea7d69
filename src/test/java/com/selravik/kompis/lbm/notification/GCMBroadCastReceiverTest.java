/*
 * Checks that an offer push for an unknown offer makes the receiver fetch and store the offer, and
 * that coupon pushes share one notification whose tap opens the splash. Each push calls the
 * receiver directly with the message's extras. After two pushes the single notification carries
 * the count and the latest offer, and the splash built from its intent hands the count and the
 * latest message id on to the welcome screen.
 */
package com.selravik.kompis.lbm.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.extendedcontent.ECSplashActivity;
import com.selravik.kompis.extendedcontent.ECWelcomeActivity;
import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.kompis.lbm.service.LBMOffers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Push messages for offers the app doesn't hold yet: each offer is fetched from the offers server
 * and stored, and the notification opens the app's start, which hands the coupons on to the
 * welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMBroadCastReceiverTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
        OfferTestSupport.serveLbmStore();
    }

    /**
     * The receiver's onReceive is called directly with the receive action, so no broadcast routing
     * takes part.
     */
    private static void push(Application app, String offerId, String title) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("notificationTitle", title);
        push.putExtra("notificationText", "Today in the store");
        push.putExtra("offerId", offerId);
        // The message id is "m-" plus the offer id, so the id handed on to the welcome screen
        // shows which push it came from.
        push.putExtra("mId", "m-" + offerId);
        new GCMBroadCastReceiver().onReceive(app, push);
    }

    @Test
    public void offerPushesAreFetchedAndTheNotificationOpensTheAppOnTheCoupons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OfferTestSupport.selectLbmStoreAndStartSdk(app, StubServer.start());
        AppConfigManager.getInstance().updateFirstTimeExp(false);
        com.selravik.shared.AppConfigManager.getInstance().reload();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("LBM_SCREEN_SEEN", true).commit();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push(app, "5101", "A coupon for you");
        // The offer is fetched in the background, so the wait ends only once it has been stored.
        assertTrue(StartTestSupport.awaitMain(() -> LBMOffers.i(app).getOfferById("5101") != null));
        // With one coupon, the notification shows the push's own title.
        assertEquals("A coupon for you", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        push(app, "5102", "Another coupon");
        assertTrue(StartTestSupport.awaitMain(() -> LBMOffers.i(app).getOfferById("5102") != null));
        // The stored title comes from the offers server, not from the push.
        assertEquals("Free coffee", LBMOffers.i(app).getOfferById("5102").getOfferTitle());

        // Coupons share one notification, which now counts them and opens the app's start.
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.new_coupons, 2), shown.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ECSplashActivity.class.getName(), open.getComponent().getClassName());
        // The latest push's offer id, 5102, is stored as an int; 0 would mean the extra is
        // missing.
        assertEquals(5102, open.getIntExtra(GCMBroadCastReceiver.COUPON_ID, 0));

        // The splash is built from the notification's own intent, as a tap would start it.
        ECSplashActivity splash = Robolectric.buildActivity(ECSplashActivity.class, open).create().start().get();
        Intent welcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(ECWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The count and the message id of the latest push both reach the welcome screen.
        assertEquals(2, welcome.getIntExtra(GCMBroadCastReceiver.COUPON_COUNT, 0));
        assertEquals("m-5102", welcome.getStringExtra(GCMBroadCastReceiver.MESSAGE_ID));
    }
}
