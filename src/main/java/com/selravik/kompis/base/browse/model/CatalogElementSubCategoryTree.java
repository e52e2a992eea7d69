/*
 * Gson wrapper that adds one level between a catalog element and its sub category list. It holds a
 * CatalogElementTree read from the CatalogElementTree key, returned as is and null when absent.
 */
package com.selravik.kompis.base.browse.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatalogElementSubCategoryTree implements Serializable{

    private static final long serialVersionUID = -2545320550039306654L;

    @SerializedName("CatalogElementTree")
    @Expose
    private CatalogElementTree mCatalogElementree;

    public CatalogElementTree getCatalogElementTree() {
        return mCatalogElementree;
    }
}
