/*
 * Configures the first country with the server's URLs and saves store 401 as the favourite, then
 * opens the KSA welcome screen and clicks its store tile. The started intent must target
 * ECStoreLocatorActivity and carry FROM_WELCOME, and it is then launched by hand. The locator must
 * show the store's name, address and opening hours from the server. Its toolbar menu must end up
 * with the spinner item and without the search icon.
 */
package com.selravik.kompis.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.extendedcontent.ECStoreLocatorActivity;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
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

/**
 * The store locator as the KSA welcome screen's store tile opens it: ECStoreLocatorActivity shows
 * the favourite store under its brand name, with the address and opening hours the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLocatorFromWelcomeTest {

    /**
     * The server is kept so its base URL can replace the {{base}} placeholder in the
     * configuration.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    @Test
    public void storeTileOpensLocatorWithFavouriteStoreDetails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Without this replacement, the configuration's URLs would not point at the server started
        // for this class.
        JsonObject config = new Gson().fromJson(StubServer.data("start/configuration.json")
                .replace("{{base}}", sServer.baseUrl()), JsonObject.class);
        Country saudi = new Gson().fromJson(config.getAsJsonArray("country").get(0), Country.class);
        AppConfigManager.getInstance().updateSelectedConfig(saudi, null, "English", "en", "dd/MM/yyyy");
        StoreRef riyadh = new StoreRef();
        riyadh.setStoreNo("401");
        riyadh.setStoreName("Riyadh");
        // The saved name is only "Riyadh". The longer name asserted below must therefore come from
        // the server's store data.
        AppConfigManager.getInstance().saveFavStore(riyadh);

        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class,
                new Intent(context, KSAWelcomeActivity.class)).setup().get();
        // The store tile is polled for because the welcome screen fills in its content
        // asynchronously.
        assertTrue(StartTestSupport.awaitMain(() -> welcome.findViewById(R.id.store_info) != null));
        welcome.findViewById(R.id.store_info).performClick();
        // Robolectric records the intent without starting it, so the intent is inspected here and
        // then launched by hand.
        Intent toLocator = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ECStoreLocatorActivity.class.getName(), toLocator.getComponent().getClassName());
        assertTrue(toLocator.getBooleanExtra(StoreBaseFragment.FROM_WELCOME, false));

        Activity locator = Robolectric.buildActivity(ECStoreLocatorActivity.class, toLocator).setup().get();
        TextView address = locator.findViewById(R.id.current_store_location);
        // Polling on the address ensures the server response is bound before the name and the
        // hours are read without waiting.
        assertTrue(StartTestSupport.awaitMain(() -> address.getText().toString().contains("Eastern Ring Road")));
        assertEquals("Ikea Riyadh", ((TextView) locator.findViewById(R.id.current_store_name)).getText().toString());
        // Opening hours: one row per section the server lists (store and restaurant)
        ViewGroup hours = locator.findViewById(R.id.store_opening_hour_layout);
        // Only that the hours layout is non-empty is asserted, not how many rows it has.
        assertTrue(hours.getChildCount() > 0);
        // its action bar (the panel's toolbar) has no store search, which has a handler only in the store picker
        Toolbar bar = locator.findViewById(R.id.toolbar);
        // The test first waits for the spinner item to appear. Checking for search_icon only after
        // that prevents an empty, not yet inflated menu from passing the null check.
        assertTrue(StartTestSupport.awaitMain(() -> bar.getMenu().findItem(R.id.spinner) != null));
        assertNull(bar.getMenu().findItem(R.id.search_icon));
    }
}
