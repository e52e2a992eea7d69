/*
 * Checks how the search screen's list changes as text is typed. A matching phrase gives a divider
 * and a product row; a phrase with no match gives the empty-result row followed by the top
 * searches. Before each test a market is chosen, and the test waits until the kill switch enables
 * suggestions, which the assertions rely on.
 */
package com.selravik.kompis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Before
    public void selectMarket() throws Exception {
        chooseMarket();
        // The assertions below expect suggestions, so setup waits until the kill switch turns them
        // on and fails early if it never does.
        assertTrue(ProductTestSupport.await(() -> KillSwitchManager.getInstance().isSearchSuggestionsEnabled()));
    }

    @Test
    public void typingShowsSuggestionsAndAPhraseWithoutMatchShowsTheEmptyResult() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.search_products_text_view);
        // Takes the first RecyclerView found in depth-first order under the decor view.
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);

        field.setText("lampa");
        // The count of 2 and the product type at position 1 are awaited together because the
        // adapter fills as answers arrive; the divider at 0 is checked only after that.
        assertTrue(ProductTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.getAdapter().getItemViewType(1) == DisplayItems.PRODUCT));
        assertEquals(DisplayItems.DIVIDER, list.getAdapter().getItemViewType(0));

        field.setText("zzzz");
        assertTrue(ProductTestSupport.await(() -> list.getAdapter().getItemCount() > 0
                && list.getAdapter().getItemViewType(0) == DisplayItems.EMPTY_SCREEN));
        // After the empty result come the top searches (the popular products' names).
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(DisplayItems.TOP_SEARCH, list.getAdapter().getItemViewType(1));
    }

    /**
     * Depth-first search: it returns the view itself when it matches, otherwise the first match
     * among its children in order, otherwise null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Selects Saudi Arabia, English, as the country screen does. */
    private static void chooseMarket() {
        // Only the country code and name are given; every other Country field keeps Gson's
        // default.
        com.selravik.kompis.base.config.model.Country country = new com.google.gson.Gson().fromJson(
                "{\"countrycode\":\"sa\",\"countryname\":\"Saudi Arabia\"}", com.selravik.kompis.base.config.model.Country.class);
        com.selravik.kompis.base.AppConfigManager.getInstance().updateSelectedConfig(country, null, "English", "en", "dd/MM/yyyy");
    }
}
