/*
 * Holds a link's name and URL, mapped by Gson from the LinkName and LinkUrl keys.
 */
package com.selravik.kompis.base.config.model;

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
