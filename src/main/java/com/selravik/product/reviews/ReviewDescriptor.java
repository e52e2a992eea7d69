/*
 * Mutable set of query parameters for one reviews request. The setters return this, so calls can
 * be chained after the constructor. The product comes from the wrapped ProductWithType. The
 * getters feed ProductReviewsService, and toString appears in its error message.
 */
package com.selravik.product.reviews;

import com.selravik.product.ratings.model.ProductWithType;

public class ReviewDescriptor {
    /**
     * Page size used whenever no limit, or a limit of 0, has been set.
     */
    private static final int DEFAULT_MIN_LIMIT = 10;
    private final ProductWithType mProductWithType;
    private int mOffset;
    private int mLimit;
    private String mRating;
    private String mContentLocale;
    private String mSort;

    public ReviewDescriptor(ProductWithType productWithType) {
        mProductWithType = productWithType;
    }

    public ReviewDescriptor setOffSet(int offSet) {
        mOffset = offSet;

        return this;
    }

    public ReviewDescriptor setLimit(int limit) {
        mLimit = limit;

        return this;
    }

    public ReviewDescriptor setRating(String rating) {
        mRating = rating;

        return this;
    }

    public ReviewDescriptor setContentLocale(String contentLocale) {
        mContentLocale = contentLocale;

        return this;
    }

    public ReviewDescriptor setSort(String sort) {
        mSort = sort;

        return this;
    }

    public String getProduct() {
        // Joins the product type and id with a comma. For example, type "X" and id "123" give
        // "X,123".
        return mProductWithType.getProductType() + "," + mProductWithType.getProductId();
    }

    public int getOffset() {
        return mOffset;
    }

    public int getLimit() {
        // A limit of 0 becomes 10 and 25 stays 25. A negative limit is passed through unchanged.
        return mLimit == 0 ? DEFAULT_MIN_LIMIT : mLimit;
    }

    /**
     * Rating, content locale and sort stay null until their setters are called.
     */
    public String getRating() {
        return mRating;
    }

    public String getContentLocale() {
        return mContentLocale;
    }

    public String getSort() {
        return mSort;
    }

    @Override
    public String toString() {
        // Reports the effective limit, so an unset limit prints as 10.
        return "{product: " + getProduct() + ", offset: " + mOffset + ", limit: " + getLimit() + ","
                + "rating: " + mRating + ", contentLocale: " + mContentLocale + ", sort: " + mSort + "}";

    }
}
