/*
 * Keeps one RatingProgressModel per RATING_ITEM for data binding. The constructor fills every item
 * with zero-value placeholders in the foreground and background colors. update builds category
 * bars from the first four detailed ratings and star bars as percentages of the total, merges them
 * into the map and notifies observers. Items that a summary does not cover keep their previous
 * models.
 */
package com.selravik.product.ratings.model;

import android.util.Pair;

import androidx.databinding.BaseObservable;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RatingViewModel extends BaseObservable {

	private static final int DEFAULT_STAR_PROGRESS = 0;
	private static final int DEFAULT_NBR_REVIEWS = 0;

	/**
	 * Gives the digit label for each star item, which star bars use as both display value and
	 * label.
	 */
	private static final Map<RATING_ITEM, String> STAR_RATING_PREFIX;

	static {
		Map<RATING_ITEM, String> starRatingPrefix = new HashMap<>();
		starRatingPrefix.put(RATING_ITEM.FIVE_STAR, "5");
		starRatingPrefix.put(RATING_ITEM.FOUR_STAR, "4");
		starRatingPrefix.put(RATING_ITEM.THREE_STAR, "3");
		starRatingPrefix.put(RATING_ITEM.TWO_STAR, "2");
		starRatingPrefix.put(RATING_ITEM.ONE_STAR, "1");
		STAR_RATING_PREFIX = Collections.unmodifiableMap(starRatingPrefix);
	}

	private final ProductRating mProductRating;

	private final int mForegroundColor;

	private final int mBackgroundColor;

	private Map<RATING_ITEM, RatingProgressModel> mRatingProgressModelMap = new HashMap<>();

	/**
	 * EnumSet.range relies on this declaration order to select the five star items and the four
	 * category items.
	 */
	public enum RATING_ITEM {
		ONE_STAR,
		TWO_STAR,
		THREE_STAR,
		FOUR_STAR,
		FIVE_STAR,
		CATEGORY_ONE,
		CATEGORY_TWO,
		CATEGORY_THREE,
		CATEGORY_FOUR,
	}

	/**
	 * Maps each rating item to a color. update reads the FIVE_STAR entry for every category bar
	 * and each star's own entry for its bar.
	 */
	private Map<RATING_ITEM, Integer> mRatingPalette;

	public RatingViewModel(ProductRating productRating, int foregroundColor, int backgroundColor, Map<RATING_ITEM,
		Integer> ratingPalette) {
		mProductRating = productRating;
		mForegroundColor = foregroundColor;
		mBackgroundColor = backgroundColor;
		mRatingPalette = ratingPalette;
		initEmptyProgressBars();
	}

	public ProductRating getProductRating() {
		return mProductRating;
	}

	public RatingProgressModel getRatingModel(RATING_ITEM key) {
		return mRatingProgressModelMap.get(key);
	}

	public void update(ProductDetailsSummary productRatingSummary) {
		Map<RATING_ITEM, RatingProgressModel> newRatingProgressModelMap = new HashMap<>();

		List<ProductDetailedRating> detailedRatingList = productRatingSummary.getDetailedRatings();
		RatingsPerStar ratingsPerStar = productRatingSummary.getRatingsPerStar();

		// This is the number of ratings that make up one percent of the total. For example, 200
		// ratings give 2.0, so 50 five-star ratings become progress 25.
		float onePercent = productRatingSummary.getTotalNbrOfRatings() / 100f;

		EnumSet<RATING_ITEM> categoryItems = EnumSet.range(RATING_ITEM.CATEGORY_ONE, RATING_ITEM.CATEGORY_FOUR);
		// Categories are filled only when the list has at least four entries. Entries are matched
		// to CATEGORY_ONE to CATEGORY_FOUR by position, and a null entry leaves that item's
		// previous model in place.
		if (detailedRatingList != null && detailedRatingList.size() >= (categoryItems).size()) {
			int position = 0;

			for (RATING_ITEM ratingItem : categoryItems) {
				ProductDetailedRating productDetailedRating = detailedRatingList.get(position);

				position++;

				if (productDetailedRating == null) {
					continue;
				}

				newRatingProgressModelMap.put(
					ratingItem,
					new RatingProgressModel(
						productDetailedRating,
						new Pair(mRatingPalette.get(RATING_ITEM.FIVE_STAR), mBackgroundColor)
					)
				);
			}
		}

		if (ratingsPerStar != null) {
			EnumSet<RATING_ITEM> starItems = EnumSet.range(RATING_ITEM.ONE_STAR, RATING_ITEM.FIVE_STAR);
			for (RATING_ITEM ratingItem : starItems) {
				int nbrRatings = ratingsPerStar.getNbrRatings(ratingItem);
				int progress;

				// A zero total gives onePercent 0, so the division is skipped and the bar shows 0.
				if (onePercent > 0) {
					progress = (int) (nbrRatings / onePercent);
				} else {
					progress = DEFAULT_STAR_PROGRESS;
				}

				// The percentage is stored as the rating value, and the raw count is passed as the
				// review count.
				newRatingProgressModelMap.put(
					ratingItem,
					new RatingProgressModel(
						new ProductDetailedRating(
							STAR_RATING_PREFIX.get(ratingItem),
							progress,
							STAR_RATING_PREFIX.get(ratingItem)
						),
						new Pair(mRatingPalette.get(ratingItem), mBackgroundColor),
						nbrRatings
					)
				);
			}
		}

		updateMultiple(newRatingProgressModelMap);
	}

	/**
	 * All four category items share one placeholder model. Star placeholders carry their digit as
	 * display value and an empty label.
	 */
	private void initEmptyProgressBars() {
		RatingProgressModel zeroRatingModel = new RatingProgressModel(
			new Pair(mForegroundColor, mBackgroundColor)
		);

		mRatingProgressModelMap.put(RATING_ITEM.CATEGORY_ONE, zeroRatingModel);
		mRatingProgressModelMap.put(RATING_ITEM.CATEGORY_TWO, zeroRatingModel);
		mRatingProgressModelMap.put(RATING_ITEM.CATEGORY_THREE, zeroRatingModel);
		mRatingProgressModelMap.put(RATING_ITEM.CATEGORY_FOUR, zeroRatingModel);

		EnumSet<RATING_ITEM> starItems = EnumSet.range(RATING_ITEM.ONE_STAR, RATING_ITEM.FIVE_STAR);
		for (RATING_ITEM ratingItem : starItems) {
			ProductDetailedRating detailedRating = new ProductDetailedRating(
				STAR_RATING_PREFIX.get(ratingItem),
				0,
				""
			);

			mRatingProgressModelMap.put(
				ratingItem,
				new RatingProgressModel(
					detailedRating,
					new Pair(mForegroundColor, mBackgroundColor),
					DEFAULT_NBR_REVIEWS
				)
			);
		}
	}

	private void updateMultiple(Map<RATING_ITEM, RatingProgressModel> updates) {
		mRatingProgressModelMap.putAll(updates);
		// One notifyChange signals every bindable property after the whole merge.
		notifyChange();
	}

	void updateSingle(RATING_ITEM item, RatingProgressModel update) {
		mRatingProgressModelMap.put(item, update);
		// Notifies the same way as updateMultiple, for a single item.
		notifyChange();
	}
}
