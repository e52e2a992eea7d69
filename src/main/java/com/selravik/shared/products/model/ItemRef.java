/*
 * Gson target for an item reference (type, number and URL). Equality and hashing use only the item
 * number.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class ItemRef {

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

        ItemRef itemRef = (ItemRef) o;


        // Refs with the same number are equal even if their type or URL differs, and two null
        // numbers are equal.
        return mItemNo != null ? mItemNo.equals(itemRef.mItemNo) : itemRef.mItemNo == null;

    }

    @Override
    public int hashCode() {
        // Null numbers hash to 0, which matches equals.
        return mItemNo != null ? mItemNo.hashCode() : 0;
    }


    @Override
    public String toString() {
        return "ItemRef [mItemType=" + mItemType + ", mItemNo=" + mItemNo + ", mItemURI=" + mItemURI + "]";
    }

    /**
     * Gets itemType.
     *
     * @return the itemType
     */
    public String getItemType() {
        return mItemType;
    }

    public String getItemNo() {
        return mItemNo;
    }

    /**
     * Sets the ItemNo.
     *
     * @param itemNo holds the ItemNo value.
     */

    public void setItemNo(String itemNo) {
        // Changing the number changes the hash code, so a ref already stored in a HashSet or used
        // as a HashMap key cannot be found there afterwards.
        this.mItemNo = itemNo;
    }

    /**
     * @return the itemURI
     */
    public String getItemURI() {
        return mItemURI;
    }

}
