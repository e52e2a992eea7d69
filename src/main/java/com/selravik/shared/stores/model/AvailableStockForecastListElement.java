/*
 * Gson wrapper for the JSON array under the "AvailableStockForecast" key, held as a list of
 * AvailableStockForecast entries.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableStockForecastListElement {
	@SerializedName("AvailableStockForecast")
	private List<AvailableStockForecast> mAvailableStockForecast;

	/**
	 * Returns the list Gson built, not a copy; null when the key was absent.
	 */
	public List<AvailableStockForecast> getAvailableStockForecast() {
		return mAvailableStockForecast;
	}

	@Override
	public String toString() {
		return "AvailableStockForecastListElement [mAvailableStockForecast=" + mAvailableStockForecast + "]";
	}
}
