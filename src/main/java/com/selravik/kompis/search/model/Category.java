/*
 * Holds one category suggestion read by Gson. Its getters pass each field through
 * JavaUtil.safeValue with an empty string or a new CategoryAttribute as the default. isValid
 * combines these: a category is shown only with a positive product count, a non-empty display name
 * and an image URL.
 */
package com.selravik.kompis.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;

public class Category implements DisplayItems {

    @Expose
    @SerializedName(value = "displayName")
    private String mDisplayName;

    @Expose
    @SerializedName(value = "productCount")
    private String mProductCount;

    @Expose
    @SerializedName(value = "key")
    private String mKey;

    @Expose
    @SerializedName(value = "attributes")
    private CategoryAttribute mAttribute;

    public String getDisplayName() {
        return JavaUtil.safeValue(mDisplayName, "");
    }

    /**
     * Getter method for product count
     * @return - count of products
     */
    public int getProductCount() {
        // Returns 0 when the count is missing or not numeric, so isValid returns false.
        try {
            // parseInt accepts only plain integers. For example, "12" gives 12, while "12.0" or
            // "1,200" throws and so counts as 0.
            return Integer.parseInt(mProductCount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getKey() {
        return JavaUtil.safeValue(mKey, "");
    }

    public CategoryAttribute getAttribute() {
        // The fallback is a new CategoryAttribute on each call. Because its lists are unset, it
        // reports no image URL and is not seasonal.
        return JavaUtil.safeValue(mAttribute, new CategoryAttribute());
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    @Override
    public boolean isValid() {
        // A zero or unparsable count fails first, so productCount "0" hides the category even when
        // it has a name and an image.
        return getProductCount() > 0
                && !StringUtil.isEmpty(getDisplayName())
                && !StringUtil.isEmpty(getAttribute().getImageUrl());
    }

    /**
     * Returns if category is seasonal or regular type
     */
    public boolean isSeasonal() {
        return getAttribute().isSeasonal();
    }

    @Override
    public int getType() {
        return CATEGORY;
    }
}
