/*
 * Summary entry for one bag in a bag list: name, id, customer id, item count as text, and the
 * nested detail with the full bag. ShoppingBags checks the count before using the detail.
 */
package com.selravik.shared.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingBagRef implements Serializable {

	@SerializedName("BagName")
	private  String mBagName;

	@SerializedName("BagId")
	private  String mBagId;

	@SerializedName("CustomerId")
	private  String mCustomerId;

	/**
	 * Kept as text; ShoppingBags parses it with Double.parseDouble and truncates, so "2.5" counts
	 * as 2, and skips the entry when it is null, unparsable or negative.
	 */
	@SerializedName("NoOfItems")
	private  String mNoOfItems;

	@SerializedName("BagDetail")
	private  BagDetail mBagDetail;

	public BagDetail getBagDetail() {
		return mBagDetail;
	}

    @Nullable
    public String getBagId() {
        return mBagId;
    }

    @Nullable
    public String getCustomerId() {
        return mCustomerId;
    }

    @Nullable
    public String getBagName() {
        return mBagName;
    }

    @Nullable
    public String getNoOfItems() {
        return mNoOfItems;
    }

    @Override
    public String toString() {
        return "ShoppingBagRef{" +
                "mBagDetail=" + mBagDetail +
                ", mBagId='" + mBagId + '\'' +
                ", mCustomerId='" + mCustomerId + '\'' +
                ", mBagName='" + mBagName + '\'' +
                ", mNoOfItems='" + mNoOfItems + '\'' +
                '}';
    }
}
