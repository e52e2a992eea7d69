/*
 * Checks that changing the favourite store to one without campaigns swaps the campaign pager for
 * the no-events panel. The test starts the welcome screen as a new user and waits until the first
 * store's pager is visible. It then favourites store "502" in the locator and comes back,
 * expecting the pager gone and the empty panel's title naming the new store.
 */
package com.selravik.kompis.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * In a market without local offers (United Arab Emirates), a store without campaigns (502) made
 * favourite in the locator the welcome opens: back on the welcome, the first store's campaigns
 * give way to the panel that says the store has no offers and events.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignsNoEventsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void aStoreWithoutCampaignsShowsNoEvents() throws Exception {
        ActivityController<KSAWelcomeActivity> controller = StartTestSupport.welcomeControllerAsNewUser(1);
        KSAWelcomeActivity welcome = controller.get();
        View pager = welcome.findViewById(R.id.compaign_view_pager);
        // The pager has to be visible first, so the later GONE state proves that the store change
        // hid it.
        assertTrue(StartTestSupport.awaitMain(() -> pager.getVisibility() == View.VISIBLE));
        // Uses the same controller, so `welcome` is still the activity being checked after
        // returning from the locator.
        StartTestSupport.favouriteInLocatorAndBack(controller, "502");

        View noEvents = welcome.findViewById(R.id.campaign_no_event_layout);
        assertTrue(StartTestSupport.awaitMain(() -> noEvents.getVisibility() == View.VISIBLE));
        // Checked once the no-events panel is visible: by then the pager must already be hidden.
        assertEquals(View.GONE, pager.getVisibility());
        TextView title = welcome.findViewById(R.id.campaign_empty_title);
        // isShown is true only if the title and all its ancestors are visible.
        assertTrue(title.isShown() && title.getText().toString().contains("Yas Island"));
    }
}
