/*
 * Gson model for the top-level browse response: the catalog, its globalisation context and the
 * wrapped list of top elements. toString prints all three, and each may be null when its key is
 * missing.
 */
package com.selravik.shared.browse.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class CatalogTopElementListing {

	@SerializedName("Catalog")
	private Catalog mCatalog;

	@SerializedName("GlobalisationContext")
	private GlobalisationContext mGlobalisationContext;

	@SerializedName("CatalogElementList")
	private CatalogElementListArray mCatalogElementList;

	@Nullable
    public Catalog getCatalog() {
		return mCatalog;
	}

	/**
	 * Accepts null, which clears the catalog.
	 */
	public void setCatalog(@Nullable Catalog value) {
		mCatalog = value;
	}

	@Override
	public String toString() {
		return "CatalogTopElementListing [mCatalog=" + mCatalog
				+ ", mGlobalisationContext=" + mGlobalisationContext
				+ ", mCatalogElementList=" + mCatalogElementList + "]";
	}

	@Nullable
	public CatalogElementListArray getCatalogElementList() {
		return mCatalogElementList;
	}


	/** The form the browse screens call. */
	public CatalogElementListArray getCatalogElementListNew() {
		return mCatalogElementList;
	}
}
