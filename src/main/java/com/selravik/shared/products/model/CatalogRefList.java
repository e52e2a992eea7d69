/*
 * Gson target wrapping the JSON array under "CatalogRef" as a list of CatalogRef entries.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CatalogRefList {

    /**
     * Null, not empty, when the key is missing.
     */
    @SerializedName("CatalogRef")
    private List<CatalogRef> mCatalogRef;

    /**
     * @return the mCatalogRef
     */
    public List<CatalogRef> getCatalogRef() {
        return mCatalogRef;
    }

    @Override
    public String toString() {
        return "CatalogRefList [mCatalogRef=" + mCatalogRef + "]";
    }

}
