/*
 * Runs the store-arrival path by hand. The country is set, the store list is loaded, another store
 * is made the favourite, and the device's last known GPS location is put on store 401. The boot
 * receiver and the fences work then run, and every started intent aimed at StoreAwarenessService
 * is handed, in order, to one service instance. The test expects one handled intent per store,
 * exactly one notification, and 401 as the favourite.
 */
package com.selravik.kompis.awareness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.store.StoreManager;
import com.selravik.kompis.base.util.ServiceCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Store arrival: after boot FencesService puts a fence round each store; the device standing in a
 * store makes its fence fire StoreAwarenessService, which makes it the favourite store and shows
 * its enter notification from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAwarenessServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void standingInAStoreMakesItTheFavouriteAndShowsItsArrivalNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The store list depends on the selected country, so the country must be set before
        // getStores.
        AppConfigManager.getInstance().updateSelectedConfig(new Gson().fromJson(
                "{\"countrycode\":\"sa\",\"countryname\":\"Saudi Arabia\"}", Country.class), null, "English", "en", "dd/MM/yyyy");
        // The callback may run on another thread; the AtomicReference makes its result visible to
        // the polling below. An error leaves it null, so the wait fails.
        AtomicReference<ArrayList<StoreRef>> stores = new AtomicReference<>();
        StoreManager.getInstance().getStores(new ServiceCallback<ArrayList<StoreRef>>() {
            @Override
            public void done(ArrayList<StoreRef> result, Exception e) {
                stores.set(result);
            }
        });
        assertTrue(StartTestSupport.awaitMain(() -> stores.get() != null));
        StoreRef riyadh = store(stores.get(), "401");
        // Store 402 is made the favourite first, so 401 being the favourite at the end can only
        // come from the arrival handling.
        AppConfigManager.getInstance().saveFavStore(store(stores.get(), "402"));

        // The device stands in the Riyadh store.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The store's coordinates are held as strings and parsed to doubles here.
        here.setLatitude(Double.parseDouble(riyadh.getStoreLocation().getLat()));
        here.setLongitude(Double.parseDouble(riyadh.getStoreLocation().getLong()));
        // The fix gets the current time rather than zero.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // Boot enqueues the fences work; the work puts a fence round each store, and each fence
        // reports its first state to StoreAwarenessService, which handles them one by one.
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // onHandleWork is called directly on a created service instead of waiting for the work
        // that boot enqueued to be dispatched.
        Robolectric.buildService(FencesService.class).create().get().onHandleWork(new Intent());
        StoreAwarenessService arrival = Robolectric.buildService(StoreAwarenessService.class).create().get();
        int handled = 0;
        // Drains every started service until getNextStartedService returns null; intents for other
        // services are skipped.
        for (Intent fired = shadowOf(app).getNextStartedService(); fired != null; fired = shadowOf(app).getNextStartedService()) {
            if (StoreAwarenessService.class.getName().equals(fired.getComponent().getClassName())) {
                // One instance handles them one after another, in the order they were started.
                arrival.onHandleIntent(fired);
                handled++;
            }
        }
        // Each fence reports its first state once, so with three stores, for example, three
        // intents are handled.
        assertEquals(stores.get().size(), handled);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification and the favourite change can land after the handling, so both are
        // polled together.
        assertTrue(StartTestSupport.awaitMain(() -> shadowOf(notifications).size() == 1
                && "401".equals(AppConfigManager.getInstance().getFavStore().getStoreNo())));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The title comes from the store's enter notification data served for store 401.
        assertEquals("Welcome to the Riyadh store", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * A linear search by store number; an absent number fails the test at once instead of
     * returning null.
     */
    private static StoreRef store(ArrayList<StoreRef> stores, String number) {
        for (StoreRef store : stores) {
            if (number.equals(store.getStoreNo())) {
                return store;
            }
        }
        throw new AssertionError("no store " + number);
    }
}
