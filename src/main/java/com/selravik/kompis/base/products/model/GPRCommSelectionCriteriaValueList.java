/*
 * Gson holder for the GPRCommSelectionCriteriaValue entries under the key on the field below. The
 * getter returns an immutable empty list when that key is missing or null.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class GPRCommSelectionCriteriaValueList implements Serializable {

	/**
	 * Gson binds this field only by this exact annotation string, so editing it stops the list
	 * from being filled from existing responses.
	 */
	@SerializedName("GPRCommSelectionCriteraValue")
	private List<GPRCommSelectionCriteriaValue> mGPRCommSelectionCriteriaValueList;


	@Override
	public String toString() {
		return "GPRCommSelectionCriteriaValueList [mGPRCommSelectionCriteriaValueList=" + mGPRCommSelectionCriteriaValueList + "]";
	}

	public List<GPRCommSelectionCriteriaValue> getGPRCommSelectionCriteriaValueList() {

		return mGPRCommSelectionCriteriaValueList == null ? Collections.<GPRCommSelectionCriteriaValue>emptyList() : mGPRCommSelectionCriteriaValueList;

	}

}
