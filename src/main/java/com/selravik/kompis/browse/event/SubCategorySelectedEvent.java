/*
 * Immutable event describing a chosen subcategory: its id and name, its parent category id, the
 * catalog element behind it, and a seasonal flag.
 */
package com.selravik.kompis.browse.event;

import com.selravik.shared.browse.model.CatalogElement;

public class SubCategorySelectedEvent {

	public final CatalogElement catalogElement;
	public final String categoryName, categoryId, parentCategoryId;
    public final boolean isSeasonal;

    /**
     * This short form leaves the parent id and catalog element null and marks the selection as not
     * seasonal.
     */
    public SubCategorySelectedEvent(String subCategoryID,
                                    String subCategoryName) {
        this(null, subCategoryID, subCategoryName, null, false);
    }

	/**
	 * subCategoryID is stored in categoryId and subCategoryName in categoryName.
	 */
	public SubCategorySelectedEvent(String categoryID, String subCategoryID,
                                    String subCategoryName, CatalogElement catalogElement, boolean isSeasonal) {
		this.parentCategoryId = categoryID;
		this.categoryName = subCategoryName;
		this.categoryId = subCategoryID;
        this.isSeasonal = isSeasonal;
        this.catalogElement = catalogElement;
	}
}
