package com.selravik.shared.browse.model;

import com.selravik.baseNetwork.util.BaseResponse;

/**
 * Model Class for Catalog Element Tree Filter Listing
 * 
 */
public class CatalogElementTreeListing extends BaseResponse {

	/**
	 * Fields lack SerializedName, so the JSON must use these exact field names for Gson to fill
	 * them.
	 */
	private RootCategory mRootCatalogElement;

	private GlobalisationContext mGlobalisationContext;

	private ClassUnitKey mClassUnitKey;

	private CatalogElementTree mCatalogElementTree;

	/**
	 * The relation list class has no fields, so this only records whether the key was present.
	 */
	private CatalogElementRelationList mCatalogElementRelationList;

	/**
	 * Returns the instance of {@link CatalogElementTreeListing#mRootCatalogElement
	 * }
	 * 
	 * @return mRootCatalogElement
	 */
	public RootCategory getRootCatalogElement() {
		return mRootCatalogElement;
	}

	/**
	 * Returns the instance of
	 * {@link CatalogElementTreeListing#mGlobalisationContext}
	 * 
	 * @return mGlobalisationContext
	 */
	public GlobalisationContext getGlobalisationContext() {
		return mGlobalisationContext;
	}

	/**
	 * Returns the instance of
	 * {@link CatalogElementTreeListing#mClassUnitKey}
	 * 
	 * @return mClassUnitKey
	 */
	public ClassUnitKey getClassUnitKey() {
		return mClassUnitKey;
	}

	/**
	 * Returns the instance of {@link CatalogElementTreeListing#mCatalogElementTree
	 * }
	 * 
	 * @return mCatalogElementTree
	 */
	public CatalogElementTree getCatalogElementTree() {
		return mCatalogElementTree;
	}

	/**
	 * May be null when the response omits the relation list.
	 */
	public CatalogElementRelationList getCatalogElementRelationList() {
		return mCatalogElementRelationList;
	}

	/**
	 * Leaves out mCatalogElementRelationList; add it here if it ever gains content worth logging.
	 */
	@Override
	public String toString() {
		StringBuilder mBuilder = new StringBuilder();

		mBuilder.append("CatalogElementTreeListing ");
		mBuilder.append("[mRootCatalogElement=");
		mBuilder.append(mRootCatalogElement);
		mBuilder.append(", ");
		mBuilder.append("mGlobalisationContext=");
		mBuilder.append(mGlobalisationContext);
		mBuilder.append(", ");
		mBuilder.append("mClassUnitKey=");
		mBuilder.append(mClassUnitKey);
		mBuilder.append(", ");
		mBuilder.append("mCatalogElementTree=");
		mBuilder.append(mCatalogElementTree);
		mBuilder.append(']');

		return mBuilder.toString();
	}
}
