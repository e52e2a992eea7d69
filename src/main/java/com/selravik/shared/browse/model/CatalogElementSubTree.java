/*
 * Serializable wrapper whose "CatalogElement" list holds an element's direct children with no tree
 * object in between. The getter returns null when the key is absent.
 */
package com.selravik.shared.browse.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CatalogElementSubTree implements Serializable {

	private static final long serialVersionUID = 1695440486333980991L;
	
	@Expose
	@SerializedName("CatalogElement")
    private List<CatalogElement> mCatalogElementList;


	public List<CatalogElement> getCatalogElementList() {
        return mCatalogElementList;
    }

}
