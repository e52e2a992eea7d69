/*
 * Holds one social link entry: a title, a web link from webLink and an app link from
 * androidAppLink. Each is returned as stored and is null when its key is absent.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Social implements Serializable {
    public String getTitle() {
        return mTitle;
    }

    public String getLink() {
        return mLink;
    }

    public String getAndroidLink() {
        return mAndroidLink;
    }

    @SerializedName("title")
    private String mTitle;

    @SerializedName("webLink")
    private String mLink;

    @SerializedName("androidAppLink")
    private String mAndroidLink;

}
