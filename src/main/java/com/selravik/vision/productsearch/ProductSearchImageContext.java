/*
 * Wraps the product search parameters under the JSON key "productSearchParams". Gson serializes it
 * inside each request's "imageContext".
 */
package com.selravik.vision.productsearch;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

public class ProductSearchImageContext {
    @Expose @SerializedName("productSearchParams") private ProductSearchParams mProductSearchParams;

    @NonNull
    public ProductSearchParams getProductSearchParams() {
        // When no parameters are set, a new, unsaved instance is returned. Changes made to that
        // instance are lost.
        return mProductSearchParams == null ? new ProductSearchParams() : mProductSearchParams;
    }

    public void setProductSearchParams(@NonNull ProductSearchParams productSearchParams) {
        mProductSearchParams = productSearchParams;
    }

    /**
     * Serializes to JSON and logs it at debug level each time this is called.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);

        Timber.d(json);

        return json;
    }
}
