/*
 * Adds the item number, the item type and a list of stock availability entries to the inherited
 * availability fields. Gson fills every field from its JSON key.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemCommChildAvailability extends RetailItemAvailabilityBase {

    @Nullable
    @SerializedName("ItemNo")
    private String                         mItemNo;

    @Nullable
    @SerializedName("ItemType")
    private String                         mItemType;

    @Nullable
    @SerializedName("StockAvailability")
    private List<StockAvailability>        mStockAvailability;

    /**
     * Returns the list as Gson stored it, so it is null when the key is absent.
     */
    public List<StockAvailability> getStockAvailability() {
        return mStockAvailability;
    }

    @Override
    public String toString() {
        // The inherited values are read through the base getters because those fields are private
        // there; the location prints as "" when null, and the stock list is not included.
        return "RetailItemCommChildAvailability [mItemNo=" + mItemNo + ", mItemType=" + mItemType + ", mAvailableStockType=" + getAvailableStockType()
                + ", mRecommendedSalesLocation=" + getRecommendedSalesLocation() + ", mSalesMethodCode=" + getSalesMethodCode() + "]";
    }

    public String getItemNo() {
        return mItemNo;
    }

    /**
     * The only setter here, so the item number can be replaced after parsing.
     */
    public void setItemNo(String itemNo) {
        this.mItemNo = itemNo;
    }

    public String getItemType() {
        return mItemType;
    }

}
