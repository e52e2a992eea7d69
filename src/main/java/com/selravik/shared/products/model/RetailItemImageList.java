/*
 * Gson wrapper for the product image array, plus a static helper that sorts images into lists
 * keyed by their size string.
 */
package com.selravik.shared.products.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of product images.
 */
public class RetailItemImageList {

    @SerializedName("RetailItemImage")
    private List<RetailItemImage> mRetailItemImage;

    public List<RetailItemImage> getRetailItemImage() {
        return mRetailItemImage;
    }

    /**
     * Groups images by getImageSize, keeping input order within each group, and drops images whose
     * size is null or empty. For example sizes S1, S2, S1 give S1 with the first and third image
     * and S2 with the second. The result is a HashMap, so key order is undefined. imageList and
     * its elements must not be null.
     */
    public static Map<String, List<RetailItemImage>> getFilteredRetailItemImage(final List<RetailItemImage>
            imageList) {
        Map<String, List<RetailItemImage>> filterImageList = new HashMap<>();
        for (RetailItemImage temp : imageList) {

            if (!TextUtils.isEmpty(temp.getImageSize())) {
                if (filterImageList.get(temp.getImageSize()) != null) {
                    filterImageList.get(temp.getImageSize()).add(temp);
                } else {
                    List<RetailItemImage> list = new ArrayList<>();
                    list.add(temp);
                    filterImageList.put(temp.getImageSize(), list);
                }

            }
        }

        return filterImageList;
    }

    @Override
    public String toString() {

        return "RetailItemImageList [RetailItemImage=" + mRetailItemImage + "]";
    }
}
