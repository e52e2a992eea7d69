/*
 * Gson-mapped image entry that adds size, path and height to the sort number inherited from
 * RetailMedia. It builds a full URL from the stored path and reports every image as supported.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.Util;

import java.io.Serializable;

/**
 * RetailItemImage model class.
 */
public class RetailItemImage extends RetailMedia implements Serializable {

    @Expose
    @SerializedName("ImageSize")
    private String mImageSize;

    @Expose
    @SerializedName("ImageUrl")
    private String mImageUrl = null;

    @Expose
    @SerializedName("ImageHeight")
    private Float mImageHeight = null;


    public String getImageSize() {
        return mImageSize;
    }

    @Override
    public String getImageUrl() {
        // A null path stays null; otherwise the path goes through Util.formatURL and a fixed host
        // prefix is put in front of the result.
        return mImageUrl == null ? null : "https://media.store.example" + Util.formatURL((mImageUrl));
    }

    public float getImageHeight(){
        // A missing height is unboxed as 0 instead of throwing, so callers cannot tell an absent
        // value from a real zero.
        return mImageHeight != null ? mImageHeight : 0;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

}
