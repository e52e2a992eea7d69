/*
 * Selects the configuration's first country, with the {{base}} placeholder replaced by the running
 * server's URL. It saves store 402 as the favourite and opens StoreLocatorActivity with the
 * welcome flag set. The screen must then show the address the server holds for that store; that
 * address arrives asynchronously, so the test polls for it.
 */
package com.selravik.kompis.stores;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.stores.model.StoreRef;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoreLocatorActivityTest {

    /**
     * The server is kept from startServer so that its base URL can be put into the configuration.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    /**
     * The store locator as the welcome screen's tile opens it: the country's stores come from the
     * server and the favourite store is shown with the details the server holds for it.
     */
    @Test
    public void showsFavouriteStoreWithServerDetails() throws Exception {
        // Replacing {{base}} points the configuration's URLs at this test server.
        JsonObject config = new Gson().fromJson(StubServer.data("start/configuration.json")
                .replace("{{base}}", sServer.baseUrl()), JsonObject.class);
        Country saudi = new Gson().fromJson(config.getAsJsonArray("country").get(0), Country.class);
        AppConfigManager.getInstance().updateSelectedConfig(saudi, null, "English", "en", "dd/MM/yyyy");
        StoreRef favourite = new StoreRef();
        favourite.setStoreNo("402");
        favourite.setStoreName("Jeddah");
        // Only the number and name are saved, so the address checked below can only have come from
        // the server.
        AppConfigManager.getInstance().saveFavStore(favourite);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreLocatorActivity.class)
                .putExtra(StoreBaseFragment.FROM_WELCOME, true);
        Activity locator = Robolectric.buildActivity(StoreLocatorActivity.class, intent).setup().get();

        TextView address = locator.findViewById(R.id.current_store_location);
        assertTrue(StartTestSupport.awaitMain(() -> address.getText().toString().contains("Madinah Road")));
    }
}
