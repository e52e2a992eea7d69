/*
 * Record that StoreCache persists, with fields mapped to JSON keys through Gson's SerializedName:
 * the codes and time of the last store-list update, the geofence IDs added, and the in-store flag
 * with its store id.
 */
package com.selravik.shared.store.service;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.Persistable;
import com.selravik.shared.stores.model.StoreList;

import java.util.List;

class StoreCacheInfo implements Persistable {
    @SerializedName("LanguageCode")
    private String mLangCode;

    @SerializedName("CountryCode")
    private String mCountryCode;

    @SerializedName("GeofenceIdsAdded")
    private List<String> mGeofenceIdsAdded;

    /**
     * Milliseconds since the epoch; a fresh record holds zero, so it counts as expired.
     */
    @SerializedName("LastUpdateTime")
    private long mLastUpdatedTime;

    @SerializedName("InStore")
    private boolean mInStore;

    @SerializedName("InStoreId")
    private String mInStoreId;

    /**
     * Transient, so it is left out of the saved form and is null after loading until StoreCache
     * rebuilds it from the refs saved separately.
     */
    private transient StoreList mStoreList;

    public boolean isInStore() {
        return mInStore;
    }

    public String getInStoreId() {
        return mInStoreId;
    }

    /**
     * Sets the flag and the store id together so that they change as one.
     */
    public void setInStore(boolean inStore, String storeId) {
        mInStore = inStore;
        mInStoreId = storeId;
    }

    public String getLangCode() {
        return mLangCode;
    }

    public void setLangCode(String langCode) {
        mLangCode = langCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public long getLastUpdatedTime() {
        return mLastUpdatedTime;
    }

    public void setLastUpdatedTime(long lastUpdatedTime) {
        mLastUpdatedTime = lastUpdatedTime;
    }

    public StoreList getStoreList() {
        return mStoreList;
    }

    public void setStoreList(StoreList storeList) {
        mStoreList = storeList;
    }

    @Override
    public String getId() {
        return StoreCacheInfo.class.getSimpleName();
    }

    public List<String> getGeofenceIdsAdded() {
        return mGeofenceIdsAdded;
    }

    public void setGeofenceIdsAdded(List<String> geofenceIdsAdded) {
        mGeofenceIdsAdded = geofenceIdsAdded;
    }
}
