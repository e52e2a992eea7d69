package com.selravik.baseNetwork.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for Link object.
 */
public class Link implements Serializable {

    /**
     * unique id.
     */
    private static final long serialVersionUID = -1508031369490656912L;

    /**
     * LinkName of API response object.
     */
    @Expose
    @SerializedName("LinkName")
    private String mLinkName;
    /**
     * LinkUrl of API response object.
     */
    @Expose
    @SerializedName("LinkUrl")
    private String mLinkUrl;

    /**
     *
     * @return  Link name
     */
    public String getLinkName() {
        return mLinkName;
    }

    /**
     *
     * @return Url
     */
    public @Nullable String getLinkUrl() {
        // fix illegal links
        if(mLinkUrl != null && !mLinkUrl.matches("^(http|https)://.*$")) {
            // The slash is added only when the path lacks one, which keeps the separator from
            // doubling.
            mLinkUrl = "http://m.store.example" + (mLinkUrl.startsWith("/") ? "" : "/") + mLinkUrl;
        }
        return mLinkUrl;
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "Link [mLinkName=" + mLinkName +
                ", mLinkUrl=" + mLinkUrl + "]";
    }
}
