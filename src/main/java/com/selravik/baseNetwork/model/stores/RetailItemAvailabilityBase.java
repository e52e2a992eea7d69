/*
 * Holds the availability fields that Gson fills from the JSON keys named in @SerializedName, and
 * decides whether an item is sold in the showroom or market hall. The location getter turns null
 * into an empty string, so isShowroomMarketHall and other callers need no null check for it.
 * Subclasses reach these private fields only through the getters.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public abstract class RetailItemAvailabilityBase {

    public static final String FULL_SERVICE_CODE                = "2";
    public static final String SELF_SERVICE_CODE                = "1";
    public static final String SATELITE_SERVICE_CODE            = "0";
    public static final String DDS_SERVICE_CODE                 = "3";
    @Nullable
    @SerializedName("AvailableStockType")
    private String              mAvailableStockType;
    @Nullable
    @SerializedName("SalesMethodCode")
    private String              mSalesMethodCode;
    @Nullable
    @SerializedName("RecommendedSalesLocation")
    private String              mRecommendedSalesLocation;

    private static final String SHOWROOM_MARKET_HALL_UNTRANSLATED = "SHOWROOM/MARKET HALL";

    @NonNull
    public String getRecommendedSalesLocation() {
        // A missing or null location comes back as "", which lets the emptiness test in
        // isShowroomMarketHall treat absent and blank alike.
        return mRecommendedSalesLocation == null ? "" : mRecommendedSalesLocation;
    }

    @Nullable
    public String getAvailableStockType() {
        return mAvailableStockType;
    }

    @Nullable
    public String getSalesMethodCode() {
        return mSalesMethodCode;
    }

    /**
     * Method to check if particular sku is sold in showroom/market hall
     * 
     * @return true if item is sold in showroom/market hall else false
     */
    public boolean isShowroomMarketHall() {
        // Putting the literal first avoids a NullPointerException when the code is null; for
        // example, code "0" with location null gives true, code "0" with "SHOWROOM/MARKET HALL"
        // gives true, and code "1" gives false.
        return "0".equals(getSalesMethodCode()) && (TextUtils.isEmpty(getRecommendedSalesLocation())
                || SHOWROOM_MARKET_HALL_UNTRANSLATED.equals(getRecommendedSalesLocation()));
    }
}
