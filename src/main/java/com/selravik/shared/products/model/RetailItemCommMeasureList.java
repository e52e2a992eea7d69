/*
 * Wraps the list of item measures under "RetailItemCommMeasure". The getter returns Gson's list
 * itself, or null when the key was missing.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemCommMeasureList {

	@SerializedName("RetailItemCommMeasure")
	private List<RetailItemCommMeasure> mRetailItemCommMeasure;

	public RetailItemCommMeasureList() {
	}

	public List<RetailItemCommMeasure> getRetailItemCommMeasure() {
		return mRetailItemCommMeasure;
	}

	@Override
	public String toString() {
		return "RetailItemCommMeasureList [mRetailItemCommMeasure=" + mRetailItemCommMeasure + "]";
	}


}
