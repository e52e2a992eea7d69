/*
 * Wraps the JSON array of customer benefits. The getter returns the parsed list itself when
 * present and an immutable empty list when the key was absent or null, so iteration needs no null
 * check, but calling add on that fallback throws UnsupportedOperationException.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class RetailItemCustomerBenefitList implements Serializable {

	@SerializedName("RetailItemCustomerBenefit") private List<RetailItemCustomerBenefit> mRetailItemCustomerBenefit;

	public List<RetailItemCustomerBenefit> getRetailItemCustomerBenefit() {
		return (mRetailItemCustomerBenefit == null) ? Collections.<RetailItemCustomerBenefit>emptyList() : mRetailItemCustomerBenefit;
	}

	@Override public String toString() {
		return "RetailItemCustomerBenefitList [mRetailItemCustomerBenefit=" + mRetailItemCustomerBenefit + "]";
	}

}
