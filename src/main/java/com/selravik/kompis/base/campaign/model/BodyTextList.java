/*
 * Wraps the JSON array "BodyText" holding the body-text blocks of a campaign.
 */
package com.selravik.kompis.base.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class BodyTextList implements Serializable {

	private static final long serialVersionUID = -8402254745175570670L;

	@Expose
	@SerializedName("BodyText")
	private List<BodyText> mBodyText;

	/**
	 * 
	 * @return The bodyText
	 */
	public List<BodyText> getBodyText() {
		// A missing key yields an immutable empty list rather than null, so callers can iterate
		// over the result but must not add to it.
		if (mBodyText == null) {
			return Collections.emptyList();
		}
		return this.mBodyText;
	}

	@Override
	public String toString() {
		return "BodyTextList [mBodyText=" + mBodyText + "]";
	}

}
