/*
 * Gson target holding a list of CatalogElement entries read from the JSON key "CatalogElement".
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.shared.browse.model.CatalogElement;

import java.util.List;

public class CatalogElementList {

    /**
     * Gson leaves this null when the key is absent.
     */
    @SerializedName("CatalogElement")
    private List<CatalogElement> mCatalogElement;

    /**
     * @return the mCatalogElement
     */
    public List<CatalogElement> getCatalogElement() {
        return mCatalogElement;
    }

    @Override
    public String toString() {
        return "CatalogElementList [mCatalogElement=" + mCatalogElement + "]";
    }

}
