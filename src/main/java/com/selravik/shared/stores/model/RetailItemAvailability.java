/*
 * Availability data for one item as sent by the server, with every value kept as a string, stock
 * counts and restock times included, so no number or date parsing takes place here. The structure
 * can nest through the child availability list: each child carries StockAvailability entries, and
 * each of those holds a RetailItemAvailability again.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

public class RetailItemAvailability {

    @SerializedName("SalesMethodCode")
    private String mSalesMethodCode;
    
    @SerializedName("InStockProbabilityCode")
    private String mInStockProbabilityCode;
    
    @SerializedName("RecommendedSalesLocation")
    private String mRecommendedSalesLocation;
   
    /**
     * A string rather than a number; convert it before comparing or summing.
     */
    @SerializedName("AvailableStock")
    private String mAvailableStock;
    
    @SerializedName("InStockRangeCode")
    private String mInStockRangeCode;
    
    @SerializedName("AvailableStockType")
    private String mAvailableStockType;
    
    @SerializedName("InCustomerOrderRangeCode")
    private String mInCustomerOrderRangeCode;
    
    /**
     * Stored unparsed; RestockDateTimeType is kept beside it as a separate string.
     */
    @SerializedName("RestockDateTime")
    private String mRestockDateTime;
    
    @SerializedName("RetailItemCommChildAvailabilityList")
    private RetailItemCommChildAvailabilityList mRetailItemCommChildAvailabilityList;

    @SerializedName("RestockDateTimeType")
    private String mRestockDateTimeType;

    
    public String getSalesMethodCode() {
        return mSalesMethodCode;
    }
    
    public String getInStockProbabilityCode() {
        return mInStockProbabilityCode;
    }

    public String getRecommendedSalesLocation() {
        return mRecommendedSalesLocation;
    }
    
    public String getAvailableStock() {
        return mAvailableStock;
    }
    
    public String getInStockRangeCode() {
        return mInStockRangeCode;
    }

    public String getAvailableStockType() {
        return mAvailableStockType;
    }
    
    public String getInCustomerOrderRangeCode() {
        return mInCustomerOrderRangeCode;
    }
    
    public String getRestockDateTime() {
        return mRestockDateTime;
    }
    
    public RetailItemCommChildAvailabilityList getRetailItemCommChildAvailabilityList() {
        return mRetailItemCommChildAvailabilityList;
    }

    public String getRestockDateTimeType() {
        return mRestockDateTimeType;
    }
    
    @Override
    public String toString() {
        // Prints the child list as well; the recursion stops there because
        // RetailItemCommChildAvailability.toString leaves out its stock availability list.
        return "RetailItemAvailability [mSalesMethodCode=" + mSalesMethodCode + ", mInStockProbabilityCode="
                + mInStockProbabilityCode + ", mRecommendedSalesLocation=" + mRecommendedSalesLocation
                + ", mAvailableStock=" + mAvailableStock + ", mInStockRangeCode=" + mInStockRangeCode
                + ", mAvailableStockType=" + mAvailableStockType + ", mInCustomerOrderRangeCode="
                + mInCustomerOrderRangeCode + ", mRestockDateTime=" + mRestockDateTime
                + ", mRetailItemCommChildAvailabilityList=" + mRetailItemCommChildAvailabilityList
                + ", mRestockDateTimeType=" + mRestockDateTimeType + "]";
    }

    
}
