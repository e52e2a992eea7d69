/*
 * Shows the ratings summary and a list of reviews for one product whose id, type, name, image and
 * average rating arrive as intent extras. onCreate binds a rating view model and a reviews view
 * model to the layout, then asks ProductDetailsRatingsManager for the summary once and
 * ProductReviewsManager for reviews. The sort, star and language dialogs are filled from the
 * choice lists of the latest reviews response, and confirming a choice stores a query parameter
 * and requests reviews again. Flags record pending requests so onDestroy cancels only those still
 * waiting for a callback.
 */
package com.selravik.kompis.products.ratings;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.managers.BaseRequestManager;
import com.selravik.kompis.base.products.ratings.model.ProductRating;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.databinding.ProductRatingsAndReviewsBinding;
import com.selravik.kompis.products.ratings.model.ProductDetailsSummary;
import com.selravik.kompis.products.ratings.model.ProductWithType;
import com.selravik.kompis.products.ratings.model.RatingViewModel;
import com.selravik.kompis.products.ratings.model.ReviewsViewModel;
import com.selravik.kompis.products.reviews.ChoiceDialog;
import com.selravik.kompis.products.reviews.ChoiceDialogListener;
import com.selravik.kompis.products.reviews.ProductReviewsManager;
import com.selravik.kompis.products.reviews.ReviewDescriptor;
import com.selravik.kompis.products.reviews.model.ProductReviews;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ProductRatingsAndReviewsActivity extends BaseActivity implements ChoiceDialogListener {

    /**
     * These tags are both the fragment tags for the dialogs and the keys onDialogPositiveClick
     * switches on, so each must stay in step with the show call that uses it.
     */
    private static final String SORT_DIALOG_TAG = "sort_dialog_tag";
    private static final String STAR_DIALOG_TAG = "star_dialog_tag";
    private static final String LANGUAGE_DIALOG_TAG = "language_dialog_tag";

    /**
     * Upper limit of reviews asked for in each request.
     */
    private static final int DEFAULT_NBR_REVIEWS_TO_LOAD = 50;

    /**
     * Each flag is true from the request until its callback runs, so onDestroy only cancels
     * requests still outstanding.
     */
    private boolean mRatingsRequested;
    private boolean mReviewsRequested;
    private RatingViewModel mRatingViewModel;
    private ReviewsViewModel mReviewsViewModel;
    private List<Pair<String, Boolean>> mSortChoiceList;
    /**
     * Default sort sent with the first request, descending by submission time; it stays in force
     * until the user confirms a sort choice.
     */
    private String mSortSelectionQueryParam = "SubmissionTime:desc";
    private List<Pair<String, Boolean>> mStarChoiceList;
    /**
     * Null until the user confirms a star or language choice, and null or empty values are left
     * out of the request.
     */
    private String mRatingSelectionQueryParam;
    private List<Pair<String, Boolean>> mLanguageChoiceList;
    private String mLanguageSelectionQueryParam;
    /**
     * Null when the intent lacks a product id or type, in which case neither ratings nor reviews
     * are requested.
     */
    private ProductWithType mProductWithTypeFromIntent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupToolbar and setupCompoundDrawables, because both look
        // up views inside it.
        final ProductRatingsAndReviewsBinding binding = DataBindingUtil.setContentView(this, R.layout.product_ratings_and_reviews);

        setupToolbar();
        setupCompoundDrawables(binding.getRoot());

        // set product image
        final Intent intent = getIntent();
        // Without this extra the image view keeps whatever the layout gives it.
        final String productImageUrl = intent.getStringExtra("PRODUCT_IMAGE_URL");
        if (!TextUtils.isEmpty(productImageUrl)) {
            ImageLoader.loadImageAsync(this, binding.ratingProductImage, productImageUrl);
        }

        // create view models
        mRatingViewModel = new RatingViewModel(
                getAverageProductRatingFromIntent(),
                getResources().getColor(R.color.rating_progress_color_five_stars),
                getResources().getColor(R.color.rating_progress_background),
                getRatingPalette());

        mReviewsViewModel = new ReviewsViewModel();

        binding.setReviewsViewModel(mReviewsViewModel);
        binding.setRatingViewModel(mRatingViewModel);

        // Must be assigned before getReviews, which does nothing while this is null.
        mProductWithTypeFromIntent = getProductWithTypeFromIntent();
        if (mProductWithTypeFromIntent != null) {
            mRatingsRequested = true;
            ProductDetailsRatingsManager.getInstance().request(mRatingsCallback, mProductWithTypeFromIntent);
        }

        getReviews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                // Only the home button is handled here; any other item is logged as an error and
                // passed to the superclass.
                Timber.e(new IllegalStateException(), "Not implemented");
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels with the same callback object that was registered, so the manager can drop a
        // request whose result would otherwise reach a finished activity.
        if (mRatingsRequested) {
            mRatingsRequested = false;
            ProductDetailsRatingsManager.getInstance().cancel(mRatingsCallback);
        }

        if (mReviewsRequested) {
            mReviewsRequested = false;
            ProductReviewsManager.getInstance().cancel(mReviewsCallback);
        }
    }

    /*  -------------------- Callbacks -------------------- */

    @Override
    public void onDialogPositiveClick(@NonNull ChoiceDialog dialog, @NonNull List<Pair<String, Boolean>> selectedChoiceList) {
        // Runs only when at least one choice is marked selected; confirming with nothing selected
        // keeps the previous query parameters and triggers no reload.
        if(hasSelectedItem(selectedChoiceList)){
            // The dialog tag picks which query parameter is replaced; the field names "Rating" and
            // "ContentLocale" match those used to read the filter lists in mReviewsCallback.
            switch(dialog.getTag()){
                case SORT_DIALOG_TAG:
                    mSortSelectionQueryParam = mReviewsViewModel.setSortList(selectedChoiceList);
                    break;
                case STAR_DIALOG_TAG:
                    mRatingSelectionQueryParam = mReviewsViewModel.setFilter("Rating", selectedChoiceList);
                    break;
                case LANGUAGE_DIALOG_TAG:
                    mLanguageSelectionQueryParam = mReviewsViewModel.setFilter("ContentLocale", selectedChoiceList);
                    break;
                default:
                    Timber.e("Click from Dialog with unknown tag: %s", dialog.getTag());
            }
            // Reloads even for an unknown tag, in which case the existing parameters are reused
            // unchanged.
            getReviews();
        }
    }

    /**
     * Cancelling a dialog leaves the current sort and filters as they are and starts no request.
     */
    @Override
    public void onDialogNegativeClick(@NonNull ChoiceDialog dialog) {

    }

    /*  -------------------- Listeners -------------------- */

    @SuppressWarnings("unused")
    // used from xml layout
    public void showSortDialog(View view) {
        // The choice list is whatever the last reviews response supplied through mReviewsCallback.
        final ChoiceDialog dialog = ChoiceDialog.newInstance(R.string.reviews_sort_by_title, mSortChoiceList, false);
        dialog.show(getSupportFragmentManager(), SORT_DIALOG_TAG);
    }

    /**
     * Opens the star filter dialog with the star choice list from the latest reviews response,
     * tagged with STAR_DIALOG_TAG.
     */
    @SuppressWarnings("unused")
    // used from xml layout
    public void showStarsDialog(View view) {
        final ChoiceDialog dialog = ChoiceDialog.newInstance(R.string.reviews_filter_by_stars_title, mStarChoiceList, true);
        dialog.show(getSupportFragmentManager(), STAR_DIALOG_TAG);
    }

    @SuppressWarnings("unused")
    // used from xml layout
    public void showLanguageDialog(View view) {
        final ChoiceDialog dialog = ChoiceDialog.newInstance(R.string.reviews_filter_by_language_title, mLanguageChoiceList, true);
        dialog.show(getSupportFragmentManager(), LANGUAGE_DIALOG_TAG);
    }

    /*  -------------------- Private methods -------------------- */

    /*
        Manager callback for Ratings and reviews
     */
    private final BaseRequestManager.ManagerCallback<ProductDetailsSummary> mRatingsCallback
            = new BaseRequestManager.ManagerCallback<ProductDetailsSummary>() {
        // Receives the summary from ProductDetailsRatingsManager, which also passes an empty
        // summary when the request fails.
        @Override
        public void onDataChanged(@NonNull ProductDetailsSummary productDetailsSummary) {
            // Clearing the flag first means onDestroy will not cancel a request that has already
            // completed.
            mRatingsRequested = false;
            mRatingViewModel.update(productDetailsSummary);
        }
    };

    private final BaseRequestManager.ManagerCallback<ProductReviews> mReviewsCallback
            = new BaseRequestManager.ManagerCallback<ProductReviews>() {
        @Override
        public void onDataChanged(@NonNull ProductReviews productReviews) {
            mReviewsRequested = false;
            mReviewsViewModel.update(productReviews);

            // The dialog choice lists are refreshed from each response, so the options shown
            // reflect the latest reviews loaded.
            mSortChoiceList = mReviewsViewModel.getSortList();
            mStarChoiceList = mReviewsViewModel.getFilterList("Rating");
            mLanguageChoiceList = mReviewsViewModel.getFilterList("ContentLocale");

        }
    };

    /**
     * Adds a drop-down arrow to all three buttons and a star before the stars button's text;
     * relative drawables put the arrow at the end side in both left-to-right and right-to-left
     * layouts.
     */
    private void setupCompoundDrawables(@NonNull final View view) {
        final TextView sortView = (TextView) view.findViewById(R.id.reviews_sort_button);
        final TextView starsFilterView = (TextView) view.findViewById(R.id.reviews_filter_stars_button);
        final TextView languageFilterView = (TextView) view.findViewById(R.id.reviews_filter_language);

        // All three views must be found, otherwise none of them gets icons.
        if (sortView != null && starsFilterView != null && languageFilterView != null) {
            final Drawable arrowIcon = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_down_blue);
            final Drawable starIcon = AppCompatResources.getDrawable(this, R.drawable.ic_star_yellow);
            sortView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowIcon, null);
            starsFilterView.setCompoundDrawablesRelativeWithIntrinsicBounds(starIcon, null, arrowIcon, null);
            languageFilterView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowIcon, null);
        }
    }

    /**
     * Installs the layout's toolbar as the action bar with a back arrow, which
     * onOptionsItemSelected handles as android.R.id.home.
     */
    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar abs = getSupportActionBar();
        if (abs != null) {
            abs.setDisplayHomeAsUpEnabled(true);
            abs.setHomeAsUpIndicator(R.drawable.ic_back);

            final Intent intent = getIntent();
            final String productName = intent.getStringExtra("PRODUCT_NAME");
            // A missing or empty product name leaves the action bar's default title.
            if (!TextUtils.isEmpty(productName)) {
                abs.setTitle(productName);
            }
        }
    }

    /**
     * Builds the initial average rating from intent extras so it can be shown before the summary
     * request returns.
     */
    private ProductRating getAverageProductRatingFromIntent() {
        final Intent intent = getIntent();
        // Missing extras default to 0.0f and 0 reviews, and the display value may be null.
        float productRating = intent.getFloatExtra("PRODUCT_RATING", 0.0f);
        String productRatingDisplayValue = intent.getStringExtra("PRODUCT_RATING_DISPLAY_VALUE");
        int productReviewCount = intent.getIntExtra("PRODUCT_NBR_REVIEWS", 0);

        return new ProductRating(
                productRating,
                productRatingDisplayValue,
                productReviewCount
        );
    }

    /**
     * Maps each star level to its progress bar colour for RatingViewModel; the five-star colour is
     * also the main progress colour passed in onCreate.
     */
    private Map<RatingViewModel.RATING_ITEM, Integer> getRatingPalette() {
        Map<RatingViewModel.RATING_ITEM, Integer> ratingPalette = new HashMap<>();
        ratingPalette.put(RatingViewModel.RATING_ITEM.FIVE_STAR, getResources().getColor(R.color.rating_progress_color_five_stars));
        ratingPalette.put(RatingViewModel.RATING_ITEM.FOUR_STAR, getResources().getColor(R.color.rating_progress_color_four_stars));
        ratingPalette.put(RatingViewModel.RATING_ITEM.THREE_STAR, getResources().getColor(R.color.rating_progress_color_three_stars));
        ratingPalette.put(RatingViewModel.RATING_ITEM.TWO_STAR, getResources().getColor(R.color.rating_progress_color_two_stars));
        ratingPalette.put(RatingViewModel.RATING_ITEM.ONE_STAR, getResources().getColor(R.color.rating_progress_color_one_stars));
        return ratingPalette;
    }

    /**
     * Returns a product key only when both id and type are present and non-empty; otherwise null.
     */
    private ProductWithType getProductWithTypeFromIntent() {
        final Intent intent = getIntent();
        final String productId = intent.getStringExtra("PRODUCT_ID");
        final String productType = intent.getStringExtra("PRODUCT_TYPE");
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(productType)) {
            // Arguments go in id-then-type order, matching how the key is read back as type and id
            // when the service builds its request.
            return new ProductWithType(productId, productType);
        }
        return null;
    }

    /**
     * Builds a fresh ReviewDescriptor on every call from the current sort, rating and language
     * parameters, so repeated calls after dialog choices always send the full combined query.
     */
    private void getReviews() {
        if (mProductWithTypeFromIntent != null) {
            mReviewsRequested = true;
            ReviewDescriptor reviewDescriptor = new ReviewDescriptor(mProductWithTypeFromIntent);
            // At most DEFAULT_NBR_REVIEWS_TO_LOAD reviews are requested.
            reviewDescriptor.setLimit(DEFAULT_NBR_REVIEWS_TO_LOAD);

            // Only non-empty parameters are set, so filters the user never chose are left off the
            // request.
            if (!TextUtils.isEmpty(mSortSelectionQueryParam)) {
                reviewDescriptor.setSort(mSortSelectionQueryParam);
            }
            if (!TextUtils.isEmpty(mRatingSelectionQueryParam)) {
                reviewDescriptor.setRating(mRatingSelectionQueryParam);
            }
            if (!TextUtils.isEmpty(mLanguageSelectionQueryParam)) {
                reviewDescriptor.setContentLocale(mLanguageSelectionQueryParam);
            }
            // Puts the reviews view into its loading state before the request, and
            // mReviewsCallback replaces it through update when data arrives.
            mReviewsViewModel.setLoading();
            ProductReviewsManager.getInstance().request(mReviewsCallback, reviewDescriptor);
        }
    }

    /**
     * Returns true at the first pair whose second value is true; an empty list or one with every
     * flag false gives false.
     */
    private boolean hasSelectedItem(@NonNull List<Pair<String, Boolean>> selectedChoiceList){
        boolean found = false;
        for(Pair<String, Boolean> choiceItem: selectedChoiceList){
            if(choiceItem.second){
                found = true;
                break;
            }
        }
        return found;
    }
}
