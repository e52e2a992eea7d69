/*
 * Checks that favouriting a store without events, "402", shows the no-events panel rather than the
 * no-network panel on the welcome screen. It also checks that the welcome fragment stays the
 * content fragment afterwards. The welcome screen is started through its controller, so it can go
 * to the locator and come back.
 */
package com.selravik.kompis.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.ksa.fragments.KSAWelcomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A store without events (402: no campaigns, no local offers in the stand-in) made favourite in
 * the locator the welcome opens: back on the welcome, its offers area says the store has no events,
 * not that the network is off.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeNoCampaignsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void aStoreWithoutCampaignsShowsNoEvents() throws Exception {
        // Uses the variant with no argument, unlike the other campaign tests.
        ActivityController<KSAWelcomeActivity> controller = StartTestSupport.welcomeControllerAsNewUser();
        KSAWelcomeActivity welcome = controller.get();
        StartTestSupport.favouriteInLocatorAndBack(controller, "402");

        View noEvents = welcome.findViewById(R.id.campaign_no_event_layout);
        // Both panels are in the layout. Only the no-events one may become visible, and the
        // no-network one must stay GONE.
        assertTrue(StartTestSupport.awaitMain(() -> noEvents.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, welcome.findViewById(R.id.campaign_no_network_layout).getVisibility());
        // The empty-state title names the newly favourited store's location.
        assertTrue(((TextView) welcome.findViewById(R.id.campaign_empty_title)).getText().toString().contains("Jeddah"));
        // the welcome, not its removed offers pager, is still the screen's content fragment
        assertTrue(welcome.getContentFragment() instanceof KSAWelcomeFragment);
    }
}
