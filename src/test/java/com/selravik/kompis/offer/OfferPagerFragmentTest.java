package com.selravik.kompis.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.view.LeaveVerticalScrollForParentViewPager;
import com.selravik.kompis.lbm.OfferTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The older welcome screen's offers (a market with local offers): the favourite store's offered
 * products from the server stand-in on the home's offer pager, and "see all" opens the offer list.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferPagerFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OfferTestSupport.serveSaudiArabia(StartTestSupport.startServer(), "{\"isNWP\":true}");
    }

    @Test
    public void storeOffersShowOnTheHomeAndSeeAllListsThem() throws Exception {
        OfferTestSupport.selectSaudiArabia(StubServer.start());
        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KSAWelcomeActivity.class)).setup().get();
        assertTrue(StartTestSupport.awaitMain(() -> pager(welcome) != null && pager(welcome).getAdapter() != null
                && pager(welcome).getAdapter().getCount() >= 2 && pager(welcome).getChildCount() > 0));
        int offers = pager(welcome).getAdapter().getCount();
        assertEquals("KLIPPA", ((TextView) pager(welcome).getChildAt(0).findViewById(R.id.product_name)).getText().toString());
        assertEquals("01/01/2020 - 31/12/2099 Or while supplies last",
                ((TextView) pager(welcome).getChildAt(0).findViewById(R.id.reg_product_valid_datetime)).getText().toString());

        welcome.findViewById(R.id.offers_see_all).performClick();
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof OfferListBaseFragment
                && welcome.getContentFragment().getView() != null
                && ((ListView) welcome.getContentFragment().getView().findViewById(R.id.list_offer)).getCount() == offers));
    }

    private static LeaveVerticalScrollForParentViewPager pager(KSAWelcomeActivity welcome) {
        return welcome.findViewById(R.id.offer_view_pager);
    }
}
