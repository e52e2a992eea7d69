package com.selravik.shared.browse.model;

import com.selravik.baseNetwork.util.BaseResponse;

import java.util.List;

/**
 * 
 * Model Class for Product Info Listing
 *
 */
public class ProductInfoListing extends BaseResponse {

	private GlobalisationContext mGlobalisationContext;

	private ClassUnitKey mClassUnitKey;

	/**
	 * Without SerializedName, Gson fills this only from a JSON key named "mProductInfos"; it stays
	 * null if the key is absent.
	 */
	private List<ProductInfo> mProductInfos;

	/**
	 * Returns instance of {@link ProductInfoListing#mGlobalisationContext}
	 * 
	 * @return mGlobalisationContext
	 */
	public GlobalisationContext getGlobalisationContext() {
		return mGlobalisationContext;
	}
	
	/**
	 * Returns instance of {@link ProductInfoListing#mClassUnitKey}
	 * 
	 * @return mClassUnitKey
	 */
	public ClassUnitKey getClassUnitKey() {
		return mClassUnitKey;
	}
	
	/**
	 * Returns instance of {@link ProductInfoListing#mProductInfos}
	 * 
	 * @return mProductInfos
	 */
	public List<ProductInfo> getProductInfos() {
		// Returns the internal list without copying it.
		return mProductInfos;
	}
}
