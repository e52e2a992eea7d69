/*
 * Gson-mapped link with a name and a URL. On first read, getLinkUrl rewrites a relative URL into
 * an absolute one.
 */
package com.selravik.kompis.base.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Link implements Serializable
{
	private static final long serialVersionUID = -1508031369490656912L;

	@SerializedName("LinkName")
	@Expose
	private String mLinkName;

	@SerializedName("LinkUrl")
	@Expose
	private String mLinkUrl;

	public String getLinkName()
	{
		return mLinkName;
	}

	public String getLinkUrl()
	{
		// Relative links are made absolute against the mobile site
		if (mLinkUrl != null && !mLinkUrl.matches("^(http|https)://.*$"))
		{
		    mLinkUrl = "http://m.store.example" + (mLinkUrl.startsWith("/") ?  "" : "/") + mLinkUrl;
		}

		return mLinkUrl;
	}

	@Override
	public String toString()
	{
		return "Link [mLinkName=" + mLinkName + ", mLinkUrl=" + mLinkUrl + "]";
	}

}
