/*
 * Gson-mapped wrapper for the media entries under the "RetailItemMedia" key.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * RetailItemMediaList model class
 */
public class RetailItemMediaList implements Serializable {

    @Expose
    @SerializedName("RetailItemMedia")
    private List<RetailItemMedia> mRetailItemMedia;

    public List<RetailItemMedia> getRetailItemMedia() {
        // Hands the field and an immutable empty list to JavaUtil.safeValue as the fallback.
        return JavaUtil.safeValue(mRetailItemMedia, Collections.<RetailItemMedia>emptyList());
    }
}
