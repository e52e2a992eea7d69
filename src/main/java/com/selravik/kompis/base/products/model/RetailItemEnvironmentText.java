/*
 * A single environment text and its sort number, both kept as strings as Gson parsed them and read
 * through plain getters.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetailItemEnvironmentText implements Serializable {

	@SerializedName("EnvironmentText") private String mEnvironmentText;
	@SerializedName("SortNo") private String          mSortNo;

	public String getEnvironmentText() {
		return mEnvironmentText;
	}

	public String getSortNo() {
		return mSortNo;
	}

	@Override public String toString() {
		return "RetailItemEnvironmentText [mEnvironmentText=" + mEnvironmentText + ", mSortNo=" + mSortNo + "]";
	}

}
