/*
 * Gson wrapper for an element's direct children, read from the CatalogElement key.
 */
package com.selravik.kompis.base.browse.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CatalogElementSubTree implements Serializable{
    
    private static final long serialVersionUID = 1695440486333980991L;
    
    @SerializedName("CatalogElement")
    @Expose
    private List<CatalogElement> mCatalogElementList;

    /**
     * An absent list yields an immutable empty list, so callers can iterate without a null check
     * but must not add to the result.
     */
    public List<CatalogElement> getCatalogElementList() {
        return (mCatalogElementList == null)? Collections.<CatalogElement>emptyList():mCatalogElementList;
    }
}
