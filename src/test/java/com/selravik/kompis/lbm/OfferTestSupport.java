/*
 * Gives the offer tests their common setup on a StubServer. serveSaudiArabia patches Saudi
 * Arabia's entry in the configuration file and stores the result in the server's store.
 * selectSaudiArabia reads that stored configuration back (or the raw file) and saves the country
 * and store 401 as selected. selectLbmStoreAndStartSdk then starts the offers SDK and blocks until
 * its callback answers. consumerTags reads the tags the server keeps for the SDK's current token,
 * and awaitMain is the polling loop the other methods and tests share.
 */
package com.selravik.kompis.lbm;

import android.app.Application;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.model.stores.StoreRef;

import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the offer part's tests: the market and store they run in (the configuration the
 * server stand-in serves), and the offers SDK started against the server stand-in (with the start's
 * setting, StartTestSupport.applyOffersSettings).
 */
public final class OfferTestSupport {

    private OfferTestSupport() {
    }

    /**
     * Has the server stand-in serve the configuration with Saudi Arabia's entry given the fields
     * (a JSON object). Call before the app starts (@BeforeClass), which fetches the configuration.
     */
    public static void serveSaudiArabia(StubServer server, String fields) throws Exception {
        // Starts from the bundled start/configuration.json each time, so calls do not build on
        // each other.
        JsonObject configuration = new JsonParser().parse(StubServer.data("start/configuration.json")).getAsJsonObject();
        JsonObject saudiArabia = null;
        for (JsonElement country : configuration.getAsJsonArray("country")) {
            // Keeps the last entry whose countrycode is sa; the data must hold one.
            if ("sa".equals(country.getAsJsonObject().get("countrycode").getAsString())) {
                saudiArabia = country.getAsJsonObject();
            }
        }
        // Each field is added to the sa entry and replaces a key of the same name. For example,
        // serveLbmStore passes {"LBMStoreList":["401"]}.
        for (Map.Entry<String, JsonElement> field : new JsonParser().parse(fields).getAsJsonObject().entrySet()) {
            saudiArabia.add(field.getKey(), field.getValue());
        }
        // Stored under configuration, the key selectSaudiArabia reads first.
        server.store.put("configuration", configuration.toString());
    }

    /**
     * Selects Saudi Arabia (English) as served, with store 401 as the favourite store, as the
     * first-time experience saves them.
     */
    public static void selectSaudiArabia(StubServer server) throws Exception {
        JsonObject saudiArabia = null;
        // Falls back to the bundled file when serveSaudiArabia has not stored a configuration.
        for (JsonElement country : new JsonParser().parse(server.store.getOrDefault("configuration",
                StubServer.data("start/configuration.json")).toString()).getAsJsonObject().getAsJsonArray("country")) {
            if ("sa".equals(country.getAsJsonObject().get("countrycode").getAsString())) {
                saudiArabia = country.getAsJsonObject();
            }
        }
        Gson gson = new Gson();
        // Every {{base}} in the entry is replaced with the server's base URL before parsing, so
        // the country's endpoints point at this server. The arguments are language, language code
        // and date format.
        AppConfigManager.getInstance().updateSelectedConfig(gson.fromJson(
                saudiArabia.toString().replace("{{base}}", server.baseUrl()), Country.class), null, "English", "en", "dd/MM/yyyy");
        AppConfigManager.getInstance().saveFavStore(gson.fromJson("{\"StoreNo\":\"401\",\"StoreName\":\"Riyadh\"}", StoreRef.class));
        // Reloads the shared package's AppConfigManager after the saves above.
        com.selravik.shared.AppConfigManager.getInstance().reload();
    }

    /** Serves store 401 as Saudi Arabia's location-based marketing store (serveSaudiArabia). */
    public static StubServer serveLbmStore() throws Exception {
        StubServer server = StubServer.start();
        serveSaudiArabia(server, "{\"LBMStoreList\":[\"401\"]}");
        return server;
    }

    /**
     * Selects Saudi Arabia with store 401 as favourite and (served with serveLbmStore) location-based
     * marketing store, then starts the offers SDK against the server stand-in (as the splash does
     * through LBMEngine).
     */
    public static void selectLbmStoreAndStartSdk(Application app, StubServer server) throws Exception {
        selectSaudiArabia(server);
        com.selravik.kompis.StartTestSupport.applyOffersSettings();
        // The callback may run on another thread. The reference stays null until an answer
        // arrives, then holds either the string ok or the exception.
        AtomicReference<Object> init = new AtomicReference<>();
        VMob.init(app, new VMob.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                init.set("ok");
            }

            @Override
            public void onFailure(VMobException exception) {
                init.set(exception);
            }
        });
        // Throws when no answer comes within awaitMain's ten seconds, and also when the answer is
        // a failure; the message carries the exception.
        if (!awaitMain(() -> init.get() != null) || !"ok".equals(init.get())) {
            throw new AssertionError("offers SDK did not start: " + init.get());
        }
    }

    /** The tags the server stand-in holds for the SDK's current session (empty before any were set). */
    @SuppressWarnings("unchecked")
    public static java.util.Set<String> consumerTags(StubServer server) {
        // The server keys tags by the SDK's current auth token, so tags set under an earlier
        // session are not returned.
        Object tags = server.store.get("vmob.tags." + co.braviria.sdk.network.AuthTokenUtils.getCurrentToken());
        return tags == null ? java.util.Collections.<String>emptySet() : (java.util.Set<String>) tags;
    }

    /**
     * Runs the main looper until the condition holds (the SDK's answers arrive from its network
     * thread), for at most ten seconds; returns the condition's last value.
     */
    public static boolean awaitMain(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time.
        long end = System.currentTimeMillis() + 10_000;
        // The looper is drained once before the first check, so a condition already met returns
        // without sleeping.
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Polls every 20 ms. For example, a condition met on the third round returns after
            // roughly 60 ms.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Evaluated once more after the deadline, so a condition that became true on the last
        // drain still counts.
        return condition.getAsBoolean();
    }
}
