/*
 * Groups the three filter sections of a search response (colour, category, price), each read by
 * Gson from its own JSON object and replaceable by its setter. Every getter may return null when
 * the response lacks that section, so callers check before use. BaseResponse supplies the common
 * response fields.
 */
package com.selravik.shared.filter.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;

import java.io.Serializable;

/**
 * Filters available for a search result: colour, category and price filters.
 */
public class AvailableFilters extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 3387912705553064832L;

    /**
     * The JSON key uses the spelling Colour, unlike the field and getter names.
     */
    @SerializedName("ColourFilterList")
    private ColorFilterList mColorFilter;

    @SerializedName("CategoryFilterList")
    private CategoryFilterList mCategoryFilter;

    @SerializedName("PriceFilter")
    private PriceFilter mPriceFilter;

    public ColorFilterList getColorFilter() {
        return mColorFilter;
    }

    public void setColorFilter(ColorFilterList colorFilter) {
        mColorFilter = colorFilter;
    }

    public CategoryFilterList getCategoryFilter() {
        return mCategoryFilter;
    }

    public void setCategoryFilter(CategoryFilterList categoryFilter) {
        mCategoryFilter = categoryFilter;
    }

    public PriceFilter getPriceFilter() {
        return mPriceFilter;
    }

    public void setPriceFilter(PriceFilter priceFilter) {
        mPriceFilter = priceFilter;
    }
}
