/*
 * Wraps the "CatalogElementRelation" JSON array. The getter passes the field to JavaUtil.safeValue
 * with an immutable empty list as the fallback argument.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CatalogElementRelationList implements Serializable {

    @SerializedName("CatalogElementRelation")
    private List<CatalogElementRelation> mCatalogElementRelation;

    /**
     * If the Collections.emptyList fallback is returned, it is immutable, so code that adds to or
     * sorts the result must copy it first.
     */
    public List<CatalogElementRelation> getCatalogElementRelationList() {
        return JavaUtil.safeValue(mCatalogElementRelation, Collections.<CatalogElementRelation>emptyList());
    }

    @Override
    public String toString() {
        return "CatalogElementRelationList{" +
                "mCatalogElementRelation=" + mCatalogElementRelation +
                '}';
    }
}
