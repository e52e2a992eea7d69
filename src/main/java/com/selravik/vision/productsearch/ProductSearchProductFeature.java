/*
 * Carries one feature entry whose type is fixed, so Gson writes it as {"type":"PRODUCT_SEARCH"};
 * toString also logs that JSON at debug level.
 */
package com.selravik.vision.productsearch;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import timber.log.Timber;

public class ProductSearchProductFeature {
    @Expose @SerializedName("type") private @SuppressFBWarnings("URF_UNREAD_FIELD")String mType = "PRODUCT_SEARCH";

    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);

        Timber.d(json);

        return json;
    }
}
