/*
 * Checks the offers SDK's device receivers. A boot broadcast only schedules the alarm that starts
 * the SDK, more than four minutes away; once fired, the SDK sends the consumer's Bluetooth and
 * location tags. Later Bluetooth and location broadcasts swap those tags on the stub server. GPS
 * is off at boot, so the first location tag is the off tag.
 */
package com.selravik.kompis.lbm.notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.OfferTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

/**
 * The offers SDK's device receivers: after a boot the alarm five minutes on starts the SDK, which
 * sets the consumer's device tags; Bluetooth and location switched on turn their tags.
 */
@RunWith(RobolectricTestRunner.class)
public class LBMReceiversTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
        OfferTestSupport.serveLbmStore();
    }

    @Test
    public void bootStartsTheSdkAndDeviceChangesTurnTheTags() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start();
        OfferTestSupport.selectSaudiArabia(server);
        StartTestSupport.applyOffersSettings();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before the boot, so the first tags the SDK sends include location off.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        // setPackage keeps the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // Lets the main looper handle the boot broadcast before the alarms are read.
        StartTestSupport.awaitMain(() -> true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Keeps the last alarm whose intent targets LBMStartVmobSDK; none leaves it null and fails
        // below.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            Intent fires = shadowOf(scheduled.operation).getSavedIntent();
            if (fires.getComponent() != null && LBMStartVmobSDK.class.getName().equals(fires.getComponent().getClassName())) {
                alarm = scheduled;
            }
        }
        assertNotNull(alarm);
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 4 * 60_000);
        // The boot only schedules the start: the SDK is not running until the alarm fires.
        assertFalse(LBMEngine.isVmobInitialized());

        // Firing the alarm by hand starts the SDK, which then sends the device tags.
        alarm.operation.send();
        String btOn = app.getString(R.string.bluetooth_on_tag);
        String btOff = app.getString(R.string.bluetooth_off_tag);
        String gpsOn = app.getString(R.string.location_on_tag);
        String gpsOff = app.getString(R.string.location_off_tag);
        // Both off tags must reach the server after the start.
        assertTrue(OfferTestSupport.awaitMain(() -> OfferTestSupport.consumerTags(server).contains(btOff)
                && OfferTestSupport.consumerTags(server).contains(gpsOff)));

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON).setPackage(app.getPackageName()));
        // The provider is enabled before the broadcast, so the receiver reads location as on.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(app.getPackageName()));
        assertTrue(OfferTestSupport.awaitMain(() -> OfferTestSupport.consumerTags(server).contains(btOn)
                && OfferTestSupport.consumerTags(server).contains(gpsOn)));
        // The off tags are gone, so each tag is swapped rather than added next to the old one.
        assertFalse(OfferTestSupport.consumerTags(server).contains(btOff));
        assertFalse(OfferTestSupport.consumerTags(server).contains(gpsOff));
    }
}
