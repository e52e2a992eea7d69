package com.selravik.kompis.base.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *model class for available Filter data
 */
public class AvailableFilters implements Serializable {
    /**
     * This value matches PriceRangeList's serialVersionUID; each class checks its own id, so the
     * match has no effect.
     */
    private static final long serialVersionUID = 3387912705553064832L;

    /**
     *Color filters data
     */
    @SerializedName("ColourFilterList")
    private ColorFilterList mColorFilter;
    

    /**
     *Category filter
     */
    @SerializedName("CategoryFilterList")
    private CategoryFilterList mCategoryFilter;

    /**
     *Price filter
     */
    @SerializedName("PriceFilter")
    private  PriceFilter mPriceFilter;

    /**
     *Get Color filter list
     */
    public ColorFilterList getColorFilter() {
        return mColorFilter;
    }

    /**
     *Set Color filter list
     */
    public void setColorFilter(ColorFilterList mColorFilter) {
        this.mColorFilter = mColorFilter;
    }

    /**
     *Get category filter list
     */
    public CategoryFilterList getCategoryFilter() {
        return mCategoryFilter;
    }

    /**
     *Set category filter list
     */
    public void setCategoryFilter(CategoryFilterList mCategoryFilter) {
        this.mCategoryFilter = mCategoryFilter;
    }

    /**
     *Get price filter
     */
    public PriceFilter getPriceFilter() {
        return mPriceFilter;
    }

    /**
     *Set price filter
     */
    public void setPriceFilter(PriceFilter mPriceFilter) {
        this.mPriceFilter = mPriceFilter;
    }


}
