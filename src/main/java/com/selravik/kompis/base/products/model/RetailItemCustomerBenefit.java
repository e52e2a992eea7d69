/*
 * A single customer benefit parsed by Gson: its text and a sort number, both kept as strings,
 * exposed through read-only getters and printed together by toString.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetailItemCustomerBenefit implements Serializable {

	@SerializedName("CustomerBenefitText") private String mCustomerBenefitText;
	@SerializedName("SortNo") private String mSortNo;

	public String getCustomerBenefitText() {
		return mCustomerBenefitText;
	}

	public String getSortNo() {
		return mSortNo;
	}

	@Override public String toString() {
		return "RetailItemCustomerBenefit [mCustomerBenefitText=" + mCustomerBenefitText + ", mSortNo=" + mSortNo + "]";
	}
}
