/*
 * Wraps the list of UrlElement entries that Gson reads from the JSON array under the key url.
 */
package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Urls implements Serializable {

    private static final long serialVersionUID = -3577470877962762028L;

    /**
     * Null, not empty, when the url key is absent.
     */
    @SerializedName("url")
    private List<UrlElement> mUrls;

    @Override
    public String toString() {
        return "Urls [mUrls=" + mUrls + "]";
    }

    public @Nullable
    List<UrlElement> getUrls() {
        return mUrls;
    }
}
