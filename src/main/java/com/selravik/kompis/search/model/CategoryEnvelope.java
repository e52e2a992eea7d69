/*
 * Gson wrapper for the categoryList array. getCategoryList passes the list through
 * JavaUtil.safeValue with an empty-list default, and SearchSuggestions reads only the first such
 * envelope.
 */
package com.selravik.kompis.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

class CategoryEnvelope {

    @Expose
    @SerializedName(value = "categoryList")
    private List<Category> mCategoryList;

    CategoryEnvelope() {
        //no implementation
    }

    List<Category> getCategoryList() {
        return JavaUtil.safeValue(mCategoryList, Collections.emptyList());
    }
}
