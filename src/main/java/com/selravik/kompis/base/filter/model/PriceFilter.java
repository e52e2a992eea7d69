package com.selravik.kompis.base.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 *model class for price range Filter
 */
public class PriceFilter implements Serializable {
    private static final long serialVersionUID = 8227863500851131968L;

    /**
     * list of price ranges
     */
    @SerializedName("PriceRangeList")
    private List<PriceRangeList> mPriceRangeList;

    /**
     *Max Price
     */
    @SerializedName("MaxPrice")
    private String mMaxPrice;

    /**
     *Min Price
     */
    @SerializedName("MinPrice")
    private String mMinPrice;



    /**
     * Gets the list of price ranges in which products can be filtered.
     * @return a {@link List} of PriceRangeList objects.
     */
    public List<PriceRangeList> getPriceRangeList() {
        // Returns an immutable empty list when the key was absent, so the caller never gets null.
        return mPriceRangeList == null ? Collections.emptyList() : mPriceRangeList;
    }

    /**
     * Gets the Max Price
     * @return a {@link String} of MaxPrice.
     */
    public String getMaxPrice() {
        // Prices are kept as raw strings and may be null; callers have to parse them.
        return mMaxPrice;
    }

    /**
     * Gets the Minimum Price
     * @return a {@link String} of MinPrice.
     */
    public String getMinPrice() {
        return mMinPrice;
    }

}
