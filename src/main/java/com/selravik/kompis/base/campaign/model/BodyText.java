/*
 * Maps one body-text block of a campaign from JSON: an optional headline, a paragraph list and a
 * link list, each read through a getter with no default value.
 */
package com.selravik.kompis.base.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.model.LinkList;
import com.selravik.kompis.base.model.stores.ParagraphList;

import java.io.Serializable;

public class BodyText implements Serializable {

	private static final long serialVersionUID = -7334789753233753917L;

	/**
	 * Each of the three fields stays null when its JSON key is missing, so callers must check
	 * before use.
	 */
	@Expose
	@SerializedName("ParagraphList")
	private ParagraphList mParagraphList;

	@Expose
	@SerializedName("BodyTextHeadline")
	private String mBodyTextHeadline;

	@Expose
	@SerializedName("LinkList")
	private LinkList mLinkList;

	/**
	 * 
	 * @return The paragraphList
	 */
	public ParagraphList getParagraphList() {
		return mParagraphList;
	}

	/**
	 * 
	 * @return The bodyTextHeadline
	 */
	public String getBodyTextHeadline() {
		return mBodyTextHeadline;
	}

	/**
	 * 
	 * @return The linkList
	 */
	public LinkList getLinkList() {
		return mLinkList;
	}

	@Override
	public String toString() {
		return "BodyText [mParagraphList=" + mParagraphList + ", mBodyTextHeadline=" + mBodyTextHeadline + ", mLinkList="
				+ mLinkList + "]";
	}

}
