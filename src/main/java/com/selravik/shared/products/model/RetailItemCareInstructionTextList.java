/*
 * Holds the instruction texts that a RetailItemCareInstruction nests under its
 * "RetailItemCareInstructionTextList" key. The getter hands out Gson's list directly, or null when
 * the JSON omitted it.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemCareInstructionTextList {
	@SerializedName("RetailItemCareInstructionText")
	private List<RetailItemCareInstructionText> mRetailItemCareInstructionText;

	public RetailItemCareInstructionTextList() {
	}

	public List<RetailItemCareInstructionText> getRetailItemCareInstructionText() {
		return mRetailItemCareInstructionText;
	}

	@Override
	public String toString() {
		return "RetailItemCareInstructionTextList [mRetailItemCareInstructionText="
				+ mRetailItemCareInstructionText + "]";
	}


}
