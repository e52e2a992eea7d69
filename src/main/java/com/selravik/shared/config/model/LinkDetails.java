/*
 * Holds a link's name and URL from the capitalized LinkName and LinkUrl keys; both are null when
 * absent.
 */
package com.selravik.shared.config.model;

import com.google.gson.annotations.SerializedName;

public class LinkDetails {

    @SerializedName("LinkName")
    private String mLinkName;

    @SerializedName("LinkUrl")
    private String mLinkUrl;

    public String getLinkName() {
        return mLinkName;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

}
