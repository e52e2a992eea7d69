package com.selravik.shared.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.io.Serializable;

/**
 * Gson model of one item in a bag; quantity is kept as text.
 */
public class ShoppingBagItem implements Serializable {

	private static final long serialVersionUID = 1662223134431809905L;

	@SerializedName("ItemNo")
	private String mItemNo;

	@SerializedName("ItemType")
	private String mItemType;

	@SerializedName("SalesOrderQtyType")
	private String mSalesOrderQtyType;

	@SerializedName("ItemQty")
	private String mItemQty;

	/**
	 * Only set by Gson; the constructor leaves it null.
	 */
	@SerializedName("RetailItemComm")
	private RetailItemCommunication mRetailItemCommunication;

    /**
     * Create a new ShoppingBagItem instance.
     * @param itemNo itemNo
     * @param quantity quantity of product
     * @param itemType product type
     * @param SalesOrderQtyType sales order quantity type
     */
    public ShoppingBagItem(@Nullable final String itemNo,
                           @Nullable final String quantity,
                           @Nullable final String itemType,
                           @Nullable final String SalesOrderQtyType) {
        // All values are stored as passed, including nulls.
        mItemNo = itemNo;
        mItemQty = quantity;
        mItemType = itemType;
        mSalesOrderQtyType = SalesOrderQtyType;
    }

    /**
     * Get item no of product.
     * @return item no of product.
     */
    @Nullable
    public String getItemNo() {
        return mItemNo;
    }

    /**
     * Get quantity of product.
     * @return quantity of product.
     */
    @Nullable
    public String getItemQty() {
        return mItemQty;
    }

    /**
     * Set quantity of product.
     * @param quantity quantity of product.
     */
    public void setItemQty(final String quantity) {
        mItemQty = quantity;
    }

    /**
     * get RetailItemCommunication instance of product.
     * @return RetailItemCommunication instance of product.
     */
    @Nullable
    public RetailItemCommunication getRetailItemCommunication() {
        return mRetailItemCommunication;
    }

    @Override
    public boolean equals(Object object) {
        // Identity counts as equal, so the same instance is equal even with a null item number.
        boolean result = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass()) {
                result = false;
            } else {
                ShoppingBagItem other = (ShoppingBagItem) object;
                // Equality depends only on item number; two items differing in quantity or type
                // are equal, and two with null item numbers are equal.
                if (mItemNo != null) {
                    result = mItemNo.equals(other.mItemNo);
                } else if (other.mItemNo != null) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Matches equals: same item number, same hash; null item number hashes to 0.
        return mItemNo != null ? mItemNo.hashCode() : 0;
    }
}
