/*
 * Checks that a phrase submitted on the product search screen either lists its matching products
 * or shows the empty result. The local server is started once for the class, and the market is
 * chosen before each test. search() only builds the activity and fires the keyboard's search
 * action, so it returns before any results exist. Each assertion therefore polls with
 * ProductTestSupport.await until the view, its adapter or its visibility reaches the expected
 * state.
 */
package com.selravik.kompis.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.R;
import com.selravik.kompis.SearchActivity;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.products.ProductTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseProductListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Before
    public void selectMarket() {
        // Runs before every test, so each SearchActivity built later starts from the same selected
        // market in AppConfigManager.
        chooseMarket();
    }

    @Test
    public void aSubmittedPhraseListsTheMatchingProductsOrTheEmptyResult() throws Exception {
        SearchActivity activity = search("sofa");
        // The list view is looked up only after it exists, so the captured `list` used in the next
        // condition is never null.
        assertTrue(ProductTestSupport.await(() -> activity.findViewById(R.id.product_card) != null));
        RecyclerView list = activity.findViewById(R.id.product_card);
        // "sofa" matches exactly one product in the server's data, so the count is 1 and the
        // result header uses the singular form "1 Product".
        assertTrue(ProductTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertEquals("1 Product", ((TextView) activity.findViewById(R.id.search_result)).getText().toString());

        // A second activity is built from scratch. "zzzz" matches nothing, so the empty panel, not
        // the list, has to become visible.
        SearchActivity none = search("zzzz");
        assertTrue(ProductTestSupport.await(() -> none.findViewById(R.id.search_result_empty) != null));
        View empty = none.findViewById(R.id.search_result_empty);
        assertTrue(ProductTestSupport.await(() -> empty.getVisibility() == View.VISIBLE));
    }

    /**
     * Builds the activity through create, start and resume, types the phrase and fires
     * IME_ACTION_SEARCH as the keyboard's search key would. It does not wait for results.
     */
    private static SearchActivity search(String phrase) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.search_products_text_view);
        field.setText(phrase);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    /** Selects Saudi Arabia, English, as the country screen does. */
    private static void chooseMarket() {
        // The Country is parsed by Gson from a JSON object that sets only the code and the name.
        // updateSelectedConfig then receives it with null as its second argument, plus the
        // language name, language code and date pattern.
        com.selravik.kompis.base.config.model.Country country = new com.google.gson.Gson().fromJson(
                "{\"countrycode\":\"sa\",\"countryname\":\"Saudi Arabia\"}", com.selravik.kompis.base.config.model.Country.class);
        com.selravik.kompis.base.AppConfigManager.getInstance().updateSelectedConfig(country, null, "English", "en", "dd/MM/yyyy");
    }
}
