/*
 * Top-level response body for a store listing: it adds to BaseResponse the StoreRefList found
 * under the "StoreRefList" key, which in turn holds the StoreRef entries.
 */
package com.selravik.shared.stores.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;

public class StoreList extends BaseResponse{
    
    
    @SerializedName("StoreRefList")
    private StoreRefList mStoreRefList;
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "StoreList [mStoreRefList=" + this.mStoreRefList + "]";
    }

    /**
     * @return mStoreRefList
     */
    @Nullable
    public StoreRefList getStoreRefList() {
        // Null when the response carried no list, as the annotation warns, so callers check it
        // before reading any stores.
        return this.mStoreRefList;
    }
    
    /**
     * @param storeRefList
     *            the storeRefList to set
     */
    public void setStoreRefList(final StoreRefList storeRefList) {
        this.mStoreRefList = storeRefList;
    }
}
