package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * BodyText object which will contain main headline, paragraph list and link
 * details
 *
 */
public class BodyText implements Serializable {

	/**
	 * Serial version uid
	 */
	private static final long serialVersionUID = -7334789753233753917L;

	/**
	 * Paragraph List
	 */
	@SerializedName("ParagraphList")
	@Expose
	private ParagraphList mParagraphList;

	/**
	 * BodyText Headline
	 */
	@SerializedName("BodyTextHeadline")
	@Expose
	private String mBodyTextHeadline;

	/**
	 * Link List
	 */
	@SerializedName("LinkList")
	@Expose
	private LinkList mLinkList;

	/**
	 * Returns the Gson-bound paragraph list, which is null when the response has no
	 * "ParagraphList" key.
	 */
	public ParagraphList getParagraphList() {
		return mParagraphList;
	}

	public String getBodyTextHeadline() {
		return mBodyTextHeadline;
	}

	/**
	 * Null when the response carries no "LinkList" key for this body text.
	 */
	public LinkList getLinkList() {
		return mLinkList;
	}

	/**
	 * Nested objects render through their own toString, so one call prints the whole body text
	 * tree.
	 */
	@Override
	public String
			toString() {
		return "BodyText [mParagraphList=" + mParagraphList
				+ ", mBodyTextHeadline=" + mBodyTextHeadline + ", mLinkList="
				+ mLinkList + "]";
	}

}
