/*
 * Pairs one line of care instruction text with its sort number. Gson fills both from the keys
 * CareInstructionText and SortNo, and the class exposes them read-only. It is the element type of
 * the text list that a care instruction holds.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Captures the care instruction text associated with an {@link Product}.<br>
 * <b>&lt;xsd:complexType name="RetailItemCareInstructionText"&gt;</b>
 */
public class RetailItemCareInstructionText implements Serializable {

    @SerializedName("SortNo")
    private String mSortNo;

    @SerializedName("CareInstructionText")
    private String mCareInstructionText;

    public String getCareInstructionText() {
        return mCareInstructionText;
    }

    public String getSortNo() {
        return mSortNo;
    }

    @Override
    public String toString() {
        return "RetailItemCareInstructionText [mCareInstructionText="
                + mCareInstructionText
                + ", mSortNo="
                + mSortNo
                + "]";
    }

}
