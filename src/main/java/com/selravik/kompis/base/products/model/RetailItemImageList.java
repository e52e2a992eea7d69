/*
 * Gson-mapped wrapper for the images under the "RetailItemImage" key. It also has a static helper
 * that splits any image list into groups keyed by size label.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RetailItemImageList model class.
 */
public class RetailItemImageList implements Serializable {

    @SerializedName("RetailItemImage")
    private List<RetailItemImage> mRetailItemImage;


    public List<RetailItemImage> getRetailItemImage() {
        // An absent key gives the immutable empty list, so the result is never null but may not be
        // modified.
        return mRetailItemImage == null ? Collections.<RetailItemImage>emptyList() : mRetailItemImage;
    }


    @Override
    public String toString() {
        return "RetailItemImageList [RetailItemImage=" + mRetailItemImage
                + "]";
    }


    /**
     * Groups images by their size label, keeping feed order within each group; images without a
     * size are dropped.
     */
    public static Map<String, List<RetailItemImage>> getFilteredRetailItemImage(final List<RetailItemImage> imageList) {
        // The HashMap keeps no key order, so groups come back in no fixed order even though each
        // group keeps feed order.
        Map<String, List<RetailItemImage>> filterImageList = new HashMap<>();
        // imageList must not be null, and a null element would throw when its size is read.
        for (RetailItemImage temp : imageList) {
            // Null or empty size labels are skipped, so those images appear in no group.
            if (!TextUtils.isEmpty(temp.getImageSize())) {
                if (!filterImageList.containsKey(temp.getImageSize())) {
                    // The first image of a size creates its bucket. For sizes S1, S2, S1, "", the
                    // result is S1 holding the first and third images and S2 holding the second.
                    filterImageList.put(temp.getImageSize(), new ArrayList<>());
                }
                filterImageList.get(temp.getImageSize()).add(temp);
            }
        }
        return filterImageList;
    }
}
