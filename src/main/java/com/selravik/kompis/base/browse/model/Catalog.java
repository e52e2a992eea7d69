/*
 * Gson model holding only a catalog id read from the CatalogId key; the getter returns null when
 * that key was absent.
 */
package com.selravik.kompis.base.browse.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Catalog implements Serializable{

    @SerializedName("CatalogId")
    @Expose
    private String mCatalogId;

    public String getCatalogId() {
        return mCatalogId;
    }

}
