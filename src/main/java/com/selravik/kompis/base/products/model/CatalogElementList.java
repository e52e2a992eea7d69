/*
 * Gson-mapped holder for the catalog elements under the "CatalogElement" key. Its getter returns
 * an immutable empty list when that key was absent or null.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.browse.model.CatalogElement;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CatalogElementList implements Serializable {

    @SerializedName("CatalogElement")
    private List<CatalogElement> mCatalogElement;






    public List<CatalogElement> getCatalogElement() {
        // When the field is set, the stored list itself is returned, so changes the caller makes
        // to it change this object.
        return mCatalogElement == null ? Collections.<CatalogElement>emptyList() : mCatalogElement;
    }



    @Override
    public String toString() {
        return "CatalogElementList [mCatalogElement=" + mCatalogElement + "]";
    }

}
