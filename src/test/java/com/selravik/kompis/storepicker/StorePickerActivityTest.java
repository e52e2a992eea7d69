/*
 * Selects the configuration's first country, opens the store picker in its STORE state and pushes
 * a device location into the shared location LiveData. The picker must then show the nearest
 * store's name. Pressing favourite must save store 402 in the app config, finish the activity and
 * return RESULT_OK.
 */
package com.selravik.kompis.storepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper.StorePickerActivityApi;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.location.LocationLiveData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StorePickerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /**
     * The picker opened as first-time experience and settings open it: the country's stores come
     * from the server, the nearest one is shown, and making it the favourite saves it and closes.
     */
    @Test
    public void showsNearestStoreAndSavesItAsFavourite() throws Exception {
        // The configuration is parsed as a generic JsonObject first, so that only the first entry
        // of its country array is turned into a Country.
        JsonObject config = new Gson().fromJson(StubServer.data("start/configuration.json"), JsonObject.class);
        Country saudi = new Gson().fromJson(config.getAsJsonArray("country").get(0), Country.class);
        AppConfigManager.getInstance().updateSelectedConfig(saudi, null, "English", "en", "dd/MM/yyyy");
        Location jeddah = new Location("test");
        jeddah.setLatitude(21.60);
        jeddah.setLongitude(39.17);

        // setup runs the activity through create, start and resume, so the picker is already
        // showing when the location is pushed.
        Activity picker = Robolectric.buildActivity(StorePickerActivity.class,
                StorePickerActivityApi.getStorePickerActivityIntent(RuntimeEnvironment.getApplication(),
                        StorePickerActivityApi.PickerState.STORE, false)).setup().get();
        // the device's fix, as the fused location client hands it to the app
        LocationLiveData.getInstance(picker).setLocation(jeddah);
        TextView name = picker.findViewById(R.id.current_store_name);
        // The nearest store can be chosen only after both the location and the stores have
        // arrived. The name is therefore polled until it contains Jeddah.
        assertTrue(StartTestSupport.awaitMain(() -> name.getText().toString().contains("Jeddah")));

        picker.findViewById(R.id.favorite_button).performClick();
        // The favourite is read back right after the click without any wait, so the click must
        // save it synchronously.
        assertEquals("402", AppConfigManager.getInstance().getFavStore().getStoreNo());
        assertTrue(picker.isFinishing());
        // shadowOf exposes the result code that the picker set before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
