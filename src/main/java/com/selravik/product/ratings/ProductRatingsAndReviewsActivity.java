/*
 * Shows a product's rating summary and a list of its reviews, seeded from Intent extras and filled
 * by two network managers. onCreate binds a RatingViewModel and a ReviewsViewModel to the layout,
 * then asks for the ratings summary and the first batch of reviews when the intent carries both a
 * product id and a product type. Each reviews response updates its view model and rebuilds the
 * sort, star and language choice lists that the three dialogs show. A confirmed dialog choice is
 * stored as a query parameter and triggers a new reviews request. The two requested flags track
 * outstanding requests so that onDestroy can cancel them.
 */
package com.selravik.product.ratings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.selravik.kompis.base.activities.BaseLocaleActivity;
import com.selravik.kompis.base.managers.BaseRequestManager;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.product.R;
import com.selravik.product.databinding.ProductRatingsAndReviewsBinding;
import com.selravik.product.ratings.model.ProductDetailsSummary;
import com.selravik.product.ratings.model.ProductRating;
import com.selravik.product.ratings.model.ProductWithType;
import com.selravik.product.ratings.model.RatingViewModel;
import com.selravik.product.ratings.model.ReviewsViewModel;
import com.selravik.product.reviews.ChoiceDialog;
import com.selravik.product.reviews.ChoiceDialogListener;
import com.selravik.product.reviews.ProductReviewsManager;
import com.selravik.product.reviews.ReviewDescriptor;
import com.selravik.product.reviews.model.ProductReviews;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ProductRatingsAndReviewsActivity extends BaseLocaleActivity implements ChoiceDialogListener {

    private static final String SORT_DIALOG_TAG = "sort_dialog_tag";
    private static final String STAR_DIALOG_TAG = "star_dialog_tag";
    private static final String LANGUAGE_DIALOG_TAG = "language_dialog_tag";
    /**
     * Set as the limit on every ReviewDescriptor, including the requests sent again after a sort
     * or filter change.
     */
    private static final int DEFAULT_NBR_REVIEWS_TO_LOAD = 50;

    /**
     * Because this default is non-empty, sorting is sent even with the first request; the rating
     * and language parameters start null and are skipped by setQueryParamsIfNotEmpty until a
     * dialog sets them.
     */
    private String mSortSelectionQueryParam = "SubmissionTime:desc";
    private String mRatingSelectionQueryParam;
    private String mLanguageSelectionQueryParam;
    /**
     * True from the moment a request is sent until its callback runs; onDestroy cancels a request
     * only while its flag is still true.
     */
    private boolean mRatingsRequested;
    private boolean mReviewsRequested;
    private ProductWithType mProductWithTypeFromIntent;
    private RatingViewModel mRatingViewModel;
    private ReviewsViewModel mReviewsViewModel;
    private List<Pair<String, Boolean>> mSortChoiceList;
    private List<Pair<String, Boolean>> mStarChoiceList;
    private List<Pair<String, Boolean>> mLanguageChoiceList;

    /**
     * Kept in a field so the same instance handed to request can later be handed to cancel;
     * clearing the flag first stops onDestroy from cancelling a finished request.
     */
    private final BaseRequestManager.ManagerCallback<ProductDetailsSummary> mRatingsCallback = new BaseRequestManager.ManagerCallback<ProductDetailsSummary>() {
        @Override
        public void onDataChanged(ProductDetailsSummary result) {
            mRatingsRequested = false;
            mRatingViewModel.update(result);
        }
    };

    private final BaseRequestManager.ManagerCallback<ProductReviews> mReviewsCallback = new BaseRequestManager.ManagerCallback<ProductReviews>() {
        @Override
        public void onDataChanged(ProductReviews result) {
            mReviewsRequested = false;
            mReviewsViewModel.update(result);

            // The choice lists are re-read after every update, so a dialog opened later shows the
            // options and selections of the latest response; until the first response arrives they
            // are null.
            mSortChoiceList = mReviewsViewModel.getSortList();
            // "Rating" and "ContentLocale" must match the keys passed to setFilter in
            // onDialogPositiveClick, or the dialog result would be written to a different filter.
            mStarChoiceList = mReviewsViewModel.getFilterList("Rating");
            mLanguageChoiceList = mReviewsViewModel.getFilterList("ContentLocale");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProductRatingsAndReviewsBinding binding = DataBindingUtil.setContentView(this, R.layout.product_ratings_and_reviews);

        setupToolbar();
        // Runs after setContentView so that the buttons can be found under the bound root view.
        setupCompoundDrawables(binding.getRoot());

        // Add Image
        String imageUrl = getIntent().getStringExtra("PRODUCT_IMAGE_URL");
        // No image load is started when the extra is missing or empty.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImageAsync(this, binding.ratingProductImage, imageUrl);
        }

        // Initialize ViewModels
        mRatingViewModel = new RatingViewModel(getAverageProductRatingFromIntent(), getResources().getColor(R.color.rating_progress_color_five_stars), getResources().getColor(R.color.rating_progress_background), getRatingPalette());
        mReviewsViewModel = new ReviewsViewModel();

        // Both view models are bound before any request is sent, so the update calls made later by
        // the callbacks reach the same objects the layout is bound to.
        binding.setReviewsViewModel(mReviewsViewModel);
        binding.setRatingViewModel(mRatingViewModel);

        // Make network requests
        mProductWithTypeFromIntent = getProductWithTypeFromIntent();

        // Without both an id and a type, no ratings request is made; getReviews returns early on
        // the same null, so the screen shows only the values taken from the intent.
        if (mProductWithTypeFromIntent != null) {
            mRatingsRequested = true;
            ProductDetailsRatingsManager.getInstance().request(mRatingsCallback, mProductWithTypeFromIntent);
        }
        // Called outside the null check because getReviews tests mProductWithTypeFromIntent
        // itself.
        getReviews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item is the up arrow enabled in setupToolbar and closes the screen; any other
        // item id is logged as an error and passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                Timber.e(new IllegalStateException(), "Not implemented");
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests that are still outstanding are cancelled, and each flag is cleared so
        // nothing is cancelled twice.
        if (mRatingsRequested) {
            mRatingsRequested = false;
            ProductDetailsRatingsManager.getInstance().cancel(mRatingsCallback);
        }
        if (mReviewsRequested) {
            mReviewsRequested = false;
            ProductReviewsManager.getInstance().cancel(mReviewsCallback);
        }
    }

    @Override
    public void onDialogPositiveClick(ChoiceDialog ownerDialog, List<Pair<String, Boolean>> choiceList) {
        // A confirm with nothing ticked keeps the current parameters and sends no request. For
        // example, if every pair in a star list has second set to false, the method returns here.
        final boolean hasSelectedItem = hasSelectedItem(choiceList);
        if (!hasSelectedItem) {
            return;
        }

        // The tag given to show() identifies which dialog was confirmed. The view model turns the
        // new selection into a query string, which replaces the stored one.
        switch (ownerDialog.getTag()) {
            case SORT_DIALOG_TAG:
                mSortSelectionQueryParam = mReviewsViewModel.setSortList(choiceList);
                break;
            case STAR_DIALOG_TAG:
                mRatingSelectionQueryParam = mReviewsViewModel.setFilter("Rating", choiceList);
                break;
            case LANGUAGE_DIALOG_TAG:
                mLanguageSelectionQueryParam = mReviewsViewModel.setFilter("ContentLocale", choiceList);
                break;
            default:
                // An unknown tag still reaches getReviews, which sends the request again with
                // unchanged parameters.
                Timber.e("Click from Dialog with unknown tag: %s", ownerDialog.getTag());
                break;
        }
        // Every request carries all three stored parameters, so the sort order and both filters
        // apply together.
        getReviews();
    }

    @Override
    public void onDialogNegativeClick(ChoiceDialog ownerDialog) {
        // Do nothing
    }

    public void showSortDialog(View view) {
        // The list shown is the one last rebuilt by mReviewsCallback; the sort dialog passes false
        // as the last argument where the two filter dialogs pass true.
        ChoiceDialog dialog = ChoiceDialog.newInstance(R.string.reviews_sort_by_title, mSortChoiceList, false);
        dialog.show(getSupportFragmentManager(), SORT_DIALOG_TAG);
    }

    public void showStarsDialog(View view) {
        ChoiceDialog dialog = ChoiceDialog.newInstance(R.string.reviews_filter_by_stars_title, mStarChoiceList, true);
        dialog.show(getSupportFragmentManager(), STAR_DIALOG_TAG);
    }

    public void showLanguageDialog(View view) {
        ChoiceDialog dialog = ChoiceDialog.newInstance(R.string.reviews_filter_by_language_title, mLanguageChoiceList, true);
        dialog.show(getSupportFragmentManager(), LANGUAGE_DIALOG_TAG);
    }

    /**
     * Setup a Toolbar.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar may return null; in that case neither the up arrow nor the product
        // title is set.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);

        // The title is replaced only when the extra is non-empty; otherwise the action bar keeps
        // its default title.
        String productDisplayName = getIntent().getStringExtra("PRODUCT_NAME");
        if (!TextUtils.isEmpty(productDisplayName)) {
            actionBar.setTitle(productDisplayName);
        }
    }

    /**
     * Adds drawables to the TextViews for sort, filter and language select.
     */
    private void setupCompoundDrawables(View rootView) {
        TextView sortButton = rootView.findViewById(R.id.reviews_sort_button);
        TextView starsFilterButton = rootView.findViewById(R.id.reviews_filter_stars_button);
        TextView languageFilterButton = rootView.findViewById(R.id.reviews_filter_language);
        // All three buttons must be present; if any one is missing from the layout, none of them
        // gets drawables.
        if (sortButton == null || starsFilterButton == null || languageFilterButton == null) {
            return;
        }

        Drawable arrowDownDrawable = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_down_blue);
        Drawable ratingStarDrawable = AppCompatResources.getDrawable(this, R.drawable.ic_star_yellow);

        // The arguments are start, top, end and bottom, so the arrow sits at the end side and
        // moves to the left in right-to-left layouts.
        sortButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDownDrawable, null);
        starsFilterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(ratingStarDrawable, null, arrowDownDrawable, null);
        languageFilterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDownDrawable, null);
    }

    private ProductRating getAverageProductRatingFromIntent() {
        Intent intent = getIntent();
        // Missing extras give a rating of 0 and 0 reviews, and a null display value.
        float averageRating = intent.getFloatExtra("PRODUCT_RATING", 0f);
        String ratingDisplayValue = intent.getStringExtra("PRODUCT_RATING_DISPLAY_VALUE");
        int nbrOfReviews = intent.getIntExtra("PRODUCT_NBR_REVIEWS", 0);
        return new ProductRating(averageRating, ratingDisplayValue, nbrOfReviews);
    }

    /**
     * Maps each star level to its own color resource. The five-star color is also passed on its
     * own to RatingViewModel, next to the background color.
     */
    private Map<RatingViewModel.RATING_ITEM, Integer> getRatingPalette() {
        Map<RatingViewModel.RATING_ITEM, Integer> palette = new HashMap<>();

        palette.put(RatingViewModel.RATING_ITEM.FIVE_STAR, getResources().getColor(R.color.rating_progress_color_five_stars));
        palette.put(RatingViewModel.RATING_ITEM.FOUR_STAR, getResources().getColor(R.color.rating_progress_color_four_stars));
        palette.put(RatingViewModel.RATING_ITEM.THREE_STAR, getResources().getColor(R.color.rating_progress_color_three_stars));
        palette.put(RatingViewModel.RATING_ITEM.TWO_STAR, getResources().getColor(R.color.rating_progress_color_two_stars));
        palette.put(RatingViewModel.RATING_ITEM.ONE_STAR, getResources().getColor(R.color.rating_progress_color_one_stars));

        return palette;
    }

    private ProductWithType getProductWithTypeFromIntent() {
        Intent intent = getIntent();
        String productId = intent.getStringExtra("PRODUCT_ID");
        String productType = intent.getStringExtra("PRODUCT_TYPE");
        // An id or type that is null or empty yields null, which turns off both network requests
        // for this screen.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(productType)) {
            return null;
        }
        return new ProductWithType(productId, productType);
    }

    /**
     * Make a network request to get reviews, applying the selected sort and filter parameters that are not empty.
     */
    private void getReviews() {
        if (mProductWithTypeFromIntent == null) {
            return;
        }
        // Set before the request goes out so that onDestroy can cancel it; mReviewsCallback clears
        // it.
        mReviewsRequested = true;

        ReviewDescriptor reviewDescriptor = new ReviewDescriptor(mProductWithTypeFromIntent);
        reviewDescriptor.setLimit(DEFAULT_NBR_REVIEWS_TO_LOAD);

        setQueryParamsIfNotEmpty(reviewDescriptor);
        // The view model is put into its loading state before the request, and it stays there
        // until mReviewsCallback calls update.
        mReviewsViewModel.setLoading();

        ProductReviewsManager.getInstance().request(mReviewsCallback, reviewDescriptor);
    }

    /**
     * Null or empty parameters are left off the descriptor. For example, before any star selection
     * mRatingSelectionQueryParam is null, so no rating filter is sent.
     */
    private void setQueryParamsIfNotEmpty(ReviewDescriptor descriptor) {
        if (!TextUtils.isEmpty(mSortSelectionQueryParam)) {
            descriptor.setSort(mSortSelectionQueryParam);
        }
        if (!TextUtils.isEmpty(mRatingSelectionQueryParam)) {
            descriptor.setRating(mRatingSelectionQueryParam);
        }
        if (!TextUtils.isEmpty(mLanguageSelectionQueryParam)) {
            descriptor.setContentLocale(mLanguageSelectionQueryParam);
        }
    }

    /**
     * Returns true at the first pair whose second value is true; an empty list returns false.
     */
    private boolean hasSelectedItem(List<Pair<String, Boolean>> choiceList) {
        for (Pair<String, Boolean> choicePair : choiceList) {
            if (choicePair.second) {
                return true;
            }
        }
        return false;
    }
}
