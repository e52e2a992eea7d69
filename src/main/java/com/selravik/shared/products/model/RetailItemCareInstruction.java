/*
 * A Gson-mapped care instruction for one product type: a header, the product type text, a nested
 * list of instruction texts and a sort number. Only the sort number has a setter; the other fields
 * are filled from JSON and read back unchanged.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class RetailItemCareInstruction {
	@SerializedName("CareInstructionHeader")
	private String mCareInstructionHeader;

	@SerializedName("ProductTypeText")
	private String mProductTypeText;

	@SerializedName("RetailItemCareInstructionTextList")
	private RetailItemCareInstructionTextList mRetailItemCareInstructionTextList;

	/**
	 * The sort number is kept as a String, so comparing it as text would place "10" before "9".
	 */
	@SerializedName("SortNo")
	private String mSortNo;

	public RetailItemCareInstruction() {
	}

	public String getCareInstructionHeader() {
		return mCareInstructionHeader;
	}

	public String getProductTypeText() {
		return mProductTypeText;
	}

	public String getSortNo() {
		return mSortNo;
	}

	public void setSortNo(final String sortNo) {
		this.mSortNo = sortNo;
	}

	public RetailItemCareInstructionTextList getRetailItemCareInstructionTextList() {
		return mRetailItemCareInstructionTextList;
	}

	@Override
	public String toString() {
		return "RetailItemCareInstruction [mCareInstructionHeader=" + mCareInstructionHeader
				+ ", mProductTypeText=" + mProductTypeText + ", mSortNo=" + mSortNo
				+ ", mRetailItemCareInstructionTextList=" + mRetailItemCareInstructionTextList
				+ "]";
	}
}
