/*
 * Response-side item, filled by Gson from the ShoppingBagItem entries of a section's item list,
 * whose identity rests on the item number alone.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

public class ShoppingBagItem {

    @SerializedName("RetailItemComm")
    private RetailItemCommunication mRetailItemCommunication;

    @SerializedName("ItemNo")
    private String mItemNo;

    @SerializedName("ItemQty")
    private String mItemQty;

    @SerializedName("ItemType")
    private String mItemType;

    @SerializedName("SalesOrderQtyType")
    private String mSalesOrderQtyType;

    public String getItemNo() {
        return mItemNo;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getItemQty() {
        return mItemQty;
    }

    public RetailItemCommunication getRetailItemCommunication() {
        return mRetailItemCommunication;
    }

    /**
     * Only ItemNo decides equality, while quantity, type and retail data are ignored, so the same
     * item with two quantities counts as equal. Two items whose numbers are both null are equal.
     */
    @Override
    public boolean equals(final Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a base
        // instance.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final ShoppingBagItem that = (ShoppingBagItem) o;

        if (mItemNo != null) {
            result = mItemNo.equals(that.mItemNo);
        } else if (that.mItemNo != null) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal items land in the same hash
        // bucket; a null number hashes to 0.
        return mItemNo != null ? mItemNo.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ShoppingBagItem{" +
                "mRetailItemCommunication=" + mRetailItemCommunication +
                ", mItemNo='" + mItemNo + '\'' +
                ", mItemQty='" + mItemQty + '\'' +
                ", mItemType='" + mItemType + '\'' +
                ", mSalesOrderQtyType='" + mSalesOrderQtyType + '\'' +
                '}';
    }
}
