/*
 * Adds the category's base type list to the image attribute. A category counts as seasonal only
 * when the first base entry equals "seasonal", ignoring case, and a missing or empty list means
 * regular.
 */
package com.selravik.kompis.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryAttribute extends ImageAttribute {

    @Expose
    @SerializedName(value = "base")
    private List<String> mCategoryType;

    private static final String SEASONAL = "seasonal";

    /**
     * Returns if category is seasonal or regular type
     */
    public boolean isSeasonal() {
        if (mCategoryType == null || mCategoryType.isEmpty()) {
            return false;
        }
        return SEASONAL.equalsIgnoreCase(mCategoryType.get(0));
    }
}
