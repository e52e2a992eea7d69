/*
 * Immutable event carrying a selected category's name, id, type, element tree and seasonal flag to
 * its subscribers.
 */
package com.selravik.kompis.browse.event;

import com.selravik.shared.browse.model.CatalogElementTree;

public class CategorySelectedEvent {

    public boolean isSeasonal() {
        return isSeasonal;
    }

    private final boolean isSeasonal;
	private final CatalogElementTree mCatalogElementTree;
	private final String mCategoryID;
	private final String mCategoryName;
	private final String mCategoryType;

	/**
	 * Values are stored as given, with no null checks and no copying, so subscribers receive the
	 * same tree instance the poster passed in.
	 */
	public CategorySelectedEvent(final String categoryName,
								 final String id, final String type, final CatalogElementTree catalogElementTree,
								 boolean isSeasonal) {
		mCategoryName = categoryName;
		mCategoryID = id;
		mCategoryType = type;
		mCatalogElementTree = catalogElementTree;
		this.isSeasonal = isSeasonal;
	}

	public String getCategoryName() {
		return mCategoryName;
	}

	public String getCategoryId() {
		return mCategoryID;
	}

	public String getCategoryType() {
		return mCategoryType;
	}

	public CatalogElementTree getCatalogElementTree() {
		return mCatalogElementTree;
	}
}
