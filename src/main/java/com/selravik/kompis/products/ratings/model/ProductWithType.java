/*
 * Pairs a product id with a product type, both set once at construction and returned unchanged.
 */
package com.selravik.kompis.products.ratings.model;

import android.support.annotation.NonNull;

public class ProductWithType {

    private final String mProductId;
    private final String mProductType;

    public ProductWithType(@NonNull final String productId, @NonNull final String productType) {
        this.mProductId = productId;
        mProductType = productType;
    }

    @NonNull
    public String getProductId() {
        return this.mProductId;
    }

    @NonNull
    public String getProductType() {
        return this.mProductType;
    }


}
