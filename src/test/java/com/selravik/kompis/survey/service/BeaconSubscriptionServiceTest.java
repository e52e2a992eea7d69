/*
 * Drives the survey beacon path end to end under Robolectric. A new user favours a store so survey
 * support turns on, then the boot receiver and BeaconSubscriptionService subscribe on Nearby. A
 * lost-beacon broadcast is pushed through the registered subscriber, and BeaconNearByService turns
 * the delivered intent into a notification. The order matters: the subscriber only exists after
 * the subscription service handled its work, and the notification job needs both the delivered
 * intent and the survey row in SurveyDatabase.
 */
package com.selravik.kompis.survey.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessagesClient;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.awareness.BootCompleteReceiver;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.survey.SurveyDatabase;
import com.selravik.kompis.survey.db.entity.SurveyMessageEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * In-store survey: after boot the app subscribes to the store's survey beacons over Nearby; when
 * the visitor leaves a survey beacon's range, its survey is offered as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconSubscriptionServiceTest {

    /** The survey the database holds from its creation (SurveyDatabase). */
    private static final String SURVEY_ID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    /**
     * Marks "no survey yet": onErrorReturnItem hands back this exact instance when the DAO lookup
     * fails, and the loop compares with ==, so only this instance means "keep waiting", never an
     * equal entity.
     */
    private static final SurveyMessageEntity NONE = new SurveyMessageEntity("", "", "", "");

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void leavingASurveyBeaconOffersTheSurvey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new user makes the survey's store (402 in the start's configuration) favourite in the
        // locator the welcome opens.
        StartTestSupport.favouriteInLocator(StartTestSupport.welcomeAsNewUser(), "402");
        // awaitMain polls on the main looper until survey support is reported; the subscription
        // steps below assume it is already on.
        assertTrue(StartTestSupport.awaitMain(() -> AppConfigManager.getInstance().isSurveySupported(app)));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // Boot enqueues the subscription work (the survey config's namespace and type).
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The service is built and its work handled directly on the test thread. The namespace
        // "store-survey" and type "exit" match the Message built below, which is what lets
        // subscribersOf find this subscription.
        Robolectric.buildService(BeaconSubscriptionService.class).create().get()
                .onHandleWork(BeaconSubscriptionService.getSubscribeIntent("store-survey", "exit"));

        // The survey beacon goes out of range: Nearby delivers it to the subscription.
        Message beacon = new Message(SURVEY_ID.getBytes(StandardCharsets.UTF_8), "store-survey", "exit");
        // Asserting exactly one match first means the get(0) below cannot pick among several
        // subscriptions.
        assertEquals(1, MessagesClient.subscribersOf(beacon).size());
        Intent lost = new Intent();
        // The lost list holds just the one beacon, so the job sees a single exit.
        lost.putExtra(MessagesClient.EXTRA_LOST, new ArrayList<>(Collections.singletonList(beacon)));
        // Sends the subscriber's pending intent with the lost extra, as Nearby would; the
        // resulting broadcast is only dispatched once the main looper idles.
        MessagesClient.subscribersOf(beacon).get(0).send(app, 0, lost);
        ShadowLooper.idleMainLooper();
        // Takes the last recorded broadcast, the one the pending intent just sent; earlier
        // broadcasts come before it in the list.
        Intent delivered = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertTrue(delivered.hasExtra(MessagesClient.EXTRA_LOST));

        // The job runs off the main thread, once the database holds the survey it is created with.
        BeaconNearByService nearBy = Robolectric.buildService(BeaconNearByService.class).create().get();
        // Polls the survey DAO up to 100 times, 50 ms apart (about 5 seconds), until the row for
        // SURVEY_ID exists. After that it handles the delivered intent even if the row never
        // appeared, so a missing survey surfaces as the notification assertion failing. On
        // interrupt it returns without handling.
        Thread work = new Thread(() -> {
            for (int i = 0; i < 100 && SurveyDatabase.getInstance(app).getSurveyMessageDao()
                    .getSurveyMessages(SURVEY_ID).onErrorReturnItem(NONE).blockingGet() == NONE; i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            nearBy.onHandleWork(delivered);
        });
        work.start();
        // join blocks until the job thread ends; the notification check then polls the main looper
        // for what the job posted.
        work.join();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must appear, titled "Hey!", whose tap opens an ACTION_VIEW
        // intent.
        assertTrue(StartTestSupport.awaitMain(() -> shadowOf(notifications).size() == 1));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hey!", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Intent.ACTION_VIEW, shadowOf(shown.contentIntent).getSavedIntent().getAction());
    }
}
