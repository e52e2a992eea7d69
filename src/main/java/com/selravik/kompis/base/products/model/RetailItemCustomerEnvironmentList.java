/*
 * Holds the object found under the RetailItemCustomerEnvironment key, which is a single
 * environment entry rather than a collection; the getter returns null when the key was absent.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetailItemCustomerEnvironmentList implements Serializable {

	@SerializedName("RetailItemCustomerEnvironment") private RetailItemCustomerEnvironment mRetailItemCustomerEnvironment;

	public RetailItemCustomerEnvironment getRetailItemCustomerEnvironment() {
		return mRetailItemCustomerEnvironment;
	}

	@Override public String toString() {
		return "RetailItemCustomerEnvironmentList [mRetailItemCustomerEnvironment=" + mRetailItemCustomerEnvironment + "]";
	}

}
