package com.selravik.kompis.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.kompis.ui.LeaveVerticalScrollForParentViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The older welcome screen's campaigns (a market without local offers): the favourite store's six
 * campaigns from the server stand-in, five on the home's pager and a "see all" page that lists all
 * of them; a listed campaign opens as its page.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // campaigns are the welcome's in a market without local offers (the start's has them)
        OfferTestSupport.serveSaudiArabia(StartTestSupport.startServer(), "{\"isNWP\":false}");
    }

    @Test
    public void seeAllListsTheStoreCampaignsAndOpensOne() throws Exception {
        OfferTestSupport.selectSaudiArabia(StubServer.start());
        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KSAWelcomeActivity.class)).setup().get();
        LeaveVerticalScrollForParentViewPager pager = welcome.findViewById(R.id.compaign_view_pager);
        assertTrue(StartTestSupport.awaitMain(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6));

        pager.setCurrentItem(5);
        assertTrue(StartTestSupport.awaitMain(() -> seeAll(pager) != null));
        seeAll(pager).performClick();
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof CampaignListFragment
                && welcome.getContentFragment().getView() != null
                && list(welcome).getCount() == 6 && list(welcome).getChildCount() > 1));

        list(welcome).performItemClick(list(welcome).getChildAt(1), 1, 1);
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof CampaignViewFragment
                && welcome.getContentFragment().getView() != null));
        assertEquals("Back to school", ((TextView) welcome.getContentFragment().getView()
                .findViewById(R.id.campaign_header)).getText().toString());
    }

    private static View seeAll(LeaveVerticalScrollForParentViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object tag = pager.getChildAt(i).getTag();
            if (tag != null && "SeeAllObject".equals(tag.getClass().getSimpleName())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static ListView list(KSAWelcomeActivity welcome) {
        return welcome.getContentFragment().getView().findViewById(R.id.campaign_all_list);
    }
}
