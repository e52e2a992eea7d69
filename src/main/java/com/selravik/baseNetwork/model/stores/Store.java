/*
 * Gson and Java-serializable model of one store's full details. Plain strings (number, name, map
 * and page addresses, time zone) sit beside nested objects for contact info, address, opening
 * hours and location. Each getter returns the stored reference as is, so any of these can be null
 * when the JSON lacks its key.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Store implements Serializable {

    /**
     * A fixed serial version keeps instances written before a compatible field change readable;
     * changing it makes earlier serialized stores fail to load.
     */
    private static final long    serialVersionUID      = -4540394717404052697L;
    @SerializedName("StoreNo")
    private String               mStoreNo;
    /**
     * The "StoreMapUrl" value is kept as a raw string and is not parsed here.
     */
    @SerializedName("StoreMapUrl")
    private String               mStoreMapURI;
    @SerializedName("StoreName")
    private String               mStoreName;
    @SerializedName("StoreUrl")
    private String               mStoreURI;
    @SerializedName("StoreContactInfo")
    private StoreContactInfo     mStoreContactInfo;
    @SerializedName("StoreAddress")
    private StoreAddress         mStoreAddress;
    @SerializedName("StoreOpeningHours")
    private StoreOpeningHours    storeOpeningHours;
    @SerializedName("TimeZone")
    private String               mTimezone;
    @SerializedName("StoreLocation")
    private StoreLocation        mStoreLocation;

    public StoreAddress getStoreAddress() {
        return mStoreAddress;
    }

    public StoreContactInfo getStoreContactInfo() {
        return mStoreContactInfo;
    }

    public StoreLocation getStoreLocation() {
        return mStoreLocation;
    }

    public String getStoreMapURI() {
        return mStoreMapURI;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public String getStoreNo() {
        return mStoreNo;
    }

    public StoreOpeningHours getStoreOpeningHours() {
        return storeOpeningHours;
    }

    public String getStoreURI() {
        return mStoreURI;
    }

    public String getTimezone() {
        return mTimezone;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so the output nests their fields.
        return "Store [mStoreNo=" + mStoreNo + ", mStoreMapURI=" + mStoreMapURI + ", mStoreName=" + mStoreName + ", mStoreURI=" + mStoreURI
                + ", mStoreContactInfo=" + mStoreContactInfo + ", mStoreAddress=" + mStoreAddress + ", mTimezone=" + mTimezone
                + ", mStoreLocation=" + mStoreLocation + ", storeOpeningHours=" + storeOpeningHours + "]";
    }

}
