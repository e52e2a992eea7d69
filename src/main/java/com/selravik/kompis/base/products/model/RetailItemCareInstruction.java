/*
 * Models one care instruction block that Gson fills from the keys named in each SerializedName: a
 * header, product type text, a sort number and a nested list of instruction texts. The class has
 * no setters or explicit constructor, so only deserialization fills these fields. When the key was
 * absent, the text-list getter substitutes an empty list object, so callers can chain into its
 * text list without checking for null.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Captures care instruction of a {@link Product}.<br>
 * <b>&lt;xsd:complexType name="RetailItemCareInstruction"&gt;</b>
 */
public class RetailItemCareInstruction implements Serializable {

    @SerializedName("CareInstructionHeader")
    private String mCareInstructionHeader;

    @SerializedName("ProductTypeText")
    private String mProductTypeText;

    /**
     * Kept as the raw string from the JSON; nothing here parses it as a number.
     */
    @SerializedName("SortNo")
    private String mSortNo;

    @SerializedName("RetailItemCareInstructionTextList")
    private RetailItemCareInstructionTextList mRetailItemCareInstructionTextList;

    public String getCareInstructionHeader() {
        return mCareInstructionHeader;
    }

    public String getProductTypeText() {
        return mProductTypeText;
    }

    public String getSortNo() {
        return mSortNo;
    }

    /**
     * When the key was missing, a new empty wrapper is built on every call and never stored, and
     * its own getter then yields an immutable empty list; toString below still prints the raw
     * field, which shows null in that case.
     */
    public RetailItemCareInstructionTextList getRetailItemCareInstructionTextList() {
        return mRetailItemCareInstructionTextList == null
                ? new RetailItemCareInstructionTextList()
                : mRetailItemCareInstructionTextList;
    }

    @Override
    public String toString() {
        return "RetailItemCareInstruction [mCareInstructionHeader=" + mCareInstructionHeader
                + ", mProductTypeText=" + mProductTypeText
                + ", mSortNo=" + mSortNo
                + ", mRetailItemCareInstructionTextList=" + mRetailItemCareInstructionTextList
                + "]";
    }
}
