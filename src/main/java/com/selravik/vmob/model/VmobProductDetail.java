/*
 * Gson model of one tag lookup answer. It adds four string fields to those of BaseResponse, and
 * each getter returns null when the answer left its field out.
 */
package com.selravik.vmob.model;

import com.google.gson.annotations.SerializedName;

/**
 * The details of a scanned or NFC tag: the market it belongs to, its type ("Informational" for a
 * product, otherwise inspiration content) and the product or content it points to.
 */
public class VmobProductDetail extends BaseResponse {

    @SerializedName("market")
    private String mMarket;

    @SerializedName("type")
    private String mType;

    @SerializedName("productId")
    private String mProductId;

    @SerializedName("contentId")
    private String mContentId;

    public String getMarket() {
        return mMarket;
    }

    public String getType() {
        return mType;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getContentId() {
        return mContentId;
    }
}
