/*
 * Gson model of one node in the catalog tree, with id, type, name, URL and two optional nested
 * trees. Both nested trees lead back to lists of CatalogElement, so the structure nests
 * recursively. The type checks compare the type string case-insensitively against fixed labels and
 * treat null as no match.
 */
package com.selravik.kompis.base.browse.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatalogElement implements Serializable{

    private static final long serialVersionUID = 8547982419580561811L;

    @SerializedName("CatalogElementId")
    @Expose
    private String mId;
    @SerializedName("CatalogElementType")
    @Expose
    private String mType;
    @SerializedName("CatalogElementName")
    @Expose
    private String mName;
    /**
     * Holds the children directly as a list, while the sub category tree below adds one more
     * wrapper level, CatalogElementTree, before its list. Either field is null when the JSON omits
     * it.
     */
    @SerializedName("CatalogElementSubTree")
    @Expose
    private CatalogElementSubTree mCatalogElementSubTree;

    @SerializedName("CatalogElementSubCategoryTree")
    @Expose
    private CatalogElementSubCategoryTree mCatalogElementSubCategoryTree;

    @SerializedName("CatalogElementUrl")
    @Expose
    private String mUri;

    /**
     * Type labels compared with equalsIgnoreCase, so a type of "chapter" matches CHAPTER; only the
     * top category label is public.
     */
    static final String CATEGORY_SYSTEM_CHAPTER = "CATEGORY SYSTEM CHAPTER";
    static final String CHAPTER = "CHAPTER";
    static final String SUB_CATEGORY_ELEMENT_TYPE="SUB CATEGORY";
    static final String SUB_CATEGORY_CONTAINER_ELEMENT_TYPE = "SUBCATEGORY CONTAINER";
    public static final String TOP_CATEGORY_ELEMENT_TYPE = "TOP CATEGORY";

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public String getUri() {
        return mUri;
    }


    public CatalogElementSubCategoryTree getCatalogElementSubCategoryTree() {
        return mCatalogElementSubCategoryTree;
    }

    public CatalogElementSubTree getCatalogElementSubTree() {
        return mCatalogElementSubTree;
    }


    public boolean isElementTypeChapter() {
        return (mType != null) && (mType.equalsIgnoreCase(CHAPTER));
    }

    public boolean isElementTypeSystemChapter() {
        return (mType != null) && (mType.equalsIgnoreCase(CATEGORY_SYSTEM_CHAPTER));
    }

    /**
     * Static, so a caller can test a bare type string without an element instance; null returns
     * false.
     */
    public static boolean isElementTypeSubCategory(String elementType) {
        return (elementType != null) && (elementType.equalsIgnoreCase(SUB_CATEGORY_ELEMENT_TYPE));
    }

    public static boolean isElementTypeSubCategoryContainer(String elementType){
        return (elementType !=null)&&(elementType.equalsIgnoreCase(SUB_CATEGORY_CONTAINER_ELEMENT_TYPE));
    }

}
