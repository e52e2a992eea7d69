package com.selravik.product.ratings.model;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.StringDef;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.product.R;
import com.selravik.product.reviews.ReviewsAdapter;
import com.selravik.product.reviews.model.AvailableModifier;
import com.selravik.product.reviews.model.FilterValues;
import com.selravik.product.reviews.model.ProductReviews;
import com.selravik.product.reviews.model.Review;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Data model responsible for dealing with review data information.
 */
public class ReviewsViewModel extends BaseObservable {

	private static final String REVIEWS_SORT_KEY = "Sort";

	public static final String REVIEWS_FILTER_RATING_KEY = "Rating";

	public static final String REVIEWS_FILTER_CONTENT_LOCALE_KEY = "ContentLocale";

	public static final String REVIEWS_DEFAULT_SORT_VALUE = "SubmissionTime:desc";

	/**
	 * Source-only annotation limiting keys to these three constants; nothing is checked at
	 * runtime.
	 */
	@StringDef({REVIEWS_FILTER_CONTENT_LOCALE_KEY, REVIEWS_FILTER_RATING_KEY, REVIEWS_SORT_KEY})
	@Retention(RetentionPolicy.SOURCE)
	@interface ReviewsDialogKey {
	}

	private ProductReviews mProductReviews;

	private final ObservableList<Review> mReviews = new ObservableArrayList<>();
	/**
	 * Runs when the RecyclerView is bound. If no reviews have loaded yet, getModifier returns null
	 * and the button texts stay unset. Each init step returns early once its text is set.
	 */
	private final RecyclerViewInitializer mRecyclerViewInitializer = recycler -> {
		recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
		// The adapter gets the same ObservableList that update clears and refills.
		recycler.setAdapter(new ReviewsAdapter(getReviewsList()));

		// Initialize dialog button texts
		initSortButtonText();
		initStarsButtonText();
		initLanguageButtonText();
	};

	public RecyclerViewInitializer getInitializer() {
		return mRecyclerViewInitializer;
	}

	private boolean mIsSpinnerVisible;
	private boolean mIsEmptyReviewsVisible;

	// Determines if the empty reviews message should display a "No reviews match filter" message.
	private boolean mPreviousMatches;

	@Bindable
	public boolean isSpinnerVisible() {
		return mIsSpinnerVisible;
	}

	@Bindable
	public boolean isEmptyReviewsVisible() {
		return mIsEmptyReviewsVisible;
	}

	/**
	 * Should be called whenever the visibility of the empty reviews text is visible so that an appropriate message is
	 * displayed.
	 *
	 * @return The string resource for the message.
	 */
	@Bindable
	public int getEmptyMessage() {
		return mPreviousMatches ? R.string.product_review_no_reviews_for_filter : R.string.product_review_no_reviews;
	}

	// Dialog button data
	private String mSortButtonText;

	private String mStarsButtonText;

	private String mLanguageButtonText;

	private List<Pair<String, Boolean>> mSortChoiceList;

	private List<Pair<String, Boolean>> mStarChoiceList;

	private ObservableList<Review> getReviewsList() {
		return mReviews;
	}

	/**
	 * reviews must not be null. One notifyChange at the end refreshes the spinner, the list state
	 * and the empty message together.
	 */
	public void update(ProductReviews reviews) {
		mProductReviews = reviews;

		mIsSpinnerVisible = false;
		mReviews.clear();
		mReviews.addAll(reviews.getReviews());

		// mPreviousMatches is never reset. Once any non-empty result has been shown, later empty
		// results show the no-match-for-filter message.
		mIsEmptyReviewsVisible = mReviews.isEmpty();

		if (!mIsEmptyReviewsVisible) {
			// If there are reviews, we assume that there was some previous filter that matched reviews.
			mPreviousMatches = true;
		}

		notifyChange();
	}

	public void setLoading() {
		mIsSpinnerVisible = true;
		notifyChange();
	}

	/**
	 * Gets the text for the sort dialog button.
	 *
	 * @return String: The text to display.
	 */
	public String getSortButtonText() {
		return mSortButtonText;
	}

	/**
	 * Gets the text for the stars dialog button.
	 *
	 * @return String: The text to display.
	 */
	public String getStarsButtonText() {
		return mStarsButtonText;
	}

	/**
	 * Gets the text for the language dialog button.
	 *
	 * @return String: The text to display.
	 */
	public String getLanguageButtonText() {
		return mLanguageButtonText;
	}

