/*
 * Gson wrapper for the top-level list of catalog elements, read from the CatalogElement key.
 */
package com.selravik.kompis.base.browse.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CatalogElementListArray implements Serializable{

    @SerializedName("CatalogElement")
    private List<CatalogElement> mCatalogElementList;

    /**
     * A null list, as when the key is missing, becomes an immutable empty list; otherwise the live
     * backing list is returned.
     */
    public List<CatalogElement> getCatalogElementList() {
        return mCatalogElementList==null? Collections.<CatalogElement>emptyList() : mCatalogElementList;
    }

    @Override
    public String toString() {
        return "CatalogElementListArray [mCatalogElementList="
                + mCatalogElementList + "]";
    }

    
}
