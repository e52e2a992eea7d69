/*
 * Follows the favourite store's visiting hours from the StubServer to the home tile's callback and
 * to the file the manager loads on the next start. It selects the first country of the start
 * configuration, saves store 401 as favourite, and registers a callback with VisitingHoursManager.
 * The first non-empty list delivered is checked for today's hours and for the /visitorhours/401
 * request. The file is read only after the manager's save task has run on AsyncTask's serial
 * executor, which a latch task queued behind it reveals.
 */
package com.selravik.kompis.visitinghours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.visitinghours.model.VisitingHoursModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The favourite store's frequent visiting hours for the home's store tile: fetched from the server
 * for the store and month, handed to the tile, and kept where the next start loads them from.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitingHoursTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    @Test
    public void favouriteStoreVisitingHoursReachTileAndFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the country from the same configuration.json the server serves, taking the first
        // entry of its "country" array, so the selection matches what the server answers.
        JsonObject config = new Gson().fromJson(StubServer.data("start/configuration.json"), JsonObject.class);
        Country saudi = new Gson().fromJson(config.getAsJsonArray("country").get(0), Country.class);
        AppConfigManager.getInstance().updateSelectedConfig(saudi, null, "English", "en", "dd/MM/yyyy");
        AppConfigManager.getInstance().saveFavStore(
                new Gson().fromJson("{\"StoreNo\":\"401\",\"StoreName\":\"Riyadh\"}", StoreRef.class));

        // registered as the home's store tile (HomeFragment) registers it
        AtomicReference<List<VisitingHoursModel>> shown = new AtomicReference<>();
        // shown::set keeps the latest list delivered; the wait below needs one that is non-null
        // and non-empty.
        VisitingHoursManager.getInstance().registerCallback(shown::set);
        assertTrue(StartTestSupport.awaitMain(() -> shown.get() != null && !shown.get().isEmpty()));
        // Looks up today's weekday (Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday) in the
        // first model, a map from "HH:mm" slots to shares. The test runs on any day, so the served
        // data must give 0.05 at 10:00 for every weekday.
        Map<String, Float> today = shown.get().get(0).getFrequentVisitingHours(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        assertEquals(Float.valueOf(0.05f), today.get("10:00"));
        assertTrue(sServer.calls().stream().anyMatch(c -> c.path.endsWith("/visitorhours/401")));

        // The manager's load-from-file task reads where its save task wrote. The save was queued on
        // AsyncTask's serial executor before the tile got the hours; read after it ran, as a read
        // of a half-written file deletes it.
        CountDownLatch saved = new CountDownLatch(1);
        // The serial executor runs its tasks one at a time in order, so countDown runs only after
        // the save queued earlier; 30 seconds bounds the wait.
        AsyncTask.SERIAL_EXECUTOR.execute(saved::countDown);
        assertTrue(saved.await(30, TimeUnit.SECONDS));
        // Opened with the same key the manager's load task uses, so it reads the saved file; at
        // least one saved model must be current.
        DataPersister<VisitingHoursModel> file = new DataPersister<>(context, "LoadVisitingHoursFromFile",
                VisitingHoursModel.class);
        assertTrue(file.load().stream().anyMatch(VisitingHoursModel::isCurrent));
    }
}
