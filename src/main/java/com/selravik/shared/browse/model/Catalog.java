/*
 * Gson model holding a catalog's id and URL, read from the CatalogId and CatalogUrl keys.
 */
package com.selravik.shared.browse.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Catalog {
	@Expose
	@SerializedName("CatalogId")
	private String mCatalogId;

	@Nullable
    public String getCatalogId() {
		return mCatalogId;
	}

	@Expose
	@SerializedName("CatalogUrl")
	private String mCatalogUri;

	public String getCatalogURI() {
		return mCatalogUri;
	}

	/** The form the browse screens call. */
	public String getCatalogID() {
		// Reads the same field as getCatalogId, so it is also null when the JSON omits CatalogId.
		return mCatalogId;
	}
}
