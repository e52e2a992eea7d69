/*
 * Selects the first country of the stub configuration and fills the store cache with the sa store
 * list. It then sends GeofenceEventReceiver intents built the way the location service builds them
 * and polls the cache's in-store flag after each one. Entering store 401's fence sets the flag,
 * leaving it clears it, and a request id that matches no listed store leaves it false. Each event
 * goes to a fresh service instance that is created, started, awaited until it stops itself, and
 * then destroyed.
 */
package com.selravik.shared.geofence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.kompis.StartTestSupport;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.stores.model.StoreList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * In-store detection: the location service starts GeofenceEventReceiver with a store fence's
 * transition (request id = store number), once per event, and the in-store state follows.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceEventReceiverTest {

    /**
     * Kept so the test can put this server's base address into the stub configuration.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    @Test
    public void enteringAndLeavingStoreFenceSetsInStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The stub configuration holds a {{base}} placeholder, which is replaced by the running
        // server's address so that the config's URLs reach this server.
        JsonObject config = new Gson().fromJson(StubServer.data("start/configuration.json")
                .replace("{{base}}", sServer.baseUrl()), JsonObject.class);
        // Takes the first entry of the config's country array as the selected country; no store or
        // delivery choice is passed, so those arguments are null.
        Country saudi = new Gson().fromJson(config.getAsJsonArray("country").get(0), Country.class);
        AppConfigManager.getInstance().updateSelectedConfig(saudi, null, "English", "en", "dd/MM/yyyy");
        StoreList stores = new Gson().fromJson(StubServer.data("stores/sa.json"), StoreList.class);
        // Stores the list with the current time, country sa and language en, so that fence request
        // ids can be matched to store numbers.
        StoreCache.i(context).updateStoreList(stores, System.currentTimeMillis(), "sa", "en");

        // 401 has to be a store number in stores/sa.json for the enter event to set the in-store
        // flag.
        deliver(transition(context, Geofence.GEOFENCE_TRANSITION_ENTER, "401"));
        assertTrue(StartTestSupport.awaitMain(() -> StoreCache.i(context).isInStore()));

        // each event comes to a new service: the previous one has stopped and its thread is gone
        deliver(transition(context, Geofence.GEOFENCE_TRANSITION_EXIT, "401"));
        assertTrue(StartTestSupport.awaitMain(() -> !StoreCache.i(context).isInStore()));

        // a fence of no listed store changes nothing
        deliver(transition(context, Geofence.GEOFENCE_TRANSITION_ENTER, "999"));
        // This condition never holds, so the call only lets queued main-thread work run until
        // awaitMain gives up; its result is ignored on purpose, and the flag is read afterwards.
        StartTestSupport.awaitMain(() -> false);
        assertFalse(StoreCache.i(context).isInStore());
    }

    /** Starts the service for one event; it stops itself once handled and is then destroyed. */
    private static void deliver(Intent intent) throws InterruptedException {
        // startCommand(0, 1) passes no flags and start id 1, which is enough for one delivery per
        // instance.
        ServiceController<GeofenceEventReceiver> service =
                Robolectric.buildService(GeofenceEventReceiver.class, intent).create().startCommand(0, 1);
        // The result of this wait is not asserted; the in-store checks that follow each delivery
        // are what make the test pass or fail.
        StartTestSupport.awaitMain(() -> shadowOf(service.get()).isStoppedBySelf());
        // Destroying the instance means the next deliver builds a new one, so no state is carried
        // over from one event to the next.
        service.destroy();
    }

    /** The intent the location service sends for a fence transition (GeofencingEvent's extras). */
    private static Intent transition(Context context, int transition, String storeNo) {
        // The region and radius are the same on every call; only the request id changes, and it is
        // what ties the event to a store.
        Geofence fence = new Geofence.Builder().setRequestId(storeNo)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setCircularRegion(24.7563, 46.7266, GeofenceService.GEOFENCE_RADIUS)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        // The fence is written to a Parcel and marshalled to bytes, the form the geofence list
        // extra holds; the parcel is recycled only after marshall has copied the bytes out.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        return new Intent(context, GeofenceEventReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
    }
}
