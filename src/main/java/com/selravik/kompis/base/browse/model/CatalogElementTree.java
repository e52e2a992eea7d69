/*
 * Gson wrapper for the element list inside a sub category tree, read from the CatalogElement key.
 */
package com.selravik.kompis.base.browse.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CatalogElementTree implements Serializable{

    private static final long serialVersionUID = -1138754302955831651L;

    @SerializedName("CatalogElement")
    @Expose
    private List<CatalogElement> mCatalogElementList;

    /**
     * Passes the field and an immutable empty list to JavaUtil.safeValue, and returns that call's
     * result unchanged.
     */
    public List<CatalogElement> getCatalogElementList() {
        return JavaUtil.safeValue(mCatalogElementList, Collections.<CatalogElement>emptyList());
    }
}
