/*
 * Maps one customer-material entry with a product type text, a string sort number and a wrapper
 * for its part materials. The getters return parsed values unchanged, and setSortNo replaces the
 * parsed order.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

/**
 * RetailItemCustomerMaterial POJO class
 *
 */
public class RetailItemCustomerMaterial {

    @SerializedName("ProductTypeText")
    private String mProductTypeText;

    @SerializedName("SortNo")
    private String mSortNo;

    /**
     * Kept as a wrapper object, so callers reach the part list through it rather than directly;
     * the wrapper itself may be null.
     */
    @SerializedName("RetailItemPartMaterialList")
    private RetailItemPartMaterialList mRetailItemPartMaterialList;

    public String getProductTypeText() {
        return mProductTypeText;
    }

    public String getSortNo() {
        return mSortNo;
    }

    public void setSortNo(String mSortNo) {
        this.mSortNo = mSortNo;
    }

    public RetailItemPartMaterialList getRetailItemPartMaterialList() {
        return mRetailItemPartMaterialList;
    }

    @Override
    public String toString() {
        return "RetailItemCustomerMaterial [mProductTypeText="
                + mProductTypeText + ", mSortNo=" + mSortNo
                + ", mRetailItemPartMaterialList="
                + mRetailItemPartMaterialList + "]";
    }

}
