/*
 * Gson-mapped, serializable holder for one paragraph's text, read from the ParagraphText key and
 * exposed read-only.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Paragraph class
 * 
 *
 */
public class Paragraph implements Serializable {

	/**
	 * Serial version uid
	 */
	private static final long serialVersionUID = -7055122142943611802L;

	/**
	 * Paragraph Text
	 */
	@Expose
	@SerializedName("ParagraphText")
	private String mParagraphText;

	/**
	 * May return null when the JSON omits ParagraphText, since the field has no default.
	 */
	public String getParagraphText() {
		return mParagraphText;
	}

	@Override
	public String
			toString() {
		return "Paragraph [mParagraphText=" + mParagraphText + "]";
	}

}
