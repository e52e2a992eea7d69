/*
 * Gson target pairing a Catalog with its CatalogElementList, read from the JSON keys "Catalog" and
 * "CatalogElementList".
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.shared.browse.model.Catalog;

public class CatalogRef {

    @SerializedName("Catalog")
    private Catalog mCatalog;

    /**
     * Null when the response has no "CatalogElementList" key, so callers must check it before
     * reading elements.
     */
    @SerializedName("CatalogElementList")
    private CatalogElementList mCatalogElementList;

    /**
     * @return the mCatalog
     */
    public Catalog getCatalog() {
        return mCatalog;
    }

    /**
     * Sets the mCatalog
     *
     * @param mCatalog the catalog to set
     */
    public void setCatalog(Catalog mCatalog) {
        // Only the catalog can be replaced after parsing.
        this.mCatalog = mCatalog;
    }

    /**
     * @return the mCatalogElementList
     */
    public CatalogElementList getCatalogElementList() {
        return mCatalogElementList;
    }

    @Override
    public String toString() {
        return "CatalogRef [mCatalog=" + mCatalog + ", mCatalogElementList="
                + mCatalogElementList + "]";
    }

}
