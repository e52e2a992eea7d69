/*
 * Gson wrapper for the "ItemRef" array. The getter returns the stored list itself, or an immutable
 * empty list when the key was missing or null.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ItemRefList implements Serializable {

    @SerializedName("ItemRef")
    private List<ItemRef> mItemRefList;


    @Override
    public String toString() {
        return "ItemRefList [mItemRefList=" + mItemRefList + "]";
    }

    public List<ItemRef> getItemRefList() {
        return mItemRefList == null ? Collections.<ItemRef>emptyList() : mItemRefList;
    }
}
