/*
 * Wraps the attachments of one child item, as referenced by RetailItemCommChild. The list is
 * whatever Gson read under "RetailItemCommAttachment", or null if that key was missing.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemCommAttachmentList {

	@SerializedName("RetailItemCommAttachment")
	private List<RetailItemCommAttachment> mRetailItemCommAttachment;

	public RetailItemCommAttachmentList() {
	}

	public List<RetailItemCommAttachment> getRetailItemCommAttachment() {
		return mRetailItemCommAttachment;
	}

	@Override
	public String toString() {
		return "RetailItemCommAttachmentList [mRetailItemCommAttachment="
				+ mRetailItemCommAttachment + "]";
	}


}
