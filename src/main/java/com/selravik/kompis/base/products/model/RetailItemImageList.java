package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * RetailItemImageList model class.
 */
public class RetailItemImageList implements Serializable {

    @SerializedName("RetailItemImage")
    private List<RetailItemImage> mRetailItemImage;


    public List<RetailItemImage> getRetailItemImage() {
        // Absent JSON list becomes an immutable empty list; callers may iterate safely but not
        // modify it.
        return mRetailItemImage == null ? Collections.<RetailItemImage>emptyList() : mRetailItemImage;
    }


    @Override
    public String toString() {
        return "RetailItemImageList [RetailItemImage=" + mRetailItemImage
                + "]";
    }

}
