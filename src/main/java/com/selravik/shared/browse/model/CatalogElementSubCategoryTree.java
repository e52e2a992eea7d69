/*
 * Serializable wrapper that nests a CatalogElementTree under the "CatalogElementTree" key. It adds
 * one level between an element and its sub-category children.
 */
package com.selravik.shared.browse.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatalogElementSubCategoryTree implements Serializable {

	private static final long serialVersionUID = -2545320550039306654L;

	@Expose
	@SerializedName("CatalogElementTree")
    private CatalogElementTree mCatalogElementree;

    @Nullable
    public CatalogElementTree getCatalogElementTree() {
        return mCatalogElementree;
    }

    /** The form the browse screens call. */
    public CatalogElementTree getmCatalogElementree() {
        // Reads the same field as getCatalogElementTree, so it also returns null when the key is
        // absent.
        return mCatalogElementree;
    }
}
