/*
 * Describes one review query: the product, plus paging, rating filter, content locale and sort
 * order. The setters return this so they can be chained after the constructor.
 * ProductReviewsService reads the getters to build the request, and unset string fields stay null.
 */
package com.selravik.kompis.products.reviews;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selravik.kompis.products.ratings.model.ProductWithType;

/**
 * Data class containing infos about product reviews to retrieve from backend.
 *
 */
public class ReviewDescriptor {
    private static final int DEFAULT_MIN_LIMIT = 10;

    /**
     * Only this field is final and required; every other field may be left unset.
     */
    private final ProductWithType mProductWithType;
    private int mOffset;
    private int mLimit;
    private String mRating;
    private String mContentLocale;
    private String mSort;

    public ReviewDescriptor(@NonNull ProductWithType product) {
        mProductWithType = product;
    }

    public ReviewDescriptor setOffSet(@IntRange (from = 0) int offset) {
        mOffset = offset;
        return this;
    }

    public ReviewDescriptor setLimit(@IntRange (from = DEFAULT_MIN_LIMIT) int limit) {
        mLimit = limit;
        return this;
    }

    public ReviewDescriptor setRating(@NonNull String rating) {
        mRating = rating;
        return this;
    }

    public ReviewDescriptor setContentLocale(@NonNull String contentLocale) {
        mContentLocale = contentLocale;
        return this;
    }

    public ReviewDescriptor setSort(@NonNull String sort) {
        mSort = sort;
        return this;
    }

    @NonNull
    public String getProduct() {
        // Joins type and id with a comma, so type "A" and id "42" give "A,42".
        return mProductWithType.getProductType() + "," + mProductWithType.getProductId();
    }

    @IntRange (from = 0)
    public int getOffset() {
        return mOffset;
    }

    @IntRange (from = DEFAULT_MIN_LIMIT)
    public int getLimit() {
        // An unset limit (0) becomes 10, and setLimit(25) gives 25. @IntRange is only a lint
        // check, so a value such as 5 is returned as it is.
        return (mLimit == 0) ? DEFAULT_MIN_LIMIT : mLimit;
    }

    @Nullable
    public String getRating() {
        return mRating;
    }

    @Nullable
    public String getContentLocale() { return mContentLocale; }

    @Nullable
    public String getSort() { return mSort; }

    @NonNull
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        // Shows the effective limit from getLimit but the raw offset and string fields, so unset
        // strings print as "null".
        stringBuilder.append("product: ").append(getProduct())
                .append(", offset: ").append(mOffset)
                .append(", limit: ").append(getLimit())
                .append(",rating: ").append(mRating)
                .append(", contentLocale: ").append(mContentLocale)
                .append(", sort: ").append(mSort);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
