package com.selravik.product.ratings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.products.ProductTestSupport;
import com.selravik.product.ProductDetailsActivity;
import com.selravik.product.ProductDetailsFragment;
import com.selravik.product.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductRatingsAndReviewsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer().store.put("killswitch/sa/en", "{\"showRatingsAndReviews\": true}");
    }

    @Before
    public void selectMarket() throws Exception {
        chooseMarket();
        assertTrue(ProductTestSupport.await(() -> KillSwitchManager.getInstance().isRatingsAndReviewsEnabled()));
    }

    @Test
    public void theRatingOnTheDetailsOpensTheRatingsAndReviews() throws Exception {
        Intent intent = ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(
                RuntimeEnvironment.getApplication(), "10000001", "ART", ApiHelper.From.SEARCH);
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        TextView rating = details.findViewById(R.id.rating_value_text);
        assertTrue(ProductTestSupport.await(() -> "4.5".contentEquals(rating.getText())));

        details.findViewById(R.id.rating_layout).performClick();
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(ProductRatingsAndReviewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra(ProductDetailsFragment.PRODUCT_NBR_REVIEWS, 0));

        Robolectric.buildActivity(ProductRatingsAndReviewsActivity.class, opened).setup();
    }

    /** Selects Saudi Arabia, English, as the country screen does. */
    private static void chooseMarket() {
        com.selravik.kompis.base.config.model.Country country = new com.google.gson.Gson().fromJson(
                "{\"countrycode\":\"sa\",\"countryname\":\"Saudi Arabia\",\"languages\":{\"language\":[{\"name\":\"English\","
                        + "\"value\":\"en\",\"currency\":{\"code\":\"SAR\",\"symbol\":\"SAR\",\"nbrFractionDigits\":2}}]}}", com.selravik.kompis.base.config.model.Country.class);
        com.selravik.kompis.base.AppConfigManager.getInstance().updateSelectedConfig(country, null, "English", "en", "dd/MM/yyyy");
    }
}
