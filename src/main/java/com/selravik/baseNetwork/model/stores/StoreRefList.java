/*
 * Java-serializable wrapper for the store references read from the "StoreRef" array.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreRefList implements Serializable {

    private static final long    serialVersionUID = -5527720046923479427L;

    /**
     * The field is declared as an ArrayList, so Gson and the setter both store an ArrayList.
     */
    @SerializedName("StoreRef")
    private ArrayList<StoreRef>    mStoreRef;

    @Override
    public String toString() {
        return "StoreRefList [mStoreRef=" + mStoreRef + "]";
    }

    @Nullable
    public ArrayList<StoreRef> getStoreRef() {
        return mStoreRef;
    }

    /**
     * The input is copied into a new ArrayList, so later changes to the caller's list do not reach
     * this object; a null argument throws from the ArrayList constructor.
     */
    public void setStoreRef(@NonNull List<StoreRef> mStoreRef) {
        this.mStoreRef = new ArrayList<>(mStoreRef);
    }
}
