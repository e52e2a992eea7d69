/*
 * Serializable wrapper that Gson fills from a JSON object holding a single catalog element tree
 * under the "CatalogElementTree" key.
 */
package com.selravik.shared.browse.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatalogElementSubCatagoryTree implements Serializable {

	private static final long serialVersionUID = -2545320550039306654L;

	@SerializedName("CatalogElementTree")
	private CatalogElementTree mCatalogElementree;

	public CatalogElementTree getmCatalogElementree() {
		return mCatalogElementree;
	}
}