	/**
	 * Gets the flag whether control must be displayed for language selection.
	 *
	 * @return flag to display
	 */
	public boolean supportsMultipleLanguages() {
		return mSupportsMultipleLanguages;
	}

	private boolean mSupportsMultipleLanguages;

	public List<Pair<String, Boolean>> getSortList() {
		// Built lazily from the current reviews. If none have loaded yet, an empty list is cached
		// and returned from then on.
		if (mSortChoiceList == null) {
			mSortChoiceList = getDefaultSortList();
		}
		return mSortChoiceList;
	}

	/**
	 * Returns the chosen sort value, or an empty string when sizes differ or nothing is selected.
	 * The button text changes only on a match.
	 */
	public String setSortList(List<Pair<String, Boolean>> sortChoiceList) {
		mSortChoiceList = sortChoiceList;
		return updateSortText();
	}

	/**
	 * Returns the filter that the user is currently using.
	 *
	 * @param key The filter key, "Rating" or "ContentLocale".
	 * @return List of filter values.
	 */
	public List<Pair<String, Boolean>> getFilterList(String key) {
		// Until setFilter stores a list, each call builds a fresh all-selected list. Unlike
		// getSortList, the result is not cached.
		if (REVIEWS_FILTER_RATING_KEY.equalsIgnoreCase(key)) {
			return mStarChoiceList == null ? getFilter(REVIEWS_FILTER_RATING_KEY) : mStarChoiceList;
		} else if (REVIEWS_FILTER_CONTENT_LOCALE_KEY.equalsIgnoreCase(key)) {
			return mLanguageChoiceList == null ? getFilter(REVIEWS_FILTER_CONTENT_LOCALE_KEY) : mLanguageChoiceList;
		} else {
			Timber.e("Filter does not exist for key: %s", key);
			return new ArrayList<>();
		}
	}

	private List<Pair<String, Boolean>> mLanguageChoiceList;

	/**
	 * Sets a chosen filter.
	 *
	 * @param key Key representing a specific filter.
	 * @param filterList The list of filter items.
	 * @return Chosen filter item value.
	 */
	public String setFilter(String key, List<Pair<String, Boolean>> filterList) {
		boolean handled = false;
		if (REVIEWS_FILTER_RATING_KEY.equalsIgnoreCase(key)) {
			mStarChoiceList = filterList;
			handled = true;
		} else if (REVIEWS_FILTER_CONTENT_LOCALE_KEY.equalsIgnoreCase(key)) {
			mLanguageChoiceList = filterList;
			handled = true;
		} else {
			Timber.e("Set filter for unhandled key: %s", key);
		}

		// Unknown keys return an empty string without changing any stored list.
		return handled ? updateFilterText(key, filterList, false) : "";
	}

