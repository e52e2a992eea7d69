/*
 * Immutable pair of a product id and its type string, both stored as passed, including null.
 */
package com.selravik.product.ratings.model;

public class ProductWithType {
	private final String mProductId;

	private final String mProductType;

	public ProductWithType(String id, String type) {
		mProductId = id;
		mProductType = type;
	}

	public String getProductId() {
		return mProductId;
	}

	public String getProductType() {
		return mProductType;
	}
}
