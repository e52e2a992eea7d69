/*
 * Starts as a new user on the welcome screen and opens the store locator from the intent that the
 * store tile starts. It waits until the store cache holds more than one store, then selects the
 * first cached store through the details fragment's marker callback. After favourite is pressed,
 * AppConfigManager must report that store as the favourite.
 */
package com.selravik.kompis.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.extendedcontent.ECStoreLocatorActivity;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.shared.store.service.StoreCache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocatorFavouriteTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /**
     * A new user (store 403 chosen in the first-time experience) opens the locator from the
     * welcome's store tile, taps another store on its map and makes it favourite: it is the app's
     * favourite store (the one the welcome shows), saved as the store picker saves it.
     */
    @Test
    public void favouriteMadeInTheLocatorIsTheAppsFavouriteStore() throws Exception {
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser();
        welcome.findViewById(R.id.store_info).performClick();
        // The tile only records an intent, so the intent is built into the locator activity here.
        ECStoreLocatorActivity locator = Robolectric.buildActivity(ECStoreLocatorActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        // More than one cached store is needed so the store selected below can differ from store
        // 403, the one chosen at start.
        assertTrue(StartTestSupport.awaitMain(() -> StoreCache.getInstance().getCachedStores().size() > 1));
        // A tap on store 401's map marker (the WebView map this device gets draws none)
        ((StoreDetailsFragment) locator.getContentFragment().getChildFragmentManager().findFragmentByTag(
                "STORE_INFO_FRAGMENT")).onStoreMarkerSelected(StoreCache.getInstance().getCachedStores().get(0));
        locator.findViewById(R.id.favorite_button).performClick();
        // The expected number matches get(0) of the cache only as long as the server lists store
        // 401 first.
        assertEquals("401", AppConfigManager.getInstance().getFavStore().getStoreNo());
    }
}
