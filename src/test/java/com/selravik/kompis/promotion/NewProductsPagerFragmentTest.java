/*
 * Opens WelcomeActivity as a returning user, selects the new products tab and checks that the
 * first carousel page that has product data shows the expected item and starts the product details
 * activity when tapped. The product helper walks the home's child fragments on every call, so it
 * returns null until the new products pager exists and a page with data has been bound, which lets
 * the wait poll it directly.
 */
package com.selravik.kompis.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selravik.kompis.R;
import com.selravik.kompis.ShellTestSupport;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.welcomescreen.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home's "new products" tab: the carousel of the stand-in's new products, one opened. */
@RunWith(RobolectricTestRunner.class)
public class NewProductsPagerFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void theNewProductsTabShowsNewProductsAndOpensOne() throws Exception {
        // A stored market and a finished first-time state make the welcome open straight on its
        // home.
        ShellTestSupport.returningUserInSaudiArabia();
        Intent intent = ApiHelper.WelcomeActivityApi.getWelcomeActivityIntent(RuntimeEnvironment.getApplication());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // header_tabs exists only once the home content is resumed and inflated; selecting a tab
        // before that would find nothing.
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() != null
                && welcome.getContentFragment().isResumed() && welcome.findViewById(R.id.header_tabs) != null));

        ((TabLayout) welcome.findViewById(R.id.header_tabs)).getTabAt(1).select();
        assertTrue(StartTestSupport.awaitMain(() -> product(welcome) != null));
        View page = product(welcome);
        // Each page carries its product as the view's tag, so the name is read from the model
        // rather than from a text view.
        assertEquals("KLIPPA", ((RetailItemCommunication) page.getTag()).getProductName());

        page.performClick();
        // The click starts an activity that Robolectric records, and its component name is
        // compared as a string.
        Intent details = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.selravik.product.ProductDetailsActivity", details.getComponent().getClassName());
    }

    /** The carousel's first product page, once the new products arrived. */
    private static View product(WelcomeActivity welcome) {
        for (Fragment f : welcome.getContentFragment().getChildFragmentManager().getFragments()) {
            // Other child fragments, and a pager fragment that has no view yet, yield no pager and
            // are skipped.
            ViewPager pager = f instanceof NewProductsPagerFragment && f.getView() != null
                    ? (ViewPager) f.getView().findViewById(R.id.view_pager) : null;
            for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
                Object tag = pager.getChildAt(i).getTag();
                // Pages whose tag has no product name are passed over, so a page bound without
                // product data is never returned.
                if (tag instanceof RetailItemCommunication && ((RetailItemCommunication) tag).getProductName() != null) {
                    return pager.getChildAt(i);
                }
            }
        }
        return null;
    }
}
