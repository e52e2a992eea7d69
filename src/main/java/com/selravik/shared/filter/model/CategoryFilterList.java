/*
 * Wraps the list of CategoryFilter entries read from the JSON key CategoryFilter; the setter lets
 * a caller replace it.
 */
package com.selravik.shared.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryFilterList implements Serializable {

    private static final long serialVersionUID = -7765919389470845242L;

    @SerializedName("CategoryFilter")
    private List<CategoryFilter> mCategoryFilters;

    public List<CategoryFilter> getCategoryFiltersList() {
        // Null when the key is absent.
        return mCategoryFilters;
    }

    public void setCategoryFiltersList(List<CategoryFilter> categoryFilters) {
        mCategoryFilters = categoryFilters;
    }
}
