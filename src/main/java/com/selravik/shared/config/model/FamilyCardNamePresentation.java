/*
 * Carries five boolean switches parsed from a namePresentation JSON object, keyed title, fname,
 * lname, barcode and number. Each is false when its key is absent. Only title, barcode and number
 * have setters.
 */
package com.selravik.shared.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyCardNamePresentation implements Serializable {

	private static final long serialVersionUID = -8448725850366541293L;

	@SerializedName("title")
	private boolean mTitle;

	@SerializedName("fname")
	private boolean mFname;

	@SerializedName("lname")
	private boolean mLname;

	@SerializedName("barcode")
	private boolean mBarcode;

	@SerializedName("number")
	private boolean mNumber;

	public boolean isTitle() {
		return mTitle;
	}

	public void setTitle(boolean mTitle) {
		// The parameter shadows the field, hence the this. qualifier.
		this.mTitle = mTitle;
	}

	public boolean isFname() {
		return mFname;
	}

	public boolean isLname() {
		return mLname;
	}

	public boolean isBarcode() {
		return mBarcode;
	}

	public void setBarcode(boolean mBarcode) {
		this.mBarcode = mBarcode;
	}

	public boolean isNumber() {
		return mNumber;
	}

	public void setNumber(boolean number) {
		mNumber = number;
	}
}
