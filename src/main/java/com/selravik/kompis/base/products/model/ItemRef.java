/*
 * References one item by type, number and URL as read from JSON. Equality and hashing use only the
 * item number.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemRef implements Serializable {

    @SerializedName("ItemType")
    private String mItemType;

    @SerializedName("ItemNo")
    private String mItemNo;

    @SerializedName("ItemUrl")
    private String mItemURI;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemRef that = (ItemRef) o;

        // Type and URL are ignored, so refs with ItemNo "123" but different ItemType are equal and
        // collapse into one entry in a HashSet. Two refs with null numbers are also equal.
        return mItemNo != null ? mItemNo.equals(that.mItemNo) : that.mItemNo == null;

    }

    @Override
    public int hashCode() {
        // Hashes only the item number, which matches equals. A null number hashes to 0.
        return mItemNo != null ? mItemNo.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ItemRef [mItemType=" + mItemType + ", mItemNo=" + mItemNo + ", mItemURI=" + mItemURI + "]";
    }

    public String getItemType() {
        return mItemType;
    }

    public String getItemNo() {
        return mItemNo;
    }
}
