/*
 * Runs the new-user welcome flow from StartTestSupport and follows the offers through three
 * screens: the welcome pager, the full list opened by "see all", and product details opened from
 * the list's first row. Each step waits on the main looper for the content fragment to change,
 * because loading and fragment transactions finish asynchronously. The offer count read from the
 * pager is reused to require that the list shows exactly as many offers.
 */
package com.selravik.kompis.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.products.ProductDetailsBaseFragment;
import com.selravik.kompis.products.ProductTestSupport;
import com.selravik.kompis.view.LeaveVerticalScrollForParentViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new user's welcome screen in the start's market (local offers, isNWP): the favourite store's
 * offered products from the server stand-in on the welcome's offer pager; "see all" lists them and
 * an offer of the list opens its product.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferPagerFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void storeOffersShowOnTheWelcomeSeeAllListsThemAndOneOpensItsProduct() throws Exception {
        // Leaves the activity on its welcome screen for a user without stored choices.
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser();
        // Requires at least two offers and one laid-out page before the first child is read.
        assertTrue(StartTestSupport.awaitMain(() -> pager(welcome) != null && pager(welcome).getAdapter() != null
                && pager(welcome).getAdapter().getCount() >= 2 && pager(welcome).getChildCount() > 0));
        int offers = pager(welcome).getAdapter().getCount();
        assertEquals("KLIPPA", ((TextView) pager(welcome).getChildAt(0).findViewById(R.id.product_name)).getText().toString());
        // The validity line joins the offer's date range, in the chosen date format, with a fixed
        // suffix; the expected text depends on the served offer data.
        assertEquals("01/01/2020 - 31/12/2099 Or while supplies last",
                ((TextView) pager(welcome).getChildAt(0).findViewById(R.id.reg_product_valid_datetime)).getText().toString());

        welcome.findViewById(R.id.offers_see_all).performClick();
        // Matching getCount() against the pager's count shows that the list holds every offer, not
        // only some of them.
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof OfferListBaseFragment
                && welcome.getContentFragment().getView() != null && list(welcome).getCount() == offers
                && list(welcome).getChildCount() > 0));

        // performItemClick with position 0 and id 0 imitates a tap on the first visible row.
        list(welcome).performItemClick(list(welcome).getChildAt(0), 0, 0);
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof ProductDetailsBaseFragment
                && welcome.getContentFragment().getView() != null
                && ProductTestSupport.findText(welcome.getContentFragment().getView(), "KLIPPA") != null));
    }

    private static LeaveVerticalScrollForParentViewPager pager(KSAWelcomeActivity welcome) {
        // findViewById returns null until the pager is inflated, which the wait conditions above
        // allow for.
        return welcome.findViewById(R.id.offer_view_pager);
    }

    private static ListView list(KSAWelcomeActivity welcome) {
        // Valid only while the content fragment has a view; the wait conditions check that earlier
        // in the same && chain.
        return welcome.getContentFragment().getView().findViewById(R.id.list_offer);
    }
}
