/*
 * Holds the catalog name and view type, which Gson serializes as "catalogName" and "view". The
 * fields are only read through Gson's reflection during serialization.
 */
package com.selravik.vision.productsearch;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import timber.log.Timber;

public class ProductSearchParams {
    @Expose @SerializedName("catalogName") private @SuppressFBWarnings("URF_UNREAD_FIELD")String mCatalogName;
    /**
     * Defaults to "FULL"; no setter is provided.
     */
    @Expose @SerializedName("view") private @SuppressFBWarnings("URF_UNREAD_FIELD")String mViewType = "FULL";

    /**
     * Package-private, so only code in this package, such as ProductSearchRequest, sets the
     * catalog.
     */
    void setCatalogName(@NonNull String catalogName) {
        mCatalogName = catalogName;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);

        Timber.d(json);

        return json;
    }
}
