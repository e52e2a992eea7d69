/*
 * Holds a quantity and its item type as two strings. Gson reads and writes them under the JSON
 * keys itemType and quantity, and the class is marked deprecated. The constructor sets both
 * values, and afterwards only the quantity can be changed. toString prints both values for
 * logging.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class Quantity implements Serializable {

    @SerializedName("itemType")
    private String mItemQuantityType;

    @SerializedName("quantity")
    private String mQuantity;

    public String getQuantity() {
        return mQuantity;
    }

    public Quantity(String itemQuantityType, String quantity) {
        mItemQuantityType = itemQuantityType;
        mQuantity = quantity;
    }

    public String getItemType() {
        return mItemQuantityType;
    }

    public void setQuantity(String quantity) {
        mQuantity = quantity;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("Quantity [mItemQuantityType=").append(mItemQuantityType)
                .append(", mQuantity=").append(mQuantity)
                .append("]")
                .toString();
    }
}
