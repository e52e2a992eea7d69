/*
 * Gson model that pairs a part's text with its material text and a sort number; each of the three
 * stays null when its key is absent from the JSON.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents info for a product's materials.
 */
public class RetailItemPartMaterial {

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("PartText")
    private String mPartText;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("MaterialText")
    private String mMaterialText;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("SortNo")
    private String mSortNo;

    public String getPartText() {
        return mPartText;
    }

    public String getMaterialText() {
        return mMaterialText;
    }

    public String getSortNo() {
        return mSortNo;
    }

    /**
     * The sort number is the only field with a setter, so it can be changed after Gson has filled
     * the object.
     */
    public void setSortNo(String sortNo) {
        this.mSortNo = sortNo;
    }

    @Override
    public String toString() {
        return "RetailItemPartMaterial [PartText=" + mPartText + ", MaterialText=" + mMaterialText + ", SortNo="
                + mSortNo + "]";
    }

}
