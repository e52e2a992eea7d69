/*
 * Gson model for one filter or sorting option: a key, a label and a list of FilterValues.
 * ProductReviews holds lists of these. The getters turn missing JSON fields into an empty string
 * or an empty list.
 */
package com.selravik.product.reviews.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class AvailableModifier {
    @SerializedName("Key")
    private String mKey;
    @SerializedName("Label")
    private String mLabel;
    @SerializedName("Values")
    private List<FilterValues> mValues;

    /**
     * Getter for label.
     * @return label.
     */
    public String getLabel() {
        return (mLabel == null) ? "" : mLabel;
    }

    /**
     * Getter for Key.
     * @return {@link String} Key.
     */
    public String getKey() {
        return (mKey == null) ? "" : mKey;
    }

    public List<FilterValues> getValues() {
        // Collections.emptyList is immutable, so callers must not add to the list returned when
        // Values was absent.
        return (mValues == null) ? Collections.<FilterValues> emptyList() : mValues;
    }

}
