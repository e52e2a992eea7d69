/*
 * Response model extending BaseResponse that Gson fills with the listing read from the
 * "CatalogTopElementListing" key; toString embeds that listing's own toString output.
 */
package com.selravik.shared.browse.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;

public class TopLevelCategory extends BaseResponse {
	@SerializedName("CatalogTopElementListing")
	private CatalogTopElementListing mCatalogTopElementListing;

	public CatalogTopElementListing getCatalogTopElementListing() {
		return mCatalogTopElementListing;
	}

	@Override
	public String toString() {
		return "TopLevelCategory [mCatalogTopElementListing=" + mCatalogTopElementListing + "]";
	}
}