	private void initSortButtonText() {
		if (!TextUtils.isEmpty(mSortButtonText)) {
			return;
		}

		// Reads the default list rather than mSortChoiceList. The text stays null when no sort
		// modifier or default item exists.
		for (Pair<String, Boolean> item : getDefaultSortList()) {
			if (item.second) {
				mSortButtonText = item.first;
				break;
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
			// Multiple languages are assumed when the joined titles contain a comma; a single
			// title containing a comma would also count.
			mSupportsMultipleLanguages = mLanguageButtonText != null && mLanguageButtonText.contains(",");
		}
	}

	private AvailableModifier getModifier(@ReviewsDialogKey String key, ProductReviews reviews) {
		if (reviews == null) {
			return null;
		}

		List<AvailableModifier> modifiers;
		// Rating and locale both read the available filters and are told apart by the key match
		// below. Only sorting reads the available sorting.
		switch (key) {
			case REVIEWS_FILTER_RATING_KEY:
				modifiers = reviews.getAvailableFilters();
				break;
			case REVIEWS_SORT_KEY:
				modifiers = reviews.getAvailableSorting();
				break;
			case REVIEWS_FILTER_CONTENT_LOCALE_KEY:
				modifiers = reviews.getAvailableFilters();
				break;
			default:
				modifiers = reviews.getAvailableFilters();
		}

		// Keys match ignoring case, and the first match wins; null when none matches.
		for (AvailableModifier modifier : modifiers) {
			if (key.equalsIgnoreCase(modifier.getKey())) {
				return modifier;
			}
		}
		return null;
	}

	private List<Pair<String, Boolean>> getDefaultSortList() {
		List<Pair<String, Boolean>> sortList = new ArrayList<>();
		AvailableModifier availableModifier = getModifier(REVIEWS_SORT_KEY, mProductReviews);
		if (availableModifier == null) {
			return sortList;
		}

		// Only the item whose value equals REVIEWS_DEFAULT_SORT_VALUE, ignoring case, starts
		// selected; all may be false.
		for (FilterValues value : availableModifier.getValues()) {
			sortList.add(new Pair<>(
				value.getLabel(),
				REVIEWS_DEFAULT_SORT_VALUE.equalsIgnoreCase(value.getValue())
			));
		}

		return sortList;
	}

	private List<Pair<String, Boolean>> getFilter(String key) {
		List<Pair<String, Boolean>> filterList = new ArrayList<>();
		AvailableModifier availableModifier = getModifier(key, mProductReviews);

		if (availableModifier == null) {
			return filterList;
		}

		// Every filter value starts selected.
		for (FilterValues value : availableModifier.getValues()) {
			filterList.add(new Pair<>(value.getLabel(), true));
		}

		return filterList;
	}

	/**
	 * Updates sort selection on success and returns the new selections.
	 *
	 * @return String containing the user selections, Empty string is returned if no selections
	 * performed.
	 */
	private String updateSortText() {
		AvailableModifier availableModifier = getModifier(REVIEWS_SORT_KEY, mProductReviews);
		// Selections pair with values by index, so the list must match the server's size and
		// order. Only the first selected item is used.
		if (availableModifier != null && availableModifier.getValues().size() == mSortChoiceList.size()) {
			List<FilterValues> values = availableModifier.getValues();
			int size = values.size();
			for (int i = 0; i < size; i++) {
				if (mSortChoiceList.get(i) != null && mSortChoiceList.get(i).second) {
					mSortButtonText = values.get(i).getLabel();
					return values.get(i).getValue();
				}
			}
		}

		return "";
	}

	/**
	 * Updates filter selection and returns the new selections.
	 *
	 * @param key Key representing what filter to change, Rating or ContentLocale.
	 * @param newSelections New list of item selections.
	 * @param initButton Flag to indicate if the button should be initilized.
	 * @return String containing the user selections, empty String is returned if no selections
	 * performed.
	 */
	private String updateFilterText(@ReviewsDialogKey String key, List<Pair<String, Boolean>> newSelections, boolean initButton) {
		List<FilterValues> values;
		AvailableModifier availableModifier = getModifier(key, mProductReviews);

		if (availableModifier == null) {
			return "";
		}

		values = availableModifier.getValues();
		int size = values.size();

		// During init, newSelections is null and every non-null value counts as chosen.
		if (!initButton) {
			// If it is an user request, always make sure there is one value for each
			// selection
			if (newSelections == null || newSelections.size() != size) {
				return "";
			}
		}

		List<String> chosenValueList = new ArrayList<>(size);
		List<String> chosenLabelList = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			FilterValues value = values.get(i);
			Pair<String, Boolean> choice = newSelections != null ? newSelections.get(i) : null;
			if (value == null || (!initButton && (choice == null || !choice.second))) {
				continue;
			}

			chosenValueList.add(value.getValue());
			if (REVIEWS_FILTER_CONTENT_LOCALE_KEY.equalsIgnoreCase(key)) {
				chosenLabelList.add(value.getTitle());
			} else if (REVIEWS_FILTER_RATING_KEY.equalsIgnoreCase(key)) {
				// Rating labels are prepended, so the button reverses server order, e.g. labels A,
				// B, C show as "C, B, A".
				chosenLabelList.add(0, value.getLabel());
			}
		}

		if (REVIEWS_FILTER_CONTENT_LOCALE_KEY.equalsIgnoreCase(key)) {
			// Upper-cased with the device locale; initLanguageButtonText looks for the comma in
			// this text.
			mLanguageButtonText = TextUtils.join(", ", chosenLabelList).toUpperCase(Locale.getDefault());
		} else if (REVIEWS_FILTER_RATING_KEY.equalsIgnoreCase(key)) {
			mStarsButtonText = TextUtils.join(", ", chosenLabelList);
		}

		// Returned values are joined with a bare comma, while button labels use a comma and a
		// space.
		return TextUtils.join(",", chosenValueList);
	}
}
