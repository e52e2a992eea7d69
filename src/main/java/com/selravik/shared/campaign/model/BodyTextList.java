/*
 * Gson-mapped, serializable holder for a campaign's body-text entries, read from the JSON array
 * under the BodyText key.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BodyTextList implements Serializable {

	private static final long serialVersionUID = -8402254745175570670L;

	/**
	 * BodyText list
	 */
	@SerializedName("BodyText")
	@Expose
	private List<BodyText> mBodyText = new ArrayList<BodyText>();

	/**
	 * Returns the stored list itself; it starts as an empty list, so a missing key leaves it empty
	 * rather than null.
	 */
	public List<BodyText> getBodyText() {
		return mBodyText;
	}

	@Override
	public String toString() {
		return "BodyTextList [mBodyText=" + mBodyText + "]";
	}
}
