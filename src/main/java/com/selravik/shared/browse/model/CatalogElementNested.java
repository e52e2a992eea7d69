package com.selravik.shared.browse.model;

/**
 * Model Class for Catalog Element Nested Filter Listing
 * 
 */
public class CatalogElementNested {

	/**
	 * None of these fields carry SerializedName, so Gson maps JSON keys equal to the field names;
	 * renaming any field silently drops its data.
	 */
	private String mCatalogElementID;

	private CatalogElementType mCatalogElementType;

	private String mCatalogElementName;

	private String mCatalogElementURI;

	/**
	 * Typed as a single SortRelevance although named as a list; a JSON array in this position will
	 * not deserialize into it.
	 */
	private SortRelevance mSortRelevanceList;

	private AttributeGroupList mAttributeGroupList;

	/**
	 * Nesting a CatalogElementTree lets a response describe a tree to any depth; deserialization
	 * and toString recurse with it.
	 */
	private CatalogElementTree mCatalogElementSubTree;

	/**
	 * Returns instance of {@link CatalogElementNested#mCatalogElementID}
	 * 
	 * @return mCatalogElementID
	 */
	public String getCatalogElementID() {
		return mCatalogElementID;
	}

	/**
	 * Returns instance of {@link CatalogElementNested#mCatalogElementType}
	 * 
	 * @return mCatalogElementType
	 */
	public CatalogElementType getCatalogElementType() {
		return mCatalogElementType;
	}

	/**
	 * Returns instance of {@link CatalogElementNested#mCatalogElementName}
	 * 
	 * @return mCatalogElementName
	 */
	public String getCatalogElementName() {
		return mCatalogElementName;
	}

	/**
	 * Returns instance of {@link CatalogElementNested#mCatalogElementURI}
	 * 
	 * @return mCatalogElementURI
	 */
	public String getCatalogElementURI() {
		return mCatalogElementURI;
	}

	/**
	 * Returns instance of {@link CatalogElementNested#mSortRelevanceList}
	 * 
	 * @return mSortRelevanceList
	 */
	public SortRelevance getSortRelevanceList() {
		return mSortRelevanceList;
	}

	/**
	 * Returns instance of {@link CatalogElementNested#mAttributeGroupList}
	 * 
	 * @return mAttributeGroupList
	 */
	public AttributeGroupList getAttributeGroupList() {
		return mAttributeGroupList;
	}

	/**
	 * Returns instance of
	 * {@link CatalogElementNested#mCatalogElementSubTree}
	 * 
	 * @return mCatalogElementSubTree
	 */
	public CatalogElementTree getCatalogElementSubTree() {
		return mCatalogElementSubTree;
	}

	/**
	 * Includes the subtree, so printing a deep catalog produces a long string.
	 */
	@Override
	public String toString() {
		StringBuilder mBuilder = new StringBuilder();

		mBuilder.append("CatalogElementNested ");
		mBuilder.append("[mCatalogElementID=");
		mBuilder.append(mCatalogElementID);
		mBuilder.append(", ");
		mBuilder.append("mCatalogElementType=");
		mBuilder.append(mCatalogElementType);
		mBuilder.append(", ");
		mBuilder.append("mCatalogElementName=");
		mBuilder.append(mCatalogElementName);
		mBuilder.append(", ");
		mBuilder.append("mCatalogElementURI=");
		mBuilder.append(mCatalogElementURI);
		mBuilder.append(", ");
		mBuilder.append("mSortRelevanceList=");
		mBuilder.append(mSortRelevanceList);
		mBuilder.append(", ");
		mBuilder.append("mAttributeGroupList=");
		mBuilder.append(mAttributeGroupList);
		mBuilder.append(", ");
		mBuilder.append("mCatalogElementSubTree=");
		mBuilder.append(mCatalogElementSubTree);
		mBuilder.append(']');

		return mBuilder.toString();
	}
}
