/*
 * One material entry for a product type, parsed by Gson: a type text, a sort number kept as a
 * string, and a wrapper of part materials.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetailItemCustomerMaterial implements Serializable {

	@SerializedName("ProductTypeText") private String                    mProductTypeText;
	@SerializedName("SortNo") private String                    mSortNo;
	@SerializedName("RetailItemPartMaterialList") private RetailItemPartMaterialList mRetailItemPartMaterialList;

	public String getProductTypeText() {
		return mProductTypeText;
	}

	public String getSortNo() {
		return mSortNo;
	}

	/**
	 * A missing wrapper is replaced by a new empty one on each call and is not stored, so any
	 * change made to it is lost.
	 */
	public RetailItemPartMaterialList getRetailItemPartMaterialList() {
		return mRetailItemPartMaterialList == null ? new RetailItemPartMaterialList() : mRetailItemPartMaterialList;
	}

	@Override public String toString() {
		return "RetailItemCustomerMaterial [mProductTypeText=" + mProductTypeText + ", mSortNo=" + mSortNo + ", mRetailItemPartMaterialList=" + mRetailItemPartMaterialList + "]";
	}

}
