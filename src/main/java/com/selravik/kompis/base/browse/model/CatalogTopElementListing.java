/*
 * Gson root of a top element response, grouping the catalog, its globalisation context and the
 * element list wrapper. Neither getter substitutes a default, so each returns null when the JSON
 * lacks its key. Callers reach the elements through
 * getCatalogElementList().getCatalogElementList().
 */
package com.selravik.kompis.base.browse.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatalogTopElementListing implements Serializable{

    @SerializedName("Catalog")
    private Catalog mCatalog;
    
    @SerializedName("GlobalisationContext")
    private GlobalisationContext mGlobalisationContext;
    
    @SerializedName("CatalogElementList")
    private CatalogElementListArray mCatalogElementList;

    public Catalog getCatalog() {
        return mCatalog;
    }

    @Override
    public String toString() {
        return "CatalogTopElementListing [mCatalog=" + mCatalog
                + ", mGlobalisationContext=" + mGlobalisationContext
                + ", mCatalogElementList=" + mCatalogElementList + "]";
    }
    
    public CatalogElementListArray getCatalogElementList() {
        return mCatalogElementList;
    }
}
