/*
 * Checks the "see all" path for the older welcome screen's campaigns. A new user's welcome screen
 * shows a pager with six items. Moving to the last item creates the see-all view, and clicking it
 * replaces the content with a CampaignListFragment listing six campaigns. Clicking the second row
 * opens that campaign's page. The see-all view is found by the class of its tag, because the
 * pager's children carry no id to tell them apart.
 */
package com.selravik.kompis.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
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
 * The older welcome screen's campaigns of a new user from the start in a market without local
 * offers (United Arab Emirates): the favourite store's six campaigns, five on the home's pager and
 * a "see all" page that lists all of them; a listed campaign opens as its page.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void seeAllListsTheStoreCampaignsAndOpensOne() throws Exception {
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser(1);
        LeaveVerticalScrollForParentViewPager pager = welcome.findViewById(R.id.compaign_view_pager);
        // Six adapter items give indices 0 to 5. The see-all view is looked for near the last
        // item, index 5.
        assertTrue(StartTestSupport.awaitMain(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6));

        // ViewPager only creates views near the current item, so the see-all child may not exist
        // until the pager moves to index 5.
        pager.setCurrentItem(5);
        assertTrue(StartTestSupport.awaitMain(() -> seeAll(pager) != null));
        seeAll(pager).performClick();
        // The `&&` chain short-circuits, so list(welcome) is reached only once the list fragment
        // and its view exist. More than one child must be laid out before the click below uses
        // child 1.
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof CampaignListFragment
                && welcome.getContentFragment().getView() != null
                && list(welcome).getCount() == 6 && list(welcome).getChildCount() > 1));

        // Position 1 and id 1 on the second visible row select the second campaign, whose header
        // is checked below.
        list(welcome).performItemClick(list(welcome).getChildAt(1), 1, 1);
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof CampaignViewFragment
                && welcome.getContentFragment().getView() != null));
        assertEquals("Ramadan at home", ((TextView) welcome.getContentFragment().getView()
                .findViewById(R.id.campaign_header)).getText().toString());
    }

    /**
     * Matches by the tag's simple class name "SeeAllObject" without needing the class itself.
     * Returns null if that page has not been created yet.
     */
    private static View seeAll(LeaveVerticalScrollForParentViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object tag = pager.getChildAt(i).getTag();
            if (tag != null && "SeeAllObject".equals(tag.getClass().getSimpleName())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Does not check for a null view. The test calls it only after confirming the content
     * fragment's view exists.
     */
    private static ListView list(KSAWelcomeActivity welcome) {
        return welcome.getContentFragment().getView().findViewById(R.id.campaign_all_list);
    }
}
