/*
 * Holds one relation record read by Gson: an element id, name, type and relation-semantic code.
 * Each getter passes its field to JavaUtil.safeValue with "" as the fallback argument.
 * MUST_BE_COMPLETED_WITH is a constant that callers can compare against getRelationSemantics().
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;

public class CatalogElementRelation implements Serializable {

    @SerializedName("CatalogElementId")
    private String mCatalogElementId;

    @SerializedName("CatalogElementName")
    private String mCatalogElementName;

    @SerializedName("CatalogElementType")
    private String mCatalogElementType;

    /**
     * The JSON key "CatalogElementRelationSemantic" differs from the field name. Gson binds by the
     * annotation, so the field can be renamed without breaking parsing.
     */
    @SerializedName("CatalogElementRelationSemantic")
    private String mRelationSemantics;

    public String getCatalogElementId() {
        return JavaUtil.safeValue(mCatalogElementId, "");
    }

    public String getCatalogElementType() {
        return JavaUtil.safeValue(mCatalogElementType, "");
    }

    public String getCatalogElementName() {
        return JavaUtil.safeValue(mCatalogElementName, "");
    }

    public String getRelationSemantics() {
        return JavaUtil.safeValue(mRelationSemantics, "");
    }

    @Override
    public String toString() {
        return "CatalogRef{" +
                "mCatalogElementId='" + mCatalogElementId + '\'' +
                ", mCatalogElementType='" + mCatalogElementType + '\'' +
                ", mCatalogElementName='" + mCatalogElementName + '\'' +
                '}';
    }

    /**
     * Its string value is the same as the constant's name; it is meant for comparison with the
     * relation-semantic value.
     */
    public static final String MUST_BE_COMPLETED_WITH = "MUST_BE_COMPLETED_WITH";
}
