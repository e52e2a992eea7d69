/*
 * Gson wrapper around the retail item prices under the RetailItemCommPrice key.
 */
package com.selravik.kompis.base.localoffer.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.products.model.RetailItemCommPrice;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

public class StorePriceList implements Serializable{

	private static final long serialVersionUID = 412167142737094219L;

	@Getter
    @SerializedName("RetailItemCommPrice")
	private List<RetailItemCommPrice> mRetailItemCommPrice;

	/**
	 * Prints the list through its own toString; concatenation gives "null" when the key was
	 * absent.
	 */
	@Override
	public String toString() {
		return "RetailItemCommPriceList [mRetailItemCommPrice="
				+ mRetailItemCommPrice
				+ "]";
	}
}
