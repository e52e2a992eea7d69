/*
 * Gson model for one stock-availability forecast entry: each @SerializedName maps a JSON key onto
 * a private field, and the getters only read them back. Every value, including the stock amount
 * and the time, stays a raw String that callers must parse themselves.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

public class AvailableStockForecast {

	@SerializedName("AvailableStockType")
	private String mAvailableStockType;

	@SerializedName("ValidDateTime")
	private String mValidDateTime;

	@SerializedName("ValidDateTimeUnit")
	private String mValidDateTimeUnit;

	@SerializedName("AvailableStock")
	private String mAvailableStock;

	@SerializedName("InStockProbabilityCode")
	private String mInstockProbabilityCode;

	public String getAvailableStockType() {
		return mAvailableStockType;
	}

	public String getValidDateTime() {
		return mValidDateTime;
	}

	public String getValidDateTimeUnit() {
		return mValidDateTimeUnit;
	}

	public String getAvailableStock() {
		return mAvailableStock;
	}

	public String getInstockProbabilityCode() {
		return mInstockProbabilityCode;
	}

	@Override
	public String toString() {
		// Prints the m-prefixed field names rather than the JSON keys; any key Gson did not find
		// prints as null.
		return "AvailableStockForecast [mAvailableStockType=" + mAvailableStockType + ", mValidDateTime="
				+ mValidDateTime + ", mValidDateTimeUnit="
				+ mValidDateTimeUnit + ", mAvailableStock=" + mAvailableStock + ", mInstockProbabilityCode=" + mInstockProbabilityCode + "]";
	}

}
