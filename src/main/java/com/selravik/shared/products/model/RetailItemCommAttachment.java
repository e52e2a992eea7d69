/*
 * An attachment entry with a type, a path and a sort number, read from JSON. The stored value is
 * only a path; getAttachmentUrl turns it into a full address by putting a fixed host in front of
 * it.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class RetailItemCommAttachment {

	@SerializedName("AttachmentType")
	private String mAttachmentType;

	@SerializedName("AttachmentUrl")
	private String mAttachmentUrl;

	@SerializedName("SortNo")
	private String mSortNo;

	public RetailItemCommAttachment() {
	}

	public String getAttachmentType() {
		return mAttachmentType;
	}

	/**
	 * The host is added on each call, and the stored field keeps the bare path, which is what
	 * toString shows.
	 */
	public String getAttachmentUrl() {
		return "http://www.furniture-store.example" + mAttachmentUrl;
	}

	public String getSortNo() {
		return mSortNo;
	}

	public void setSortNo(final String sortNo) {
		this.mSortNo = sortNo;
	}


	@Override
	public String toString() {
		return "RetailItemCommAttachment [mAttachmentType=" + mAttachmentType
				+ ", mAttachmentUrl=" + mAttachmentUrl + ", mSortNo=" + mSortNo
				+ "]";
	}


}
