/*
 * Gson-mapped wrapper around the JSON array under the Paragraph key, giving a body text its
 * ordered paragraphs.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParagraphList implements Serializable {

	/**
	 * Serial version uid
	 */
	private static final long serialVersionUID = -2092373553461508099L;

	/**
	 * Paragraph list
	 */
	@Expose
	@SerializedName("Paragraph")
	private List<Paragraph> mParagraph = new ArrayList<Paragraph>();

	/**
	 * Returns the stored list itself, so edits by callers change this object; it starts empty when
	 * the key is absent.
	 */
	public List<Paragraph> getParagraph() {
		return mParagraph;
	}

	@Override
	public String toString() {
		return "ParagraphList [mParagraph=" + mParagraph + "]";
	}

}
