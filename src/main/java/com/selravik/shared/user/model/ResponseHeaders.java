package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * Pojo for Response headers in case of JSON Authentication
 */
public class ResponseHeaders {

    /**
     * Holds the raw "Set-Cookie" header value as one string.
     */
    @SerializedName("Set-Cookie")
    private String mCookies;

    @Override
    public String toString() {
        return "ResponseHeaders [mCookies=" + mCookies + "]";
    }

    public String getCookies() {
        return mCookies;
    }
}
