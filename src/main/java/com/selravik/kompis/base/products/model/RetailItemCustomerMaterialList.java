/*
 * Wraps the JSON array of customer materials. The getter returns the parsed list itself, or an
 * immutable empty list when the key was absent or null, so callers can iterate without a check but
 * cannot add to the fallback.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class RetailItemCustomerMaterialList implements Serializable {

	@SerializedName("RetailItemCustomerMaterial") private List<RetailItemCustomerMaterial> mRetailItemCustomerMaterial;

	public List<RetailItemCustomerMaterial> getRetailItemCustomerMaterial() {
		return (mRetailItemCustomerMaterial == null) ? Collections.<RetailItemCustomerMaterial>emptyList() : mRetailItemCustomerMaterial;
	}

	@Override public String toString() {
		return "RetailItemCustomerMaterialList [mRetailItemCustomerMaterial=" + mRetailItemCustomerMaterial + "]";
	}

}
