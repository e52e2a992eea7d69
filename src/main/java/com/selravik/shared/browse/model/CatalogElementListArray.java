/*
 * Gson wrapper for the top-level "CatalogElement" list. The list stays null if the key is absent,
 * and toString prints it using the list's own toString.
 */
package com.selravik.shared.browse.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CatalogElementListArray {
	
	@SerializedName("CatalogElement")
	private List<CatalogElement> mCatalogElementList;

	public List<CatalogElement> getCatalogElementList() {
		return mCatalogElementList;
	}

	@Override
	public String toString() {
		return "CatalogElementListArray [mCatalogElementList="
				+ mCatalogElementList + "]";
	}
	
	

}
