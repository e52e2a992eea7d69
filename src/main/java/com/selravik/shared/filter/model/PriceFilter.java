/*
 * Holds the price filter section: a list of price ranges plus the overall minimum and maximum
 * price.
 */
package com.selravik.shared.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PriceFilter implements Serializable {

    private static final long serialVersionUID = 8227863500851131968L;

    @SerializedName("PriceRangeList")
    private List<PriceRangeList> mPriceRangeList;

    /**
     * Prices stay as text just as they arrive; nothing here parses them into numbers.
     */
    @SerializedName("MaxPrice")
    private String mMaxPrice;

    @SerializedName("MinPrice")
    private String mMinPrice;

    public List<PriceRangeList> getPriceRangeList() {
        return mPriceRangeList;
    }

    public String getMaxPrice() {
        return mMaxPrice;
    }

    public String getMinPrice() {
        return mMinPrice;
    }
}
