/*
 * Gson-mapped link holding a display name and a URL that getLinkUrl makes absolute.
 */
package com.selravik.shared.campaign.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Link implements Serializable {

	/**
	 * Serial version uid
	 */
	private static final long serialVersionUID = -1508031369490656912L;

	/**
	 * Link Name
	 */
	@SerializedName("LinkName")
	@Expose
	private String mLinkName;

	/**
	 * Link URL
	 */
	@SerializedName("LinkUrl")
	@Expose
	private String mLinkUrl;

	public String getLinkName() {
		return mLinkName;
	}

    @Nullable
	public String getLinkUrl() {
		// A value with no http or https scheme gets the fixed mobile host in front, with a slash
		// added only if missing, so "/a" and "a" both end as host + "/a". The field itself is
		// overwritten, so later reads and toString see the absolute form.
		if (mLinkUrl != null && (!mLinkUrl.matches("^(http|https)://.*$"))) {
            String ikeaWebAddress = "http://m.retailer.example";
            mLinkUrl = ikeaWebAddress + (mLinkUrl.startsWith("/") ? "" : "/")
                    + mLinkUrl;
        }
        return mLinkUrl;
    }

    @Override
	public String
			toString() {
		return "Link [mLinkName=" + mLinkName + ", mLinkUrl=" + mLinkUrl + "]";
	}

}
