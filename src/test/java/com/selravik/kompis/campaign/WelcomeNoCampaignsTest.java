package com.selravik.kompis.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.lbm.OfferTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * In a market without local offers, a store without campaigns (402 in the stand-in's campaigns)
 * made favourite in the locator the welcome opens: back on the welcome, its campaigns area says the store has no events, not that
 * the network is off.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeNoCampaignsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // campaigns are the welcome's in a market without local offers (the start's has them)
        OfferTestSupport.serveSaudiArabia(StartTestSupport.startServer(), "{\"isNWP\":false}");
    }

    @Test
    public void aStoreWithoutCampaignsShowsNoEvents() throws Exception {
        ActivityController<KSAWelcomeActivity> controller = StartTestSupport.welcomeControllerAsNewUser();
        KSAWelcomeActivity welcome = controller.get();
        // The locator covers the welcome until the user goes back to it.
        controller.pause();
        StartTestSupport.favouriteInLocator(welcome, "402").finish();
        controller.resume();

        View noEvents = welcome.findViewById(R.id.campaign_no_event_layout);
        assertTrue(StartTestSupport.awaitMain(() -> noEvents.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, welcome.findViewById(R.id.campaign_no_network_layout).getVisibility());
        assertTrue(((TextView) welcome.findViewById(R.id.campaign_empty_title)).getText().toString().contains("Jeddah"));
    }
}
