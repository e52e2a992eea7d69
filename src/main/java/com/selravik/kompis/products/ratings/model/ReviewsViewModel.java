/*
 * Backs a product's review list and its sort, star and language controls. update stores the latest
 * ProductReviews, refills the observable list and hides the spinner. The sort and filter methods
 * read the available modifiers of the stored reviews. From them they build choice lists of label
 * and selected pairs, set button texts and return comma-joined query values. The RecyclerView
 * initializer binds the list to a ReviewsAdapter and then fills any empty button texts. Those
 * texts stay empty until a ProductReviews has been stored.
 */
package com.selravik.kompis.products.ratings.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;

import com.selravik.kompis.R;
import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.products.reviews.ReviewsAdapter;
import com.selravik.kompis.products.reviews.model.AvailableModifier;
import com.selravik.kompis.products.reviews.model.FilterValues;
import com.selravik.kompis.products.reviews.model.ProductReviews;
import com.selravik.kompis.products.reviews.model.Review;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ReviewsViewModel extends BaseObservable {
    public static final String REVIEWS_DEFAULT_SORT_VALUE = "SubmissionTime:desc";
    public static final String REVIEWS_FILTER_RATING_KEY = "Rating";
    public static final String REVIEWS_FILTER_CONTENT_LOCALE_KEY = "ContentLocale";
    private static final String REVIEWS_SORT_KEY = "Sort";

    @NonNull
    private final ObservableList<Review> mReviews = new ObservableArrayList<>();

    /**
     * Sets up the reviews list with a layout manager and adapter and initializes the button texts.
     */
    @NonNull
    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    private boolean mIsSpinnerVisible;

    private boolean mIsEmptyReviewsVisible;

    private String mSortButtonText;
    private String mStarsButtonText;
    private String mLanguageButtonText;
    private boolean mSupportsMultipleLanguages;
    private ProductReviews mProductReviews;
    /**
     * Becomes true once any update returns reviews and is never reset. After that, an empty result
     * shows product_review_no_reviews_for_filter instead of product_review_no_reviews.
     */
    private boolean mPreviousMatches;

    private List<Pair<String, Boolean>> mLanguageChoiceList;
    private List<Pair<String, Boolean>> mSortChoiceList;
    private List<Pair<String, Boolean>> mStarChoiceList;


    @Bindable
    public boolean isSpinnerVisible() {
        return mIsSpinnerVisible;
    }

    @Bindable
    public boolean isEmptyReviewsVisible() {
        return mIsEmptyReviewsVisible;
    }

    @Bindable
    @StringRes
    public int getEmptyMessage() {
        return  mPreviousMatches ? R.string.product_review_no_reviews_for_filter: R.string.product_review_no_reviews;
    }




    @NonNull
    private ObservableList<Review> getReviewsList() {
        return mReviews;
    }

    public void update(@NonNull ProductReviews productReviews) {
        this.mProductReviews = productReviews;
        mIsSpinnerVisible = false;
        mReviews.clear();
        mReviews.addAll(productReviews.getReviews());
        mIsEmptyReviewsVisible = mReviews.isEmpty();
        if (!mIsEmptyReviewsVisible) {
            mPreviousMatches = true;
        }
        notifyChange();

    }

    public void setLoading() {
        mIsSpinnerVisible = true;
        notifyChange();
    }

    @NonNull
    public String getSortButtonText() {
        return mSortButtonText;
    }

    @NonNull
    public String getStarsButtonText() {
        return mStarsButtonText;
    }

    @NonNull
    public String getLanguageButtonText() {
        return mLanguageButtonText;
    }

    public boolean supportsMultipleLanguages() {
        return mSupportsMultipleLanguages;
    }

    @NonNull
    public List<Pair<String, Boolean>> getSortList() {
        // The built list is cached. A call made before update caches an empty list, and later
        // calls keep returning it until setSortList replaces it.
        if (mSortChoiceList == null) {
            mSortChoiceList = getDefaultSortList();
        }
        return mSortChoiceList;
    }

    public String setSortList(@NonNull final List<Pair<String, Boolean>> sortChoiceList) {
        this.mSortChoiceList = sortChoiceList;
        // Returns the value of the first selected sort option and updates the sort button text to
        // match.
        return updateSortText();
    }

    @NonNull
    public List<Pair<String, Boolean>> getFilterList(@NonNull final String key) {
        final List<Pair<String, Boolean>> list;

        // Keys match ignoring case. A stored choice list takes precedence over one rebuilt from
        // the modifier, in which every option starts selected.
        if (REVIEWS_FILTER_RATING_KEY.equalsIgnoreCase(key)) {
            list = mStarChoiceList != null ? mStarChoiceList :  getFilter(REVIEWS_FILTER_RATING_KEY);
        } else if (REVIEWS_FILTER_CONTENT_LOCALE_KEY.equalsIgnoreCase(key)) {
            list = mLanguageChoiceList != null ? mLanguageChoiceList : getFilter(REVIEWS_FILTER_CONTENT_LOCALE_KEY);

        } else {
            Timber.e("Filter does not exist for key: %s", key);
            list = new ArrayList<>();
        }
        return list;
    }

    @NonNull
    public String setFilter(@NonNull final String key, @Nullable final List<Pair<String, Boolean>> filterList) {
        boolean keyExist = true;
        if (REVIEWS_FILTER_RATING_KEY.equalsIgnoreCase(key)) {
            mStarChoiceList = filterList;

        } else if (REVIEWS_FILTER_CONTENT_LOCALE_KEY.equalsIgnoreCase(key)) {
            mLanguageChoiceList = filterList;

        } else {
            Timber.e("Set filter for unhandled key: %s", key);
            keyExist = false;
        }
        // An unknown key returns "" and leaves every list and text untouched.
        return keyExist ? updateFilterText(key, filterList, false): "";
    }

    private void initSortButtonText() {
        // Uses the label of the option marked as the default sort. If no option matches, the text
        // stays as it was.
        if (TextUtils.isEmpty(mSortButtonText)) {
            final List<Pair<String, Boolean>> sorting = getDefaultSortList();
            for (Pair<String, Boolean> sortItem: sorting) {
                if (sortItem.second) {
                    mSortButtonText = sortItem.first;
                    break;
                }
            }
        }
    }

    private void initStarsButtonText() {
        if (TextUtils.isEmpty(mStarsButtonText)) {
            updateFilterText(REVIEWS_FILTER_RATING_KEY, null, true);
        }
    }

    private void initLanguageButtonText() {
        if (TextUtils.isEmpty(mLanguageButtonText)) {
            updateFilterText(REVIEWS_FILTER_CONTENT_LOCALE_KEY, null, true);
            // Language titles are joined with ", ", so two or more titles put a comma in the text
            // and make this true.
            mSupportsMultipleLanguages = mLanguageButtonText != null && mLanguageButtonText.contains(",");
        }
    }

    @Nullable
    private AvailableModifier getModifier( @NonNull final String key, @Nullable final ProductReviews productReviews) {
        if (productReviews != null) {
            final List<AvailableModifier> availableModifiers;
            // The switch matches the key exactly, so only "Sort" reads the sorting modifiers and
            // every other key reads the filters. The loop below matches modifier keys ignoring
            // case.
            switch (key) {
                case REVIEWS_SORT_KEY:
                    availableModifiers = productReviews.getAvailableSorting();
                    break;
                case REVIEWS_FILTER_CONTENT_LOCALE_KEY:
                case REVIEWS_FILTER_RATING_KEY:
                default:
                    availableModifiers = productReviews.getAvailableFilters();
                    break;
            }
            for (AvailableModifier modifier: availableModifiers) {
                if (key.equalsIgnoreCase(modifier.getKey())) {
                    return modifier;
                }
            }
        }
        return null;
    }
    @NonNull
    private List<Pair<String, Boolean>> getDefaultSortList() {
        final List<Pair<String, Boolean>> sortChoiceList = new ArrayList<>();
        final AvailableModifier sortModifier = getModifier(REVIEWS_SORT_KEY, mProductReviews);

        if (sortModifier != null) {
            final List<FilterValues> filters = sortModifier.getValues();
            for (FilterValues filter: filters) {
                // An option is marked selected only when its value equals
                // REVIEWS_DEFAULT_SORT_VALUE, ignoring case.
                sortChoiceList.add(new Pair<>(filter.getLabel(), REVIEWS_DEFAULT_SORT_VALUE.equalsIgnoreCase(filter.getValue())));
            }
        }
        return sortChoiceList;

    }

    @NonNull
    private List<Pair<String, Boolean>> getFilter(@NonNull final String key) {
        final List<Pair<String, Boolean>> filterList = new ArrayList<>();
        final AvailableModifier modifier = getModifier(key, mProductReviews);
        if (modifier != null) {
            final List<FilterValues> filters = modifier.getValues();
            for (FilterValues filter: filters) {
                filterList.add(new Pair<>(filter.getLabel(), true));
            }
        }
        return filterList;
    }

    @NonNull
    private String updateSortText() {
        String sortSelectionQueryParam = "";
        final AvailableModifier sortModifier = getModifier(REVIEWS_SORT_KEY, mProductReviews);
        // Choices line up with sort values by position, so the two lists must be the same length.
        // Otherwise the text is unchanged and "" is returned. For [(A, false), (B, true)], the
        // second value's label and value are used.
        if (sortModifier != null && sortModifier.getValues().size() == mSortChoiceList.size()) {
            final List<FilterValues> filters = sortModifier.getValues();
            final  int nbrFilters = filters.size();
            for (int i = 0; i < nbrFilters; i++) {
                if (mSortChoiceList.get(i) != null && mSortChoiceList.get(i).second) {
                    mSortButtonText = filters.get(i).getLabel();

                    sortSelectionQueryParam = filters.get(i).getValue();
                    break;
                }
            }
        }
        return sortSelectionQueryParam;

    }


    @NonNull
    private String updateFilterText(@NonNull final String key, @Nullable  final List<Pair<String, Boolean>> choiceList, boolean showAll) {
        final AvailableModifier modifier = getModifier(key, mProductReviews);
        String text;
        if (modifier == null) {
            text = "";
        } else {
            List<FilterValues> filterValues = modifier.getValues();
            int nbrFilterValues = filterValues.size();
            // Without showAll, a missing choice list or one whose length differs from the filter
            // values returns "" and leaves the button texts alone.
            if (!showAll && (choiceList == null || choiceList.size() != nbrFilterValues)) {
                text =  "";
            } else {
                List<String> values = new ArrayList<>(nbrFilterValues);
                List<String> labels = new ArrayList<>(nbrFilterValues);
                for (int i=0; i<nbrFilterValues; i++) {
                    FilterValues currentValue =  filterValues.get(i);
                    // Choice item i decides filter value i. With showAll every non-null value
                    // counts, whatever the choices say.
                    Pair<String, Boolean> choiceItem = choiceList != null ? choiceList.get(i) : null;
                    if (currentValue != null && (showAll || (choiceItem != null && choiceItem.second))) {
                            values.add(currentValue.getValue());
                            if (REVIEWS_FILTER_CONTENT_LOCALE_KEY.equalsIgnoreCase(key)) {
                                labels.add(currentValue.getTitle());
                            } else if (REVIEWS_FILTER_RATING_KEY.equalsIgnoreCase(key)) {
                                labels.add(0, currentValue.getLabel()); // prepend, so rating labels end up in reverse order
                            }
                    }
                }
                 if (REVIEWS_FILTER_CONTENT_LOCALE_KEY.equalsIgnoreCase(key)) {
                    // Language labels use the titles upper-cased in the default locale. Star
                    // labels are joined in the reversed order built above.
                    mLanguageButtonText = (TextUtils.join(", ", labels)).toUpperCase(Locale.getDefault());
                } else if (REVIEWS_FILTER_RATING_KEY.equalsIgnoreCase(key)) {
                    mStarsButtonText = (TextUtils.join(", ", labels));
                }

                // The query value joins the selected values with "," and no space, so selected
                // values a and b give "a,b".
                text = TextUtils.join(",", values);
            }
        }
        return text;
    }

    /**
     * An empty marker annotation that is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ReviewsDialogKey {
    }



    /**
     * Each run creates a new layout manager and adapter. The init calls below set a button text
     * only while it is empty, so rebinding keeps texts already set by setSortList or setFilter.
     */
    private   final RecyclerViewInitializer mRecyclerViewInitializer = recyclerView -> {
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ReviewsAdapter( getReviewsList()));

        // These read the stored ProductReviews. If update has not run yet, getModifier finds
        // nothing, so the stars and language texts become empty and the sort text stays unset.
        initSortButtonText();
        initStarsButtonText();
        initLanguageButtonText();
    };


}
