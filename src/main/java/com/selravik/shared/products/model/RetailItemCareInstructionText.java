/*
 * One line of care instruction text with its sort number, filled by Gson. The sort number is the
 * only field that can be changed afterwards, through its setter.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class RetailItemCareInstructionText {
    @SerializedName("CareInstructionText")
    private String mCareInstructionText;

    /**
     * Kept as text, like the other SortNo fields in this package.
     */
    @SerializedName("SortNo")
    private String mSortNo;

    public RetailItemCareInstructionText() {
    }

    public String getCareInstructionText() {
        return mCareInstructionText;
    }

    public String getSortNo() {
        return mSortNo;
    }

    public void setSortNo(final String sortNo) {
        this.mSortNo = sortNo;
    }

    @Override
    public String toString() {
        return "RetailItemCareInstructionText [mCareInstructionText="
                + mCareInstructionText + ", mSortNo=" + mSortNo + "]";
    }


}
