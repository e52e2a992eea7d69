/*
 * Gson model for one filter or sort option in a reviews response, with a label, a key and its
 * FilterValues choices. The getters replace absent JSON fields with an empty string or an empty
 * list, so callers never see null.
 */
package com.selravik.kompis.products.reviews.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class AvailableModifier {

    @SerializedName("Label")
    private String mLabel;

    @SerializedName("Key")
    private String mKey;

    @SerializedName("Values")
    private List<FilterValues> mValues;

    @NonNull
    public String getLabel() {
        return mLabel == null ? "" : mLabel;
    }

    @NonNull
    public String getKey() {
        return mKey == null ? "" : mKey;
    }

    @NonNull
    public List<FilterValues> getValues() {
        // The empty list returned when Values is absent is immutable, so callers must not add to
        // what this getter returns.
        return mValues == null ? Collections.emptyList() : mValues;
    }
}
