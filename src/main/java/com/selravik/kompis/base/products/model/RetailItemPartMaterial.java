/*
 * Gson-mapped record of one part-and-material pair with its sort key, all kept as raw strings.
 * Each getter returns null for a key the feed left out.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class RetailItemPartMaterial.java
 */
public class RetailItemPartMaterial implements Serializable {

    @SerializedName("PartText")
    private String mPartText;

    @SerializedName("MaterialText")
    private String mMaterialText;

    /**
     * The sort key stays text, so any ordering done on it directly compares characters rather than
     * numbers.
     */
    @SerializedName("SortNo")
    private String mSortNo;

    /**
     * @return the mPartText
     */
    public String getPartText() {
        return mPartText;
    }

    /**
     * @return the mMaterialText
     */
    public String getMaterialText() {
        return mMaterialText;
    }

    /**
     * @return the mSortNo
     */
    public String getSortNo() {
        return mSortNo;
    }

    @Override
    public String toString() {
        return "RetailItemPartMaterial [PartText=" + mPartText + ", MaterialText=" + mMaterialText + ", SortNo=" + mSortNo
                + "]";
    }
}
