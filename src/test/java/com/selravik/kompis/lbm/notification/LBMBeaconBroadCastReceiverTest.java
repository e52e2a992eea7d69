/*
 * Checks the beacon path of the offers SDK: once the splash has started the SDK and read the
 * store's beacon, a region entry sets an alarm that shows the beacon's message, and a region exit
 * cancels it. beacon sends the SDK's broadcast for one beacon and lets the main looper run;
 * beaconAlarm finds the alarm aimed at BeaconAlarmManager, or null. The test fires the alarm
 * itself rather than waiting out its time.
 */
package com.selravik.kompis.lbm.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import co.braviria.sdk.location.beacon.model.BeaconEvent;
import co.braviria.sdk.location.beacon.model.VMobBeacon;
import co.braviria.sdk.util.BroadcastUtils;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.extendedcontent.ECSplashActivity;
import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.kompis.lbm.service.LBMBeacons;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * A store beacon of the offers SDK's configuration (its extended data, read at the SDK's start):
 * entering its region sets the beacon's alarm, which shows the beacon's message; leaving the
 * region cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class LBMBeaconBroadCastReceiverTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
        OfferTestSupport.serveLbmStore();
    }

    /**
     * Scans every scheduled alarm and keeps the last one whose intent targets BeaconAlarmManager;
     * null when none is set, which is how a cancel shows.
     */
    private static ShadowAlarmManager.ScheduledAlarm beaconAlarm(Application app) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent fires = shadowOf(alarm.operation).getSavedIntent();
            if (fires.getComponent() != null && BeaconAlarmManager.class.getName().equals(fires.getComponent().getClassName())) {
                found = alarm;
            }
        }
        return found;
    }

    /**
     * Sends the event for a list of one beacon through the SDK's own broadcast helper. The wait on
     * an always-true condition lets the main looper handle the broadcast.
     */
    private static void beacon(Application app, BeaconEvent event) throws InterruptedException {
        ArrayList<VMobBeacon> beacons = new ArrayList<>();
        beacons.add(new VMobBeacon("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 100, 7, 1.5));
        BroadcastUtils.sendBeaconBroadcastMessage(app, event, beacons);
        StartTestSupport.awaitMain(() -> true);
    }

    @Test
    public void storeBeaconEntryShowsItsMessageAfterItsTimeAndExitCancels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start();
        OfferTestSupport.selectSaudiArabia(server);
        StartTestSupport.applyOffersSettings();
        AppConfigManager.getInstance().updateFirstTimeExp(false);
        com.selravik.shared.AppConfigManager.getInstance().reload();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("LBM_SCREEN_SEEN", true).commit();
        Robolectric.buildActivity(ECSplashActivity.class).create().start();
        // The beacon data is read when the SDK starts, so events are sent only once the store's
        // single beacon has been loaded.
        assertTrue(OfferTestSupport.awaitMain(() -> LBMBeacons.i(app).beaconData().size() == 1));

        beacon(app, BeaconEvent.REGION_ENTRY);
        ShadowAlarmManager.ScheduledAlarm alarm = beaconAlarm(app);
        // Adding 30 seconds rounds to the nearest minute: an alarm 180,000 ms away that is read a
        // few ms later gives about 209,990 ms, and dividing by 60,000 gives 3.
        long inMinutes = (alarm.triggerAtTime - System.currentTimeMillis() + 30_000) / 60_000;
        assertEquals(3, inMinutes);
        // The alarm is fired by hand instead of moving the clock forward.
        alarm.operation.send();
        StartTestSupport.awaitMain(() -> true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Bienvenue au magasin", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getString(Notification.EXTRA_TITLE));

        // A second entry sets the alarm again, so the exit that follows has one to cancel.
        beacon(app, BeaconEvent.REGION_ENTRY);
        beacon(app, BeaconEvent.REGION_EXIT);
        assertNull(beaconAlarm(app));
    }
}
