/*
 * Gson-mapped, serializable record of the sort and filters that have been applied, each field
 * keyed by its SerializedName. Sort order and system chapter id have no setters, so only
 * deserialization fills them.
 */
package com.selravik.kompis.base.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppliedFilters implements Serializable {


	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 6616576913915977877L;

	@SerializedName("sorttype")
	private String mSortType;

	@SerializedName("sortorder")
	private int mSortOrder;

	@SerializedName("chapterid")
	private String mChapterId;

	@SerializedName("price")
	private String mPrice;

	@SerializedName("color")
	private String mColor;

	@SerializedName("systemchapterid")
	private String mSystemChapterId;

	/**
	 * Starts false and is overwritten only when buyableonline is present in the JSON.
	 */
	@SerializedName("buyableonline")
	private boolean mIsAvailableOnline = false;


	public String getSortType() {
		return mSortType;
	}

	public void setSortType(String sortType) {
		mSortType = sortType;
	}

	public int getSortOrder() {
		return mSortOrder;
	}

	public String getChapterId() {
		return mChapterId;
	}

	public void setChapterId(String ChapterId) {
		mChapterId = ChapterId;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String price) {
		mPrice = price;
	}

	public String getColor() {
		return mColor;
	}

	public void setColor(String color) {
		mColor = color;
	}

	public String getSystemChapterId() {
		return mSystemChapterId;
	}

	public boolean isAvailableOnline() {
		return mIsAvailableOnline;
	}

	public void setIsAvailableOnline(boolean isAvailableOnline) {
		mIsAvailableOnline = isAvailableOnline;
	}
}
