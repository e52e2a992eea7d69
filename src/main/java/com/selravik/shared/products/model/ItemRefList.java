/*
 * Gson target wrapping the JSON array "ItemRef" as a list of ItemRef entries.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemRefList {

    /**
     * Null when the key is absent.
     */
    @SerializedName("ItemRef")
    private List<ItemRef> mItemRefList;

    @Override
    public String toString() {
        return "ItemRefList [mItemRefList=" + mItemRefList + "]";
    }

    /**
     * @return the mItemRefList
     */
    public List<ItemRef> getItemRefList() {
        return mItemRefList;
    }

}
