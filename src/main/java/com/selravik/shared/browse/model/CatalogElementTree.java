/*
 * Serializable holder for the "CatalogElement" list reached through CatalogElementSubCategoryTree.
 * The list is null when the JSON omits that key.
 */
package com.selravik.shared.browse.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CatalogElementTree implements Serializable {

	private static final long serialVersionUID = -1138754302955831651L;

	@Expose
	@SerializedName("CatalogElement")
    private List<CatalogElement> mCatalogElementList;

	@Nullable
	public List<CatalogElement> getCatalogElementList() {
        return mCatalogElementList;
    }
}
