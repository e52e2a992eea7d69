/*
 * Gson model of one product listing response: the items, the filters and sort options on offer,
 * and a product count. Only the item list gets a non-null default, so the filters and sort list
 * may be null. The filters can also be replaced after parsing through the setter.
 */
package com.selravik.kompis.base.browse.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.filter.model.AvailableFilters;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.sort.model.SortList;

import java.util.Collections;
import java.util.List;

public class ProductListing {

    @SerializedName("RetailItemComm")
    private List<RetailItemCommunication> mRetailItemComm;
    @SerializedName("AvailableFilters")
    private AvailableFilters mAvailablefilters;
    @SerializedName("SortAlternativeList")
    private SortList mSortList;
    /**
     * Taken as sent under ProductCount rather than computed from the item list, so nothing ties it
     * to getRetailItemComm().size(); it stays 0 when the key is absent.
     */
    @SerializedName("ProductCount")
    private int mProductCount;

    public List<RetailItemCommunication> getRetailItemComm() {
        return mRetailItemComm == null ? Collections.<RetailItemCommunication>emptyList() : mRetailItemComm;
    }

    public AvailableFilters getAvailableFilters() {
        return mAvailablefilters;
    }

    public void setAvailableFilters(AvailableFilters availableFilters) {
        mAvailablefilters = availableFilters;
    }

    public SortList getSortList() {
        return mSortList;
    }

    public int getProductCount() {
        return mProductCount;
    }
}
