/*
 * Holds the store list that Gson reads for a digital ticket entry, returned unchanged by
 * getStoreList.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DigitalTicket implements Serializable {

	@SerializedName (value = "storeList")
	private List<String> mStoreList;

	public List<String> getStoreList() {
		return mStoreList;
	}
}
