/*
 * Holds a status flag and a link parsed from a share object, used by both CountryInfo and
 * Language. The setters let code change either value after parsing.
 */
package com.selravik.shared.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Share implements Serializable {

    @SerializedName("status")
    private boolean mStatus;

    @SerializedName("link")
    private String mLink;

    public boolean getStatus() {
        return mStatus;
    }

    public void setStatus(boolean status) {
        this.mStatus = status;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }
}
