/*
 * Gson-bound wrapper that holds the offer filter list found under the response's OfferFilterList
 * key, with a Lombok getter.
 */
package com.selravik.kompis.base.localoffer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;

public class AvailableFilters implements Serializable {

	private static final long serialVersionUID = 412158142737094219L;

	@Getter
	@SerializedName("OfferFilterList")
	private OfferFilterList mOfferFilterList;
}
