package com.selravik.shared.browse.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.util.List;

/**
 * 
 * Model Class for Retail Item Communication List
 * 
 */
public class RetailItemCommList {
	
	/**
	 * Gson reads the "RetailItemComm" array into this list; null when the key is missing.
	 */
	@SerializedName("RetailItemComm")
	private List<RetailItemCommunication> mRetailItemComm;

	/**
	 * Returns instance of {@link RetailItemCommList#mRetailItemComm}
	 * 
	 * @return mRetailItemComm
	 */
	public List<RetailItemCommunication> getRetailItemComm() {
		return mRetailItemComm;
	}

	/**
	 * Sets {@link RetailItemCommList#mRetailItemComm}
	 * 
	 * @param mRetailItemCommunication
	 */
	public void setRetailItemComm(List<RetailItemCommunication> mRetailItemCommunication) {
		// Stores the caller's list itself, so later changes by the caller show through here.
		this.mRetailItemComm = mRetailItemCommunication;
	}
}
