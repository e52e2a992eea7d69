/*
 * Maps the "productSearchResults" key of a search response. Its getter never returns null.
 */
package com.selravik.vision.productsearch;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class ProductSearchResponse {
    @Expose @SerializedName("productSearchResults") private ProductSearchResults mProductSearchResults;

    @NonNull
    ProductSearchResults getProductSearchResults() {
        // When the field is absent or null, a new empty result object is returned.
        return mProductSearchResults == null ? new ProductSearchResults() : mProductSearchResults;
    }
}
