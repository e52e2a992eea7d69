/*
 * Gson wrapper around the list of offer filters under the OfferFilter key, which AvailableFilters
 * references.
 */
package com.selravik.kompis.base.localoffer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

public class OfferFilterList implements Serializable {

	private static final long serialVersionUID = 412151232737094219L;

	@Getter
	@SerializedName("OfferFilter")
	private List<OfferFilter> mOfferFilter;

}
