/*
 * Holds Gson-read attribute lists for a search item and reads each one through its first element
 * only. Each getter returns an empty string when its list is missing or empty. The image URL comes
 * from ImageAttribute.
 */
package com.selravik.kompis.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.List;

public class Attributes extends ImageAttribute {

    @Expose
    @SerializedName("product_id")
    private List<String> mItemIds;

    @Expose
    @SerializedName("title")
    private List<String> mTitles;

    @Expose
    @SerializedName("description")
    private List<String> mDescriptions;

    /**
     * Only the first product_id value is used, and later entries are ignored. SearchItem passes
     * this value on to Product and Store.
     */
    String getItemId() {
        if (mItemIds == null || mItemIds.isEmpty()) {
            return "";
        }
        return JavaUtil.safeValue(mItemIds.get(0), "");
    }

    public String getTitle() {
        if (mTitles == null || mTitles.isEmpty()) {
            return "";
        }
        return JavaUtil.safeValue(mTitles.get(0), "");
    }

    /**
     * Getter method for description
     * @return - description
     */
    public String getDescription() {
        if (mDescriptions == null || mDescriptions.isEmpty()) {
            return "";
        }
        return JavaUtil.safeValue(mDescriptions.get(0), "");
    }

    /**
     * The display text is the first title, so an item with no titles shows as an empty string.
     */
    @Override
    public String toString() {
        return getTitle();
    }

}
