/*
 * Maps one customer-benefit entry from JSON, holding its text and sort number, both kept as
 * strings. setSortNo lets client code overwrite the parsed order value, and toString prints both
 * fields.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class RetailItemCustomerBenefit {

    @SerializedName("CustomerBenefitText")
    private String mCustomerBenefitText;

    @SerializedName("SortNo")
    private String mSortNo;

    public String getCustomerBenefitText() {
        return mCustomerBenefitText;
    }

    public String getSortNo() {
        return mSortNo;
    }

    public void setSortNo(String mSortNo) {
        this.mSortNo = mSortNo;
    }

    @Override
    public String toString() {
        return "RetailItemCustomerBenefit [mCustomerBenefitText="
                + mCustomerBenefitText + ", mSortNo=" + mSortNo + "]";
    }


}
