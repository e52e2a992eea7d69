/*
 * Describes one campaign as parsed from JSON, with its headline, texts, attributes, links and an
 * image address. Only some fields have getters, and getImageUrl turns a relative image path into
 * an absolute one.
 */
package com.selravik.kompis.base.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.model.LinkList;
import com.selravik.kompis.base.util.Util;

import java.io.Serializable;

public class Campaign implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("CampaignId")
    private String mCampaignId;

    @Expose
    @SerializedName("ShortBodyText")
    private String mShortBodyText;

    @Expose
    @SerializedName("BodyTextList")
    private BodyTextList mBodyTextList;

    @Expose
    @SerializedName("AttributeList")
    private AttributeList mAttributeList;

    @Expose
    @SerializedName("MainHeadline")
    private String mMainHeadline;

    @Expose
    @SerializedName("ImageUrl")
    private String mImageUrl;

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

    /**
     * Returns "" instead of null when no image is set, so callers need no null check.
     */
    public String getImageUrl() {
        if (mImageUrl != null) {
            if (mImageUrl.matches("^(http|https)://.*$")) {
                return mImageUrl;
            }

            // A relative path gets a fixed secure host prefix in front of what Util.formatURL
            // returns for the stored value.
            return "https://secure.selravik.com" + Util.formatURL(mImageUrl);
        }
        return "";
    }


    public LinkList getLinkList() {
        return mLinkList;
    }

    @Override
    public String toString() {
        return "Campaign [mCampaignId=" + mCampaignId + ", mShortBodyText=" + mShortBodyText + ", mBodyTextList=" + mBodyTextList
                + ", mAttributeList=" + mAttributeList + ", mMainHeadline=" + mMainHeadline + ", mImageUrl=" + mImageUrl
                + ", mLinkList=" + mLinkList + ", mCampaignType=" + mCampaignType + "]";
    }

}
