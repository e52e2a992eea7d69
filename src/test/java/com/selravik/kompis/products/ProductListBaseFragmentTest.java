package com.selravik.kompis.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.browse.event.GoToSearchEvent;
import com.selravik.kompis.fragments.SearchFragment;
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
        sServer = StartTestSupport.startServer();
    }

    @Test
    public void aSearchListsTheMatchingProductsOrTheEmptyResult() throws Exception {
        ProductTestSupport.chooseSaudiArabia(sServer);
        KSAWelcomeActivity welcome = ProductTestSupport.startWelcome();

        search(welcome, "sofa");
        assertTrue(ProductTestSupport.await(() -> products(welcome) != null && products(welcome).getAdapter() != null
                && products(welcome).getAdapter().getCount() == 1));

        search(welcome, "zzzz");
        assertTrue(ProductTestSupport.await(() -> products(welcome) != null
                && welcome.getContentFragment().getView().findViewById(R.id.search_result_empty).getVisibility() == View.VISIBLE));
    }

    /** The toolbar's search opens the search screen, where a phrase is typed and submitted. */
    static void search(KSAWelcomeActivity welcome, String phrase) throws Exception {
        IkeaApplication.mBus.post(new GoToSearchEvent());
        assertTrue(ProductTestSupport.await(() -> welcome.getContentFragment() instanceof SearchFragment
                && welcome.getContentFragment().isResumed() && welcome.findViewById(R.id.find_product_view) != null));
        EditText field = welcome.findViewById(R.id.find_product_view);
        field.setText(phrase);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(ProductTestSupport.await(() -> welcome.getContentFragment() instanceof ProductListBaseFragment));
    }

    static ListView products(KSAWelcomeActivity welcome) {
        return !(welcome.getContentFragment() instanceof ProductListBaseFragment) || welcome.getContentFragment().getView() == null
                ? null : (ListView) welcome.getContentFragment().getView().findViewById(R.id.product_card);
    }
}
