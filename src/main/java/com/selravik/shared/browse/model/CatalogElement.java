/*
 * Gson and Serializable model for one node of the catalog browse tree: an id, name, type text, URL
 * and two optional child containers. Sub-category children are wrapped in
 * CatalogElementSubCategoryTree and then CatalogElementTree, while CatalogElementSubTree holds its
 * child list directly. The type checks compare the type text against fixed labels and ignore case,
 * and a null type never matches.
 */
package com.selravik.shared.browse.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatalogElement implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 8547982419580561811L;

    /**
     * These labels are package-private and use spaces, not underscores; "chapter" or "Chapter"
     * also count as CHAPTER.
     */
    static final String CATEGORY_SYSTEM_CHAPTER = "CATEGORY SYSTEM CHAPTER";
    static final String CHAPTER = "CHAPTER";
    static final String SUB_CATEGORY_ELEMENT_TYPE = "SUB CATEGORY";
    static final String SUB_CATEGORY_CONTAINER_ELEMENT_TYPE = "SUBCATEGORY CONTAINER";

    @Expose
    @SerializedName("CatalogElementId")
    private String mId;

    @Expose
    @SerializedName("CatalogElementName")
    private String mName;

    @Expose
    @SerializedName("CatalogElementType")
    private String mType;

    @Expose
    @SerializedName("CatalogElementUrl")
    private String mUri;

    @Expose
    @SerializedName("CatalogElementSubCategoryTree")
    private CatalogElementSubCategoryTree mCatalogElementSubCategoryTree;

    @Expose
    @SerializedName("CatalogElementSubTree")
    private CatalogElementSubTree mCatalogElementSubTree;

    @Nullable
    public String getId() {
		return mId;
	}

    @Nullable
    public String getType() {
		return mType;
	}

    @Nullable
    public String getName() {
		return mName;
	}

	@Nullable
	public String getUri() {
		return mUri;
	}

	@Nullable
	public CatalogElementSubCategoryTree getCatalogElementSubCategoryTree() {
		return mCatalogElementSubCategoryTree;
	}

	@Nullable
	public CatalogElementSubTree getCatalogElementSubTree() {
		return mCatalogElementSubTree;
	}

	public boolean isElementTypeChapter() {
		return (mType != null)
				&& mType.equalsIgnoreCase(CHAPTER);
	}

    public boolean isElementTypeSystemChapter() {
        return (mType != null)
                && mType.equalsIgnoreCase(CATEGORY_SYSTEM_CHAPTER);
    }

	/**
	 * Static so a raw type string can be tested without an element; null returns false.
	 */
	public static boolean isElementTypeSubCategory(@Nullable String catalogElementType) {
		return (catalogElementType != null)
				&& catalogElementType.equalsIgnoreCase(SUB_CATEGORY_ELEMENT_TYPE);
	}

	public static boolean isElementTypeSubCategoryContainer(@Nullable String catalogElementType) {
		return (catalogElementType != null)
				&& catalogElementType.equalsIgnoreCase(SUB_CATEGORY_CONTAINER_ELEMENT_TYPE);
	}

	/** The forms the browse screens call. */
	public String getID() {
		return mId;
	}

	/**
	 * Returns the same field as getCatalogElementSubCategoryTree, so changes to either accessor
	 * must stay in step.
	 */
	public CatalogElementSubCategoryTree getCatalogElementSubCatagoryTree() {
		return mCatalogElementSubCategoryTree;
	}

	public CatalogElementSubTree getmCatalogElementSubTree() {
		return mCatalogElementSubTree;
	}
}
