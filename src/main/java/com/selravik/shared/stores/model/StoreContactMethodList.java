/*
 * Wraps the JSON array under "StoreContactMethod" as a list of StoreContactMethod objects, which
 * Gson fills and toString prints through each element's own toString.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreContactMethodList implements Serializable {
    
    private static final long serialVersionUID = -7040144894279450318L;
    
    @SerializedName("StoreContactMethod")
    private List<StoreContactMethod> mStoreContactMethods;
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "StoreContactMethodList [mStoreContactMethod=" + this.mStoreContactMethods + "]";
    }

    /**
     * Returns the held list itself, so changes to it show in this object; it is null when the key
     * was absent.
     */
    public List<StoreContactMethod> getStoreContactMethod() {
        return mStoreContactMethods;
    }
}
