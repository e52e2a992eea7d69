/*
 * Identifies an item by type and number, both read as strings from the ItemType and ItemNo keys.
 * Unlike its neighbours, it does not implement Serializable.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for ItemKey  object.
 */
public class ItemKey   {

    /**
     * ItemType of APIReponse
     */
    @SerializedName("ItemType")
    private String mItemType;
    /**
     * ItemNo of APIReponse
     */
    @SerializedName("ItemNo")
    private String mItemNo;

    public ItemKey() {super();}

    public String getItemType() {
        return mItemType;
    }

    public String getItemNo() {
        return mItemNo;
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "ItemKey [mItemType=" + mItemType + ", mItemNo=" + mItemNo + "]";
    }

    /**
     * Only the number has a setter, so the item type can be set only through deserialization.
     */
    public void setItemNo(String mItemNo) {
        this.mItemNo = mItemNo;
    }
}
