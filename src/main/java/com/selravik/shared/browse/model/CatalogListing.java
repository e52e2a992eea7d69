package com.selravik.shared.browse.model;

import com.selravik.baseNetwork.util.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Model Class for Catalog Listing Filter Listing
 * 
 */
public class CatalogListing extends BaseResponse {

	private GlobalisationContext mGlobalisationContext;

	private ClassUnitKey mClassUnitKey;

	/**
	 * Declared as ArrayList so Gson builds that concrete type; the getter exposes it only as List.
	 */
	private ArrayList<Catalog> mCatalogList;

	/**
	 * Returns instance of
	 * {@link CatalogListing#mGlobalisationContext}
	 * 
	 * @return mGlobalisationContext
	 */
	public GlobalisationContext getGlobalisationContext() {
		return mGlobalisationContext;
	}

	/**
	 * Returns instance of {@link CatalogListing#mClassUnitKey}
	 * 
	 * @return mClassUnitKey
	 */
	public ClassUnitKey getClassUnitKey() {
		return mClassUnitKey;
	}

	/**
	 * Returns instance of {@link CatalogListing#mCatalogList}
	 * 
	 * @return mCatalogList
	 */
	public List<Catalog> getCatalogList() {
		// Returns the internal list itself, so callers that modify it change this response.
		return mCatalogList;
	}

	/**
	 * Each catalog prints through its own toString.
	 */
	@Override
	public String toString() {
		StringBuilder mBuilder = new StringBuilder();

		mBuilder.append("CatalogListing ");
		mBuilder.append("[mGlobalisationContext=");
		mBuilder.append(mGlobalisationContext);
		mBuilder.append(", ");
		mBuilder.append("mClassUnitKey=");
		mBuilder.append(mClassUnitKey);
		mBuilder.append(", ");
		mBuilder.append("mCatalogList=");
		mBuilder.append(mCatalogList);
		mBuilder.append(']');

		return mBuilder.toString();
	}
}
