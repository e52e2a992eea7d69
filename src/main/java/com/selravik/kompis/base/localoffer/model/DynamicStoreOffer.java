/*
 * Gson-bound wrapper that holds a store offer's price list, read from the StorePriceList key, with
 * a Lombok getter.
 */
package com.selravik.kompis.base.localoffer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;

public class DynamicStoreOffer implements Serializable {

	private static final long serialVersionUID = 412158142737094219L;

	@Getter
	@SerializedName("StorePriceList")
	private StorePriceList mStorePriceList;

}
