package com.selravik.kompis.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravik.kompis.R;
import com.selravik.kompis.ShellTestSupport;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.killswitch.KillSwitchManager;
import com.selravik.kompis.lbs.activity.LBSHomeActivity;
import com.selravik.kompis.lbs.utils.LbsUtils;
import com.selravik.kompis.stores.StorePickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The store navigation first-time screens as the store picker opens them: a favourite chosen in a
 * store with store navigation opens LBSHomeActivity, whose notification and privacy pages end it.
 */
@RunWith(RobolectricTestRunner.class)
public class LBSHomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer server = StartTestSupport.startServer();
        JsonObject configuration = new JsonParser().parse(StubServer.data("start/configuration.json")).getAsJsonObject();
        configuration.getAsJsonArray("country").get(0).getAsJsonObject()
                .add("storeNavigationStoreList", new JsonParser().parse("[\"401\"]"));
        server.store.put("configuration", configuration.toString());
        server.store.put("killswitch/sa/en", "{\"storeNavigationV2\":true}");
    }

    @Test
    public void favouriteInNavigationStoreShowsOnboardingUntilDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShellTestSupport.returningUserInSaudiArabia();
        assertTrue(StartTestSupport.awaitMain(() -> KillSwitchManager.getInstance().isStoreNavigationEnabled()));

        StorePickerActivity picker = Robolectric.buildActivity(StorePickerActivity.class,
                StorePickerActivity.getStorePickerIntent(app, StorePickerActivity.PickerState.STORE, false)).setup().get();
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        assertTrue(StartTestSupport.awaitMain(() -> toolbar.getMenu().findItem(R.id.search_icon) != null));
        toolbar.getMenu().performIdentifierAction(R.id.search_icon, 0);
        ShadowLooper.idleMainLooper();
        ListView stores = picker.findViewById(R.id.stores_list);
        int at = -1;
        for (int i = 0; i < stores.getCount(); i++) {
            if ("401".equals(((com.selravik.shared.stores.model.StoreRef) stores.getItemAtPosition(i)).getStoreNo())) at = i;
        }
        assertTrue(at >= 0);
        stores.performItemClick(stores.getChildAt(at), at, at);
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.favorite_button).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LBSHomeActivity.class.getName(), started.getComponent().getClassName());
        LBSHomeActivity home = Robolectric.buildActivity(LBSHomeActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.notification_next).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.privacy_next).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(home.isFinishing());
        assertTrue(LbsUtils.hasLbsFteBeenShown(app));
        // Opened from the store picker, it goes back there rather than to the welcome screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
