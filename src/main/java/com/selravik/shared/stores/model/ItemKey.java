/*
 * Item number and type from the JSON; unlike most model classes here it is not Serializable, and
 * its item number can be replaced through setItemNo.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

public class ItemKey {
    
    @SerializedName("ItemType")
    private String mItemType;

    @SerializedName("ItemNo")
    private String mItemNo;

    public String getItemType() {
        return mItemType;
    }

    public String getItemNo() {
        return mItemNo;
    }

    public void setItemNo(final String itemNo) {
        this.mItemNo = itemNo;
    }

    @Override
    public String toString() {
        return "ItemKey [mItemType=" + mItemType + ", mItemNo=" + mItemNo + "]";
    }

}
