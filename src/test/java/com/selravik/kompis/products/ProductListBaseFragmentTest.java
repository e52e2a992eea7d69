/*
 * Runs three searches from the welcome screen in the chosen market and checks the result each
 * time: one hit for a narrow phrase, four for a broad one, and the empty-result view for a phrase
 * with no match. ProductTestSupport.search opens the search screen, submits the phrase and waits
 * for the list fragment, and the test then polls until the adapter holds the expected count.
 */
package com.selravik.kompis.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductListBaseFragmentTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // Kept so the market can be chosen from this server's configuration.
        sServer = StartTestSupport.startServer();
    }

    @Test
    public void aSearchListsTheMatchingProductsOrTheEmptyResult() throws Exception {
        ProductTestSupport.chooseSaudiArabia(sServer);
        KSAWelcomeActivity welcome = ProductTestSupport.startWelcome();

        ProductTestSupport.search(welcome, "sofa");
        // The list fragment appears before its data does, so the count is polled rather than read
        // once.
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.products(welcome) != null
                && ProductTestSupport.products(welcome).getAdapter() != null
                && ProductTestSupport.products(welcome).getAdapter().getCount() == 1));
        ListView list = ProductTestSupport.products(welcome);
        View row = list.getAdapter().getView(0, null, list);
        // The currency code comes before the number, and the string is compared exactly, including
        // the invisible characters around the number.
        assertEquals("SAR \u202a499\u202c", ((TextView) row.findViewById(R.id.product_detail_regular_price_value)).getText().toString());
        // The search result screen is expected to carry no search button of its own.
        assertNull(welcome.getContentFragment().getView().findViewById(R.id.fab_search));
        assertEquals("Results: 1", ((TextView) welcome.getContentFragment().getView().findViewById(R.id.search_result)).getText().toString());

        // A one-letter phrase matches more products, which shows that the count label follows each
        // new search.
        ProductTestSupport.search(welcome, "a");
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.products(welcome) != null
                && ProductTestSupport.products(welcome).getAdapter() != null
                && ProductTestSupport.products(welcome).getAdapter().getCount() == 4));
        assertEquals("Results: 4", ((TextView) welcome.getContentFragment().getView().findViewById(R.id.search_result)).getText().toString());

        ProductTestSupport.search(welcome, "zzzz");
        // With no matches the list view may still exist, so the visible empty-result view is what
        // is checked.
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.products(welcome) != null
                && welcome.getContentFragment().getView().findViewById(R.id.search_result_empty).getVisibility() == View.VISIBLE));
    }
}
