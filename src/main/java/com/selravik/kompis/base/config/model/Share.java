/*
 * Holds a sharing setting: the JSON key status fills the supported flag and the key link fills the
 * link, which stays null when absent.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Share implements Serializable {

    @SerializedName("status")
    private boolean mSupported;

    public boolean isSupported() {
        return mSupported;
    }

    public String getLink() {
        return mLink;
    }

    @SerializedName("link")
    private String mLink;

}
