/*
 * Java-serializable wrapper for the array of contact methods read from the "StoreContactMethod"
 * key.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreContactMethodList implements Serializable {

    private static final long           serialVersionUID = -7040144894279450318L;

    @SerializedName("StoreContactMethod")
    private List<StoreContactMethod>    mStoreContactMethods;

    @Override
    public String toString() {
        return "StoreContactMethodList [mStoreContactMethod=" + mStoreContactMethods + "]";
    }

    /**
     * The getter name is singular, but it returns the whole list, which is null when the key is
     * absent.
     */
    public List<StoreContactMethod> getStoreContactMethod() {
        return mStoreContactMethods;
    }
}
