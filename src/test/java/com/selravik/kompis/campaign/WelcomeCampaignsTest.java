/*
 * Checks that a new user's welcome screen shows the chosen store's campaigns and opens one. The
 * test waits for six pager items and at least one laid-out child. It confirms the empty-state
 * title is not shown, then clicks the first page and expects a CampaignViewFragment with that
 * campaign's header.
 */
package com.selravik.kompis.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.ui.LeaveVerticalScrollForParentViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The welcome screen of a new user from the start in a market without local offers (United Arab
 * Emirates): the campaigns of the store picked in the first-time experience on the home's pager,
 * one opened as its page.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeCampaignsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void theStoreCampaignsShowOnTheWelcomeAndOneOpens() throws Exception {
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser(1);
        LeaveVerticalScrollForParentViewPager pager = welcome.findViewById(R.id.compaign_view_pager);
        // Requiring a laid-out child makes the getChildAt(0) click below safe.
        assertTrue(StartTestSupport.awaitMain(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6
                && pager.getChildCount() > 0));
        // isShown is false if the title or any of its ancestors is not visible, which is the case
        // while campaigns are listed.
        assertFalse(welcome.findViewById(R.id.campaign_empty_title).isShown());

        // The first page opens the first campaign, whose header text is asserted next.
        pager.getChildAt(0).performClick();
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof CampaignViewFragment
                && welcome.getContentFragment().getView() != null));
        assertEquals("Cool evenings outdoors", ((TextView) welcome.getContentFragment().getView()
                .findViewById(R.id.campaign_header)).getText().toString());
    }
}
