/*
 * Wraps the single Store object read from the "Store" key.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreInformation implements Serializable {

    private static final long        serialVersionUID = 8205550175274317978L;
    @SerializedName("Store")
    private Store                    mStore;

    @Override
    public String toString() {
        return "StoreInformation [mStore=" + mStore + "]";
    }

    /**
     * Null when the JSON has no "Store" key.
     */
    public Store getStore() {
        return mStore;
    }

}
