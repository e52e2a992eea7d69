/*
 * Gson wrapper that reads Store items from the array keyed "products". getStores substitutes an
 * empty list when that array is missing.
 */
package com.selravik.kompis.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

public class StoreEnvelope {

    @Expose
    @SerializedName("products")
    private List<Store> mStores;

    public List<Store> getStores() {
        return JavaUtil.safeValue(mStores, Collections.emptyList());
    }
}
