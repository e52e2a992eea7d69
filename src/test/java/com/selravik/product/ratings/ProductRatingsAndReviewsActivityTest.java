/*
 * Walks a new user from a search on the welcome screen to a product's ratings and reviews. After
 * searching "sofa" and clicking the KLIPPA row, the details fragment must show rating 4.5.
 * Clicking the rating row records a start of ProductRatingsAndReviewsActivity with a review count
 * of 2. Robolectric only records the start, so the test builds that activity from the recorded
 * intent. The rest checks the review list layout, the brief and full text swap on a tap, and the
 * toolbar's title and back arrow.
 */
package com.selravik.product.ratings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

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
        // products(welcome) is null until the search result list exists; clickRow is retried
        // within the same poll until it finds and clicks the row.
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.products(welcome) != null
                && ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "KLIPPA")));
        // The && chain checks the fragment type and that its view exists before the rating text is
        // read, so each poll returns false rather than throwing while the details are still
        // loading.
        assertTrue(ProductTestSupport.await(() -> welcome.getContentFragment() instanceof ProductDetailsBaseFragment
                && welcome.getContentFragment().getView() != null
                && "4.5".contentEquals(((TextView) welcome.getContentFragment().getView().findViewById(R.id.rating_value_text)).getText())));

        welcome.getContentFragment().getView().findViewById(R.id.rating_layout).performClick();
        // Returns the intent the click recorded; the activity itself is not started.
        Intent opened = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ProductRatingsAndReviewsActivity.class.getName(), opened.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing count fails rather than matching.
        assertEquals(2, opened.getIntExtra(ProductDetailsBaseFragment.PRODUCT_NBR_REVIEWS, 0));

        ProductRatingsAndReviewsActivity activity = Robolectric.buildActivity(ProductRatingsAndReviewsActivity.class, opened)
                .setup().get();
        View reviews = activity.getWindow().getDecorView();
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.findText(reviews, "Comfortable") != null));
        // With reviews present, the empty-state text must be hidden.
        assertFalse(reviews.findViewById(R.id.empty_reviews_text).isShown());

        // Each review card is as tall as its content: both of KLIPPA's reviews are laid out, one under the other.
        RecyclerView list = activity.findViewById(R.id.reviews_recycler_view);
        assertTrue(ProductTestSupport.await(() -> list.getChildCount() == 2));
        // The second card's top at or below the first card's bottom means the two cards do not
        // overlap.
        assertTrue(list.getChildAt(1).getTop() >= list.getChildAt(0).getBottom());

        // A review's text shows once: its full text is hidden until a tap on the long review swaps it in.
        View card = list.findContainingItemView(ProductTestSupport.findText(reviews, "Comfortable"));
        assertFalse(card.findViewById(R.id.full_text).isShown());
        card.performClick();
        assertTrue(card.findViewById(R.id.full_text).isShown());
        assertFalse(card.findViewById(R.id.brief_text).isShown());

        // The toolbar shows the product's name, and its back arrow closes the screen.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("KLIPPA", toolbar.getTitle().toString());
        // The back arrow is the toolbar's ImageButton child; every ImageButton child is clicked,
        // and the activity must then be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
