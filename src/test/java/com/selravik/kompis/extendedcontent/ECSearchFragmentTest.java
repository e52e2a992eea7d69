/*
 * Checks that, after store 401 is made favourite through the locator, the welcome screen's search
 * is served by ECSearchFragment and its result rows open. The store is chosen before searching.
 * The fragment type is checked only after the search has run, so the ECSearchFragment tag refers
 * to the search that produced the list.
 */
package com.selravik.kompis.extendedcontent;

import static org.junit.Assert.assertTrue;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.products.ProductTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A new user who makes Riyadh (401, extended content) favourite in the locator the welcome opens:
 * the welcome's search is the extended-content search, whose query lists products that open.
 */
@RunWith(RobolectricTestRunner.class)
public class ECSearchFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void aSearchInAnExtendedContentStoreListsProductsThatOpen() throws Exception {
        ActivityController<KSAWelcomeActivity> controller = StartTestSupport.welcomeControllerAsNewUser();
        KSAWelcomeActivity welcome = controller.get();
        StartTestSupport.favouriteInLocatorAndBack(controller, "401");

        ProductTestSupport.search(welcome, "sofa");
        // the search that listed them, now under the list, is the extended-content one
        assertTrue(welcome.getSupportFragmentManager().findFragmentByTag("ECSearchFragment") instanceof ECSearchFragment);
        // Because clickRow is part of the await condition, it is retried until the product list
        // exists and a KLIPPA row has been clicked. shown then confirms that this product's page
        // opened.
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.products(welcome) != null
                && ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "KLIPPA")));
        assertTrue(ProductTestSupport.shown(welcome, "KLIPPA"));
    }
}
