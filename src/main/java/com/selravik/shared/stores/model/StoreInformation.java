/*
 * Wraps the single Store object found under the JSON key "Store"; StoreRef reaches a store's
 * opening hours through getStore.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreInformation implements Serializable {
    
    private static final long serialVersionUID = 8205550175274317978L;
    
    @SerializedName("Store")
    private Store mStore;
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "StoreInformation [mStore=" + this.mStore + "]";
    }
    
    /**
     * @return mStore
     */
    public Store getStore() {
        // Null when the response had no "Store" key.
        return this.mStore;
    }
    
}
