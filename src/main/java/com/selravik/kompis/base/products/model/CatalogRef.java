/*
 * Pairs a Catalog with its CatalogElementList, read by Gson from the "Catalog" and
 * "CatalogElementList" keys.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.browse.model.Catalog;

import java.io.Serializable;

public class CatalogRef implements Serializable {

    @SerializedName("Catalog")
    private Catalog mCatalog;

    @SerializedName("CatalogElementList")
    private CatalogElementList mCatalogElementList;

    /**
     * Returns null when the "Catalog" key was absent; no default is substituted here.
     */
    public Catalog getCatalog() {
        return mCatalog;
    }

    /**
     * When the list is missing, this builds a new CatalogElementList on each call and does not
     * store it. That object's own getter then gives an empty list.
     */
    public CatalogElementList getCatalogElementList() {
        return mCatalogElementList == null ? new CatalogElementList() : mCatalogElementList;
    }

    @Override
    public String toString() {
        return "CatalogRef [mCatalog=" + mCatalog + ", mCatalogElementList=" + mCatalogElementList + "]";
    }

}
