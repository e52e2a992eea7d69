/*
 * One store as read from the JSON: number, name, links and time zone, plus nested address,
 * contact, location and opening-hours objects, marked Serializable for Java serialization.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class specifies serial version uid.
 * And all class level members and getters are provided below.
 *
 */
public class Store implements Serializable {

    private static final long serialVersionUID = -4540394717404052697L;

    @SerializedName("StoreNo")
    private String mStoreNo;

    /**
     * The JSON key StoreMapUrl maps to a field named with URI; only the annotation string has to
     * match the server, so the field itself can be renamed freely.
     */
    @SerializedName("StoreMapUrl")
    private String mStoreMapURI;

    @SerializedName("StoreName")
    private String mStoreName;

    @SerializedName("StoreUrl")
    private String mStoreURI;

    @SerializedName("StoreContactInfo")
    private StoreContactInfo mStoreContactInfo;

    @SerializedName("StoreAddress")
    private StoreAddress mStoreAddress;
    
    /**
     * The time zone is kept as the raw string, and nothing here converts it.
     */
    @SerializedName("TimeZone")
    private String mTimezone;

    @SerializedName("StoreLocation")
    private StoreLocation mStoreLocation;
    
    @SerializedName("StoreOpeningHours")
    private StoreOpeningHours storeOpeningHours;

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
        // Includes the nested objects through their own toString methods, so the output can be
        // long.
        return "Store [mStoreNo=" + mStoreNo + ", mStoreMapURI=" + mStoreMapURI + ", mStoreName=" + mStoreName + ", mStoreURI="
                + mStoreURI + ", mStoreContactInfo=" + mStoreContactInfo + ", mStoreAddress=" + mStoreAddress + ", mTimezone="
                + mTimezone + ", mStoreLocation=" + mStoreLocation + ", storeOpeningHours=" + storeOpeningHours + "]";
    }

}
