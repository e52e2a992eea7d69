/*
 * Holds the store reference list read from the "StoreRefList" key, and lets callers replace it.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class StoreList {

    @Nullable
    @SerializedName("StoreRefList")
    private StoreRefList mStoreRefList;

    @Override
    public String toString() {
        return "StoreList [mStoreRefList=" + mStoreRefList + "]";
    }

    @Nullable
    public StoreRefList getStoreRefList() {
        return mStoreRefList;
    }

    /**
     * Stores the given reference without copying it, so the caller and this object share one
     * StoreRefList.
     */
    public void setStoreRefList(StoreRefList storeRefList) {
        this.mStoreRefList = storeRefList;
    }

}
