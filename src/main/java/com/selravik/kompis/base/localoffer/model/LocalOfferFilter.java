/*
 * Request filter with an offer type and an index range, passed to the products service, which
 * reads these fields to build the offertype, indexfrom and indexto query parameters.
 */
package com.selravik.kompis.base.localoffer.model;

import com.google.gson.annotations.SerializedName;

/**
 * Filter to get only some items from a list of available elements
 */
public class LocalOfferFilter{

    @SerializedName("offertype")
    String mOfferType = "";

    /**
     * One-based: the products service subtracts FIRST_INDEX_POSITION before it slices its cached
     * list.
     */
    @SerializedName("indexfrom")
    int mIndexFrom;

    @SerializedName("indexto")
    int mIndexTo;

    public String getOfferType() {
        return mOfferType;
    }

    public int getIndexFrom() {
        return mIndexFrom;
    }

    public void setIndexFrom(int indexFrom) {
        mIndexFrom = indexFrom;
    }

    public int getIndexTo() {
        return mIndexTo;
    }

    public void setIndexTo(int indexTo) {
        mIndexTo = indexTo;
    }
}
