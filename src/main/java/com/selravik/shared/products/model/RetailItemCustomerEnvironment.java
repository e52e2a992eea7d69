/*
 * Maps one customer-environment entry: a product type text, a string sort number and a list of
 * environment texts, each with its own sort number. The getters return parsed values unchanged,
 * and setSortNo overwrites the parsed order.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * RetailItemCustomerEnvironment POJO class
 *
 */
public class RetailItemCustomerEnvironment {

    @SerializedName("ProductTypeText")
    private String mProductTypeText;

    @SerializedName("SortNo")
    private String mSortNo;

    /**
     * Unlike the material entry, whose parts sit in a wrapper object, these texts map straight to
     * a JSON array.
     */
    @SerializedName("RetailItemEnvironmentTextList")
    private List<RetailItemEnvironmentText> mRetailItemEnvironmentTextList;

    public String getProductTypeText() {
        return mProductTypeText;
    }

    public String getSortNo() {
        return mSortNo;
    }

    public void setSortNo(String mSortNo) {
        this.mSortNo = mSortNo;
    }

    public List<RetailItemEnvironmentText> getRetailItemEnvironmentTextList() {
        return mRetailItemEnvironmentTextList;
    }

    @Override
    public String toString() {
        return "RetailItemCustomerEnvironment [mProductTypeText="
                + mProductTypeText + ", mSortNo=" + mSortNo
                + ", mRetailItemEnvironmentTextList="
                + mRetailItemEnvironmentTextList + "]";
    }

}
