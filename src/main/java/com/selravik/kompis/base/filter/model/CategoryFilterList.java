/*
 * Gson-mapped, serializable wrapper around the category filter list read from the CategoryFilter
 * key.
 */
package com.selravik.kompis.base.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CategoryFilterList implements Serializable {

    private static final long serialVersionUID = -7765919389470845242L;

    /**
     *list of Category object
     */
    @SerializedName("CategoryFilter")
    private List<CategoryFilter> mCategoryFilters;

    /**
     *Get Category list
     */
    public List<CategoryFilter> getCategoryFiltersList() {
        // A missing or null list reads as an immutable empty list. Callers can iterate without
        // null checks but cannot add to that result.
        return mCategoryFilters == null ? Collections.emptyList() : mCategoryFilters;
    }

    /**
     *Set Category list
     */
    public void setCategoryFiltersList(List<CategoryFilter> mCategoryFilters) {
        // Null may be stored; the getter turns it into an empty list.
        this.mCategoryFilters = mCategoryFilters;
    }
}
