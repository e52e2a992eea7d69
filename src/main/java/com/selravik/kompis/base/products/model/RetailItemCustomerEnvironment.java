/*
 * One environment entry for a product type: a type text, a sort number kept as a string, and its
 * environment texts. Gson fills the fields and the getters only read them; a missing text list
 * comes back as an immutable empty list.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class RetailItemCustomerEnvironment implements Serializable {

	@SerializedName("ProductTypeText") private String                    mProductTypeText;
	@SerializedName("SortNo") private String                    mSortNo;
	@SerializedName("RetailItemEnvironmentTextList") private List<RetailItemEnvironmentText> mRetailItemEnvironmentTextList;

	public String getProductTypeText() {
		return mProductTypeText;
	}

	public String getSortNo() {
		return mSortNo;
	}

	/**
	 * Here the texts arrive as a plain JSON array, unlike customer material, whose parts sit
	 * inside a wrapper object.
	 */
	public List<RetailItemEnvironmentText> getRetailItemEnvironmentTextList() {
		return (mRetailItemEnvironmentTextList == null) ? Collections.<RetailItemEnvironmentText>emptyList() : mRetailItemEnvironmentTextList;
	}

	@Override public String toString() {
		return "RetailItemCustomerEnvironment [mProductTypeText=" + mProductTypeText + ", mSortNo=" + mSortNo + ", mRetailItemEnvironmentTextList=" + mRetailItemEnvironmentTextList + "]";
	}

}
