/*
 * Holds the list of StoreRef entries that Gson reads from the "StoreRef" array of a store listing.
 */
package com.selravik.shared.stores.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreRefList implements Serializable{
    
    private static final long serialVersionUID = -5527720046923479427L;
    
    @SerializedName("StoreRef")
    private ArrayList<StoreRef> mStoreRef;
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "StoreRefList [mStoreRef=" + this.mStoreRef + "]";
    }

    /**
     * @return mStoreRef
     */
    @Nullable
    public ArrayList<StoreRef> getStoreRef() {
        // Returns the held list itself, so edits reach this object; it is null when the array was
        // absent and no list has been set.
        return this.mStoreRef;
    }
    
    /**
     * @param storeRef
     *            the mStoreRef to set
     */
    public void setStoreRef(@NonNull List<StoreRef> storeRef) {
        // Copies the argument, so later changes to the caller's list do not affect this one; a
        // null argument throws.
        this.mStoreRef = new ArrayList<>(storeRef);
    }
    
   
}
