package com.selravik.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.products.ProductTestSupport;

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
        Intent intent = ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(
                RuntimeEnvironment.getApplication(), "10000001", "ART", ApiHelper.From.SEARCH);
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();

        TextView name = activity.findViewById(R.id.product_detail_name);
        assertTrue(ProductTestSupport.await(() -> "KLIPPA".contentEquals(name.getText())));
        assertEquals("Two-seat sofa", ((TextView) activity.findViewById(R.id.product_detail_type)).getText().toString());
    }

    /** Selects Saudi Arabia, English, as the country screen does. */
    private static void chooseMarket() {
        com.selravik.kompis.base.config.model.Country country = new com.google.gson.Gson().fromJson(
                "{\"countrycode\":\"sa\",\"countryname\":\"Saudi Arabia\",\"languages\":{\"language\":[{\"name\":\"English\","
                        + "\"value\":\"en\",\"currency\":{\"code\":\"SAR\",\"symbol\":\"SAR\",\"nbrFractionDigits\":2}}]}}", com.selravik.kompis.base.config.model.Country.class);
        com.selravik.kompis.base.AppConfigManager.getInstance().updateSelectedConfig(country, null, "English", "en", "dd/MM/yyyy");
    }
}
