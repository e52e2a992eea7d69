/*
 * Drives the home screen of WelcomeActivity in the market chosen by OfferTestSupport, switches to
 * the offers tab and checks that the first offer card shows the expected product and opens the
 * product details screen. Each step polls with StartTestSupport.awaitMain, because kill switch
 * state, fragments and offer data all arrive asynchronously. The private pager helper returns null
 * until the offers fragment and its view exist, so the waits can be written as plain boolean
 * conditions.
 */
package com.selravik.kompis.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.fragments.HomeFragment;
import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.kompis.welcomescreen.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The home's offers tab in the start's market (local offers, isNWP): the favourite store's offered
 * products from the server stand-in on product cards, one opened in product details.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept here; the market selection below is made against a
        // separately started StubServer.
        StartTestSupport.startServer();
    }

    @Test
    public void storeOfferOpensTheProduct() throws Exception {
        OfferTestSupport.selectSaudiArabia(StubServer.start());
        // Waits until the kill switch reports offers enabled, so the home built next sees that
        // state.
        assertTrue(StartTestSupport.awaitMain(() -> KillSwitchManager.getInstance().isOffersEnabled()));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                ApiHelper.WelcomeActivityApi.getWelcomeActivityIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The content fragment is replaced asynchronously, so the tab layout is looked up only
        // once a HomeFragment with a view is in place.
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof HomeFragment
                && welcome.getContentFragment().getView() != null));
        // the home opens on its new products; the user picks the offers tab
        ((TabLayout) welcome.getContentFragment().getView().findViewById(R.id.header_tabs)).getTabAt(0).select();
        // At least two adapter items and one attached child mean the pager has both received the
        // offers and laid out a page; reading getChildAt(0) before that would fail.
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof HomeFragment
                && pager(welcome.getContentFragment()) != null
                && pager(welcome.getContentFragment()).getAdapter().getCount() >= 2
                && pager(welcome.getContentFragment()).getChildCount() > 0));

        ViewPager pager = pager(welcome.getContentFragment());
        assertEquals("KLIPPA", ((TextView) pager.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
        // Tapping the card starts another activity, which is matched by its fully qualified name
        // string rather than by a class literal.
        pager.getChildAt(0).performClick();
        Intent details = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.selravik.product.ProductDetailsActivity", details.getComponent().getClassName());
    }

    private static ViewPager pager(Fragment home) {
        // The offers fragment is a child of the home placed in carousel_content; any other
        // fragment there, or one without a view yet, yields null.
        Fragment offers = home.getChildFragmentManager().findFragmentById(R.id.carousel_content);
        return offers instanceof OfferFragment && offers.getView() != null ? offers.getView().findViewById(R.id.view_pager) : null;
    }
}
