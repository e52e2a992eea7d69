/*
 * Availability of one child item inside a parent availability record, with its own list of
 * StockAvailability entries; it is not Serializable, and its item number can be reset through
 * setItemNo.
 */
package com.selravik.shared.stores.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemCommChildAvailability {

    @SerializedName("ItemNo")
    private String mItemNo;
    
    @SerializedName("ItemType")
    private String mItemType;
    
    @SerializedName("AvailableStockType")
    private String mAvailableStockType;

    @SerializedName("RecommendedSalesLocation")
    private String mRecommendedSalesLocation;

    @SerializedName("SalesMethodCode")
    private String mSalesMethodCode;
    
    /**
     * Each entry wraps a RetailItemAvailability, so the nesting of availability records continues
     * through this list.
     */
    @SerializedName("StockAvailability")
    private List<StockAvailability> mStockAvailability;

    public List<StockAvailability> getStockAvailability() {
		return mStockAvailability;
	}

    @Override
    public String toString() {
        // Leaves out mStockAvailability, which keeps printing of the nested structure from
        // descending further.
        return "RetailItemCommChildAvailability [mItemNo=" + mItemNo + ", mItemType=" + mItemType
                + ", mAvailableStockType=" + mAvailableStockType + ", mRecommendedSalesLocation="
                + mRecommendedSalesLocation + ", mSalesMethodCode=" + mSalesMethodCode + "]";
    }

    public String getItemNo() {
        return mItemNo;
    }
    
    public void setItemNo(final String itemNo) {
        this.mItemNo = itemNo;
    }

    public String getItemType() {
        return mItemType;
    }
    
    public String getAvailableStockType() {
        return mAvailableStockType;
    }
    
    @Nullable 
    public String getRecommendedSalesLocation() {
        return mRecommendedSalesLocation;
    }
    
    public String getSalesMethodCode() {
        return mSalesMethodCode;
    }


}
