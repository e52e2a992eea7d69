/*
 * Gson-mapped wrapper for the "CatalogRef" array. getCatalogRef passes the field to
 * JavaUtil.safeValue with an immutable empty list as the fallback argument.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CatalogRefList implements Serializable {

    @SerializedName("CatalogRef")
    private List<CatalogRef> mCatalogRef;

    public List<CatalogRef> getCatalogRef() {
        return JavaUtil.safeValue(mCatalogRef, Collections.<CatalogRef>emptyList());
    }

    @Override
    public String toString() {
        return "CatalogRefList [mCatalogRef=" + mCatalogRef + "]";
    }

}
