package com.selravik.shared.browse.model;

/**
 * 
 * Model Class for Root Category
 * 
 */
public class RootCategory {

	/**
	 * Unannotated, so the JSON keys must equal the field names.
	 */
	private Catalog mCatalog;

	private CatalogElementTree mCatalogElementTree;

	/**
	 * Returns instance of {@link RootCategory#mCatalogElementTree}
	 * 
	 * @return mCatalogElementTree
	 */
	public CatalogElementTree getCatalogElementTree() {
		return mCatalogElementTree;
	}

	/**
	 * Returns instance of {@link RootCategory#mCatalog}
	 * 
	 * @return mCatalog
	 */
	public Catalog getCatalog() {
		return mCatalog;
	}

	/**
	 * Shows both the catalog and the tree, so the output includes the whole nested tree.
	 */
	@Override
	public String toString() {
		StringBuilder mBuilder = new StringBuilder();

		mBuilder.append("RootCategory ");
		mBuilder.append("[mCatalog=");
		mBuilder.append(mCatalog);
		mBuilder.append(", ");
		mBuilder.append("mCatalogElementTree=");
		mBuilder.append(mCatalogElementTree);
		mBuilder.append(']');

		return mBuilder.toString();
	}
}
