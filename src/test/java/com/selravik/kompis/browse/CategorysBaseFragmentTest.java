/*
 * Walks the catalogue from the welcome screen to a product list. The test selects Saudi Arabia on
 * the shared server, starts the welcome activity and clicks whichever entry tile is visible. It
 * then clicks the "Sofas" row and the "Fabric sofas" row and expects one product. Each step runs
 * inside an await, because the next fragment and its data arrive asynchronously. The helpers
 * return null while the current content fragment has no view, so a polled condition fails and
 * retries instead of throwing.
 */
package com.selravik.kompis.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.products.ProductListBaseFragment;
import com.selravik.kompis.products.ProductTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CategorysBaseFragmentTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    @Test
    public void theWelcomeTileOpensTheCatalogItsCategoriesAndTheirProducts() throws Exception {
        ProductTestSupport.chooseSaudiArabia(sServer);
        KSAWelcomeActivity welcome = ProductTestSupport.startWelcome();

        View content = welcome.getContentFragment().getView();
        View tile = content.findViewById(R.id.product_item);
        // The layout shows one of two entry tiles. If product_item is not visible, the browse_item
        // tile is clicked instead.
        tile = tile.getVisibility() == View.VISIBLE ? tile : content.findViewById(R.id.browse_item);
        tile.performClick();
        // The click happens inside the condition. It is retried until the top-level category
        // fragment is current and clickRow reports true for the named row.
        assertTrue(ProductTestSupport.await(() -> welcome.getContentFragment() instanceof CategoryTopLevelPhoneFragment
                && ProductTestSupport.clickRow(list(welcome), "Sofas")));

        assertTrue(ProductTestSupport.await(() -> welcome.getContentFragment() instanceof SubCategoryBaseFragment
                && ProductTestSupport.clickRow(list(welcome), "Fabric sofas")));

        // Waits for the product list fragment, its list view and its adapter, then requires
        // exactly one product for the chosen subcategory.
        assertTrue(ProductTestSupport.await(() -> welcome.getContentFragment() instanceof ProductListBaseFragment
                && products(welcome) != null && products(welcome).getAdapter() != null
                && products(welcome).getAdapter().getCount() == 1));
        // The first row is built straight from the adapter rather than taken from the list's
        // children, so the check does not depend on the list having laid out. That row is then
        // searched for the product's name.
        assertTrue(ProductTestSupport.findText(products(welcome).getAdapter().getView(0, null, products(welcome)), "KLIPPA") != null);
    }

    /**
     * Returns null until the content fragment's view exists, which keeps the await conditions from
     * failing with a NullPointerException.
     */
    private static ListView list(KSAWelcomeActivity welcome) {
        return welcome.getContentFragment().getView() == null ? null
                : (ListView) welcome.getContentFragment().getView().findViewById(R.id.list_view);
    }

    private static ListView products(KSAWelcomeActivity welcome) {
        return welcome.getContentFragment().getView() == null ? null
                : (ListView) welcome.getContentFragment().getView().findViewById(R.id.product_card);
    }
}
