/*
 * Keeps one RatingProgressModel per RATING_ITEM: five star rows and four category rows. The
 * constructor fills every key with placeholder models. update builds replacements from a
 * ProductDetailsSummary, with star rows as percentages of the total ratings and category rows
 * taken from the first detailed ratings. It swaps them in with a single notifyChange, so bound
 * views refresh once per update.
 */
package com.selravik.kompis.products.ratings.model;

import android.databinding.BaseObservable;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Pair;

import com.selravik.kompis.base.products.ratings.model.ProductRating;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RatingViewModel extends BaseObservable {

   public enum RATING_ITEM  {
        ONE_STAR, TWO_STAR, THREE_STAR, FOUR_STAR, FIVE_STAR, CATEGORY_ONE, CATEGORY_TWO, CATEGORY_THREE, CATEGORY_FOUR
    }

    private static final int DEFAULT_STAR_PROGRESS = 0;
    private static final int DEFAULT_NBR_REVIEWS = 0;
    /**
     * Gives each star key its digit, which star rows use as both display value and label. Category
     * keys have no entry.
     */
    private static final Map<RATING_ITEM, String> STAR_RATING_PREFIX;

    static {
        final Map<RATING_ITEM, String> stringIntState = new HashMap<>();
        stringIntState.put(RATING_ITEM.FIVE_STAR, "5");
        stringIntState.put(RATING_ITEM.FOUR_STAR, "4");
        stringIntState.put(RATING_ITEM.THREE_STAR, "3");
        stringIntState.put(RATING_ITEM.TWO_STAR, "2");
        stringIntState.put(RATING_ITEM.ONE_STAR, "1");
        STAR_RATING_PREFIX = Collections.unmodifiableMap(stringIntState);
    }

    private final ProductRating mProductRating;
    private final int mForegroundColor;
    private final int mBackgroundColor;

    /**
     * update reads the FIVE_STAR colour for every category row and each star key's own colour for
     * star rows. A key missing from the map yields a null colour.
     */
    private Map<RATING_ITEM, Integer> mRatingPalette;
    private Map<RATING_ITEM, RatingProgressModel> mRatingProgressModelMap = new HashMap<>();

    /**
     *  View model for the rating section of a product
     * @param averageProductRating - the average product rating
     */
    public RatingViewModel(@NonNull ProductRating averageProductRating, int foregroundColor, int backgroundColor, Map<RATING_ITEM, Integer> ratingPalette) {
        this.mProductRating = averageProductRating;
        this.mForegroundColor = foregroundColor;
        this.mBackgroundColor = backgroundColor;
        this.mRatingPalette = ratingPalette;

        // All nine keys are filled before any update, so getRatingModel returns a model for every
        // declared item.
        initEmptyProgressBars();

    }


    public ProductRating getProductRating() {
        return mProductRating;
    }

 /*** Gets the individual Rating model*/
    public RatingProgressModel getRatingModel(RATING_ITEM ratingItem) {
        return mRatingProgressModelMap.get(ratingItem);
    }


/*** Updates the view model, with the ProductDetailsSummary
 * @param summary - The rating summary (category ratings and ratings per star)*/

        public void update(@NonNull ProductDetailsSummary summary) {

            Map<RATING_ITEM, RatingProgressModel> updateMap = new HashMap<>();

            List<ProductDetailedRating> detailedRatings = summary.getDetailedRatings();
            RatingsPerStar ratingsPerStar = summary.getRatingsPerStar();


            int totalNbrOfRatings = summary.getTotalNbrOfRatings();
            // Dividing a star count by total / 100 gives a percentage. With 200 ratings the
            // denominator is 2, so 50 four-star ratings give progress 25.
            float ratingsDenominator = totalNbrOfRatings / 100.0f;

            /*** Here we will update the category ratings*/
            EnumSet<RATING_ITEM> categoryKeys = EnumSet.range(RATING_ITEM.CATEGORY_ONE, RATING_ITEM.CATEGORY_FOUR);


            // Category rows are replaced only when at least four detailed ratings exist. With
            // fewer, the earlier models stay.
            if (detailedRatings != null && detailedRatings.size() >= categoryKeys.size()) {
                int nbrUpdatedItems = 0;
                for (RATING_ITEM categoryKey: categoryKeys) {
                    // The index advances only past a non-null entry. For [A, null, B, C],
                    // CATEGORY_ONE gets A, and the remaining three keys all read the null and keep
                    // their earlier models.
                    ProductDetailedRating detailedRating = detailedRatings.get(nbrUpdatedItems);
                    if (detailedRating != null) {
                        // Every category row uses the FIVE_STAR palette colour as its foreground.
                        updateMap.put(categoryKey, new RatingProgressModel(detailedRating, new Pair<>(mRatingPalette.get(RATING_ITEM.FIVE_STAR), mBackgroundColor)));
                        nbrUpdatedItems++;
                    }

                }
            }

        /*** Here we will update the review star ratings*/
            if (ratingsPerStar != null) {
                EnumSet<RATING_ITEM> starKeys = EnumSet.range(RATING_ITEM.ONE_STAR, RATING_ITEM.FIVE_STAR);

                for (RATING_ITEM starKey: starKeys) {

                    int nbrRatings = ratingsPerStar.getNbrRatings(starKey);

                    // A zero or negative total gives progress 0 rather than dividing by the
                    // denominator.
                    int progress = ratingsDenominator > 0 ? (int) (nbrRatings / ratingsDenominator) : DEFAULT_STAR_PROGRESS;
                    // The integer percentage is stored as the rating value, the star digit becomes
                    // display value and label, and the raw count becomes nbrReviews.
                    updateMap.put(starKey, new RatingProgressModel(new ProductDetailedRating(STAR_RATING_PREFIX.get(starKey), progress, STAR_RATING_PREFIX.get(starKey)), new Pair<>(mRatingPalette.get(starKey), mBackgroundColor), nbrRatings));

                }
            }

            updateMultiple(updateMap);
        }



/*** Initializes  empty progress bars*/
        private void initEmptyProgressBars( ) {

            // All four category keys share this one placeholder, which has an empty label and zero
            // progress.
            final RatingProgressModel categoryDefaultModel = new RatingProgressModel (new Pair<>(mForegroundColor, mBackgroundColor));

            mRatingProgressModelMap.put(RATING_ITEM.CATEGORY_ONE, categoryDefaultModel);
            mRatingProgressModelMap.put(RATING_ITEM.CATEGORY_TWO, categoryDefaultModel);
            mRatingProgressModelMap.put(RATING_ITEM.CATEGORY_THREE, categoryDefaultModel);
            mRatingProgressModelMap.put(RATING_ITEM.CATEGORY_FOUR, categoryDefaultModel);

            EnumSet<RATING_ITEM> starKeys = EnumSet.range(RATING_ITEM.ONE_STAR, RATING_ITEM.FIVE_STAR);

            for (RATING_ITEM starKey: starKeys) {
                // Star placeholders show their digit but have an empty label, zero progress and
                // zero reviews.
                ProductDetailedRating productDetailedRating = new ProductDetailedRating(STAR_RATING_PREFIX.get(starKey), 0.0f, "");
                mRatingProgressModelMap.put(starKey, new RatingProgressModel(productDetailedRating, new Pair<>(mForegroundColor, mBackgroundColor), 0));
            }

        }





    /*** Updates multiple key in the ProgressHashMap
     * @param updatedMap - the map
     * */

    private void updateMultiple(Map<RATING_ITEM, RatingProgressModel> updatedMap) {
        // putAll keeps the entries for keys absent from updatedMap, so rows that update did not
        // rebuild keep their previous models.
        mRatingProgressModelMap.putAll(updatedMap);
        notifyChange();
    }

    /*** Updates a single rating item
     * @param key - Which rating item
     * @param ratingProgressModel - the model
     */
    @VisibleForTesting
    void updateSingle(RATING_ITEM key, RatingProgressModel ratingProgressModel) {
        mRatingProgressModelMap.put(key, ratingProgressModel);
        notifyChange();
    }

}
