/*
 * The first test opens the store picker from a new user's welcome panel by clicking the first row
 * of the panel's expandable list, then launches the intent that click started. It uses the toolbar
 * search to narrow the stores to store 402 with "jed" and picks that store. The second test calls
 * the web map fragment's button handlers on a fragment that was never attached and checks that no
 * toast was shown.
 */
package com.selravik.kompis.stores;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.stores.model.StoreRef;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The store picker that the welcome panel's store header opens. */
@RunWith(RobolectricTestRunner.class)
public class StorePickerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /** A new user's panel: its store header opens the picker, whose search finds Jeddah on "jed" and picks it. */
    @Test
    public void storeSearchFindsAndPicksAStore() throws Exception {
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser();
        // The header click shows the panel whose fragment is tagged SL_FRAGMENT, and the list is
        // looked up inside that fragment's view.
        welcome.findViewById(R.id.sc_header).performClick();
        ExpandableListView list = welcome.getSupportFragmentManager().findFragmentByTag("SL_FRAGMENT")
                .getView().findViewById(R.id.explistview);
        // the store header heads the panel's list
        assertTrue(StartTestSupport.awaitMain(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.shopping_header_value) != null));
        // The first row is the store header, and clicking it starts the picker's intent.
        list.getChildAt(0).performClick();
        StorePickerActivity picker = Robolectric.buildActivity(StorePickerActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        // The test waits for both conditions: the cache must hold more than one store so the
        // search has something to filter, and the search icon must be in the menu so it can be
        // triggered.
        assertTrue(StartTestSupport.awaitMain(() -> StoreCache.getInstance().getCachedStores().size() > 1
                && toolbar.getMenu().findItem(R.id.search_icon) != null));
        // performIdentifierAction runs the icon's menu action as a tap would. The search item it
        // leads to is then awaited.
        toolbar.getMenu().performIdentifierAction(R.id.search_icon, 0);
        assertTrue(StartTestSupport.awaitMain(() -> toolbar.getMenu().findItem(R.id.search) != null));
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("jed", false);
        ListView stores = picker.findViewById(R.id.stores_list);
        // With "jed" as the query, exactly one entry may remain, and it must be store 402.
        // getItemAtPosition returns the adapter's StoreRef for that row.
        assertTrue(StartTestSupport.awaitMain(() -> stores.getCount() == 1
                && "402".equals(((StoreRef) stores.getItemAtPosition(0)).getStoreNo())));
        // performItemClick needs a view for the position, so one is created from the adapter. The
        // id is taken from getItemIdAtPosition so that it matches what the adapter reports.
        stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, stores.getItemIdAtPosition(0));
        // current_store_name is looked up again on every poll because the view may not exist until
        // the picked store is shown.
        assertTrue(StartTestSupport.awaitMain(() -> picker.findViewById(R.id.current_store_name) != null
                && ((TextView) picker.findViewById(R.id.current_store_name)).getText().toString().contains("Jeddah")));
    }

    /** The web map's location and favourite buttons pressed while it is not attached: no toast, no crash. */
    @Test
    public void detachedWebMapButtonsShowNothing() {
        WebViewMapFragment map = new WebViewMapFragment();
        // The handler is called with null and with no host attached. The test requires that
        // neither call throws nor shows a toast.
        map.onCurrentLocationButtonPressed(null);
        map.onFavoriteStoreLocationButtonPressed();
        // ShadowToast reports the latest toast shown during this test, and null means none was
        // shown.
        assertNull(ShadowToast.getLatestToast());
    }
}
