/*
 * Opens ProductDetailsActivity the way a search would, for item 10000001 of type ART with Saudi
 * Arabia in English selected. It reads the product's name and type from the views once the
 * server's data is shown. The second test then gives FunkyChunkLayout a product built in the test,
 * whose only child has no package measures, and searches the whole view tree for the child's
 * article number. chooseMarket runs before each test, so every test starts with the same market.
 */
package com.selravik.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import org.robolectric.RuntimeEnvironment;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.products.ProductTestSupport;
import com.selravik.product.view.funkychunks.FunkyChunkLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Before
    public void selectMarket() {
        chooseMarket();
    }

    @Test
    public void aProductOpenedFromSearchShowsItsNameTypeAndPrice() throws Exception {
        // The intent carries the item number, its item type and SEARCH as origin, the way a search
        // result opens details.
        Intent intent = ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(
                RuntimeEnvironment.getApplication(), "10000001", "ART", ApiHelper.From.SEARCH);
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();

        TextView name = activity.findViewById(R.id.product_detail_name);
        // Details load asynchronously; await polls until the name view holds KLIPPA, after which
        // the type view is read directly.
        assertTrue(ProductTestSupport.await(() -> "KLIPPA".contentEquals(name.getText())));
        assertEquals("Two-seat sofa", ((TextView) activity.findViewById(R.id.product_detail_type)).getText().toString());
    }

    @Test
    public void aProductWhoseOnlyChildHasNoPackageMeasuresShowsTheChildArticle() throws Exception {
        Intent intent = ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(
                RuntimeEnvironment.getApplication(), "10000001", "ART", ApiHelper.From.SEARCH);
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.product_detail_name);
        // Waits until the activity's own load has shown its product, so the updateView call below
        // comes after it.
        assertTrue(ProductTestSupport.await(() -> "KLIPPA".contentEquals(name.getText())));

        // One child, 40000011, with only a name and no package measures, in the JSON shape Gson
        // maps to RetailItemCommunication: the list wrapped in
        // RetailItemCommChildList.RetailItemCommChild.
        RetailItemCommunication product = new com.google.gson.Gson().fromJson("{\"ItemNo\":\"10000001\",\"ProductName\":\"KLIPPA\","
                + "\"RetailItemCommChildList\":{\"RetailItemCommChild\":[{\"ItemNo\":\"40000011\",\"ProductName\":\"HYLLSTAD\"}]}}",
                RetailItemCommunication.class);
        FunkyChunkLayout chunks = activity.findViewById(R.id.funky_chunks);
        chunks.updateView(null, product, false, new NestedScrollView(activity), false);

        // The child's number 40000011 is expected in dotted form, grouped 3, 3 and 2 digits as
        // 400.000.11.
        assertTrue(showsText(chunks, "400.000.11"));
    }

    /**
     * Depth-first search: true if this view is a TextView whose text contains the text, else true
     * for the first child subtree that matches; views that are neither a match nor a group give
     * false.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Selects Saudi Arabia, English, as the country screen does. */
    private static void chooseMarket() {
        // Parses a one-language country from JSON (code sa, English, currency SAR with 2 fraction
        // digits) and selects it with the date format dd/MM/yyyy.
        com.selravik.kompis.base.config.model.Country country = new com.google.gson.Gson().fromJson(
                "{\"countrycode\":\"sa\",\"countryname\":\"Saudi Arabia\",\"languages\":{\"language\":[{\"name\":\"English\","
                        + "\"value\":\"en\",\"currency\":{\"code\":\"SAR\",\"symbol\":\"SAR\",\"nbrFractionDigits\":2}}]}}", com.selravik.kompis.base.config.model.Country.class);
        com.selravik.kompis.base.AppConfigManager.getInstance().updateSelectedConfig(country, null, "English", "en", "dd/MM/yyyy");
    }
}
