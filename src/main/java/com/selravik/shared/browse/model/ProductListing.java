/*
 * Gson model of a product-list response that extends BaseResponse. It adds available filters, sort
 * alternatives, a product count and the retail item list, and getErrorCode exposes the inherited
 * status code.
 */
package com.selravik.shared.browse.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;
import com.selravik.shared.filter.model.AvailableFilters;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.sort.model.SortList;

import java.util.Collections;
import java.util.List;

public class ProductListing  extends BaseResponse {
    @SerializedName("AvailableFilters")
    private AvailableFilters mAvailablefilters;

    @SerializedName("RetailItemComm")
    private List<RetailItemCommunication> mRetailItemComm;

    @SerializedName("SortAlternativeList")
    private SortList mSortList;

    /**
     * Stays 0 when the JSON omits ProductCount.
     */
    @SerializedName("ProductCount")
    private int mProductCount;

    public
    @NonNull
    List<RetailItemCommunication> getRetailItemComm() {
        // If the key is absent this returns an immutable empty list. Callers can iterate without a
        // null check, but adding to the result throws.
        return mRetailItemComm == null ? Collections.<RetailItemCommunication>emptyList() : mRetailItemComm;
    }

    public void setRetailItemComm(@NonNull List<RetailItemCommunication> retailItemComm) {
        mRetailItemComm = retailItemComm;
    }

    public AvailableFilters getAvailableFilters() {
        return mAvailablefilters;
    }

    /** The forms the product list screens call. */
    public AvailableFilters getmAvailablefilters() {
        return mAvailablefilters;
    }

    /**
     * Returns BaseResponse's getStatusCode under another name.
     */
    public int getErrorCode() {
        return getStatusCode();
    }

    public void setAvailableFilters(AvailableFilters availablefilters) {
        mAvailablefilters = availablefilters;
    }


    public SortList getSortList() {
        return mSortList;
    }

    public int getProductCount() {
        return mProductCount;
    }
}
