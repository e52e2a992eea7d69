/*
 * Extends RetailItemAvailabilityBase with stock figures, all read by Gson as strings: in-stock
 * probability and range codes, available stock, customer-order range code, restock date-time, and
 * a nested child availability list. The getters return the raw fields without parsing or defaults,
 * so each may be null, and the caller must convert numbers and dates. toString mixes these fields
 * with the sales method code and recommended sales location taken from the base class getters.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for RetailItemAvailability  object.
 */
public class RetailItemAvailability  extends RetailItemAvailabilityBase {

    /**
     * InStockProbabilityCode of APIReponse
     */
    @SerializedName("InStockProbabilityCode")
    private String mInStockProbabilityCode;
    /**
     * AvailableStock of APIReponse
     */
    @SerializedName("AvailableStock")
    private String mAvailableStock;
    /**
     * InStockRangeCode of APIReponse
     */
    @SerializedName("InStockRangeCode")
    private String mInStockRangeCode;
    /**
     * InCustomerOrderRangeCode of APIReponse
     */
    @SerializedName("InCustomerOrderRangeCode")
    private String mInCustomerOrderRangeCode;
    /**
     * RestockDateTime of APIReponse
     */
    @SerializedName("RestockDateTime")
    private String mRestockDateTime;
    /**
     * RetailItemCommChildAvailabilityList of APIReponse
     */
    @SerializedName("RetailItemCommChildAvailabilityList")
    private RetailItemCommChildAvailabilityList mRetailItemCommChildAvailabilityList;

    public String getInStockProbabilityCode() {
        return mInStockProbabilityCode;
    }

    /**
     * Kept as a String, so a count such as "12" must be parsed before comparing, and a missing key
     * gives null.
     */
    public String getAvailableStock() {
        return mAvailableStock;
    }

    public String getInStockRangeCode() {
        return mInStockRangeCode;
    }

    public String getInCustomerOrderRangeCode() {
        return mInCustomerOrderRangeCode;
    }

    /**
     * The date-time stays in the response's text form; no format or time zone is applied here.
     */
    public String getRestockDateTime() {
        return mRestockDateTime;
    }

    /**
     * Returns the nested list object itself or null; no empty default is created.
     */
    public RetailItemCommChildAvailabilityList getRetailItemCommChildAvailabilityList() {
        return mRetailItemCommChildAvailabilityList;
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "RetailItemAvailability [mSalesMethodCode=" + getSalesMethodCode() +
                ", mInStockProbabilityCode=" + mInStockProbabilityCode +
                ", mRecommendedSalesLocation=" + getRecommendedSalesLocation() +
                ", mAvailableStock=" + mAvailableStock +
                ", mInStockRangeCode=" + mInStockRangeCode +
                ", mAvailableStockType=" + getAvailableStock() +
                ", mInCustomerOrderRangeCode=" + mInCustomerOrderRangeCode +
                ", mRestockDateTime=" + mRestockDateTime +
                ", mRetailItemCommChildAvailabilityList=" + mRetailItemCommChildAvailabilityList + "]";
    }
}
