/*
 * Gson-mapped campaign entry from the server reply, holding headline, image, ids, body texts,
 * attributes, links and type behind read-only getters, with the image URL made absolute when read.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.campaign.model.AttributeList;
import com.selravik.shared.util.Util;

import java.io.Serializable;

public class Campaign implements Serializable {

	/**
	 * Serial Version id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Main headline
	 */
	@Expose
	@SerializedName("MainHeadline")
	private String mMainHeadline;

	/**
	 * image url
	 */
	@Expose
	@SerializedName("ImageUrl")
	private String mImageUrl;

	/**
	 * Campaign Id
	 */
	@Expose
	@SerializedName("CampaignId")
	private String mCampaignId;

	/**
	 * Short body text
	 */
	@Expose
	@SerializedName("ShortBodyText")
	private String mShortBodyText;

	/**
	 * Body text list
	 */
	@Expose
	@SerializedName("BodyTextList")
	private BodyTextList mBodyTextList;

	@Expose
	@SerializedName("AttributeList")
	private AttributeList mAttributeList;

	@Expose
	@SerializedName("LinkList")
	private LinkList mLinkList;

	@Expose
	@SerializedName("CampaignType")
	private String mCampaignType;

	public BodyTextList getBodyTextList() {
		return mBodyTextList;
	}

	public AttributeList getAttributeList() {
		return mAttributeList;
	}

	public String getMainHeadline() {
		return mMainHeadline;
	}

	public String getImageUrl() {
		String imgUrl = "";
		if (mImageUrl != null) {
			if (mImageUrl.matches("^(http|https)://.*$")) {
				imgUrl = mImageUrl;
			} else {
				// Relative paths are resolved against the secure asset host
				imgUrl = "https://secure.retailer.example" + Util.formatURL(mImageUrl);
			}
		}
		return imgUrl;
	}

	public LinkList getLinkList() {
		return mLinkList;
	}

	@Override
	public String
			toString() {
		return "Campaign [mCampaignId=" + mCampaignId + ", mShortBodyText="
				+ mShortBodyText + ", mBodyTextList=" + mBodyTextList
				+ ", mAttributeList=" + mAttributeList + ", mMainHeadline="
				+ mMainHeadline + ", mImageUrl=" + mImageUrl + ", mLinkList="
				+ mLinkList + ", mCampaignType=" + mCampaignType + "]";
	}

}
