/*
 * Types a search word into SearchActivity and waits for two suggestions, the second being a
 * category. It clicks that category and expects a product list holding one product. Before each
 * test the market is set, and the test waits until the kill switch enables search suggestions; the
 * server starts once for the class.
 */
package com.selravik.kompis.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.R;
import com.selravik.kompis.SearchActivity;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.products.ProductTestSupport;
import com.selravik.kompis.search.model.DisplayItems;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseCategoryFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Before
    public void selectMarket() throws Exception {
        chooseMarket();
        // Waiting here lets the search start only after the kill switch for the new market allows
        // suggestions.
        assertTrue(ProductTestSupport.await(() -> KillSwitchManager.getInstance().isSearchSuggestionsEnabled()));
    }

    @Test
    public void aSuggestedCategoryIsFoundInTheCatalogAndListsItsProducts() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_products_text_view)).setText("fabric");
        // The suggestions list is taken as the first RecyclerView in the window's view tree.
        RecyclerView suggestions = (RecyclerView) find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Waits for the adapter to exist, for two items with position 1 being a CATEGORY, and for
        // that row's holder to be laid out so it can be clicked.
        assertTrue(ProductTestSupport.await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 2
                && suggestions.getAdapter().getItemViewType(1) == DisplayItems.CATEGORY
                && suggestions.findViewHolderForAdapterPosition(1) != null));

        suggestions.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The catalog tree is searched for the category, whose products are then listed.
        assertTrue(ProductTestSupport.await(() -> activity.findViewById(R.id.product_card) != null
                && ((RecyclerView) activity.findViewById(R.id.product_card)).getAdapter() != null));
        // product_card is itself the RecyclerView of products.
        RecyclerView products = activity.findViewById(R.id.product_card);
        assertTrue(ProductTestSupport.await(() -> products.getAdapter().getItemCount() == 1));
        assertEquals(1, products.getAdapter().getItemCount());
    }

    /**
     * Depth-first in child order, checking the view itself first; returns the first view that is
     * an instance of the type, subclasses included, or null if none is found.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Selects Saudi Arabia, English, as the country screen does. */
    private static void chooseMarket() {
        // Only the code and name are parsed, so every other Country field keeps its default.
        com.selravik.kompis.base.config.model.Country country = new com.google.gson.Gson().fromJson(
                "{\"countrycode\":\"sa\",\"countryname\":\"Saudi Arabia\"}", com.selravik.kompis.base.config.model.Country.class);
        // Passes the same language, language code and date format as the other tests, with null as
        // the second argument.
        com.selravik.kompis.base.AppConfigManager.getInstance().updateSelectedConfig(country, null, "English", "en", "dd/MM/yyyy");
    }
}
