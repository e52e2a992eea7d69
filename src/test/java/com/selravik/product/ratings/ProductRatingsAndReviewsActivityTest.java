package com.selravik.product.ratings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.products.ProductDetailsBaseFragment;
import com.selravik.kompis.products.ProductTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductRatingsAndReviewsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /** A new user's product details, from a search on the welcome screen: the rating row opens the reviews. */
    @Test
    public void theRatingOnTheDetailsOpensTheRatingsAndReviews() throws Exception {
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser();
        ProductTestSupport.search(welcome, "sofa");
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.products(welcome) != null
                && ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "KLIPPA")));
        assertTrue(ProductTestSupport.await(() -> welcome.getContentFragment() instanceof ProductDetailsBaseFragment
                && welcome.getContentFragment().getView() != null
                && "4.5".contentEquals(((TextView) welcome.getContentFragment().getView().findViewById(R.id.rating_value_text)).getText())));

        welcome.getContentFragment().getView().findViewById(R.id.rating_layout).performClick();
        Intent opened = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ProductRatingsAndReviewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra(ProductDetailsBaseFragment.PRODUCT_NBR_REVIEWS, 0));

        View reviews = Robolectric.buildActivity(ProductRatingsAndReviewsActivity.class, opened).setup().get()
                .getWindow().getDecorView();
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.findText(reviews, "Comfortable") != null));
        assertFalse(reviews.findViewById(R.id.empty_reviews_text).isShown());
    }
}
