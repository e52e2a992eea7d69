package com.mivenix.shared.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response Header Class
 *
 */
public class ResponseHeaders {
    /**
     * Filled from the "Set-Cookie" response header; the edit requests send a cookie back in their
     * "setCookie" entry.
     */
    @SerializedName("Set-Cookie")
    private String mCookies;

    @Override
    public String toString() {
        // The full cookie value goes into this string, so printing it exposes the session cookie.
        return "ResponseHeaders [mCookies=" + mCookies + "]";
    }

    /**
     * Getter Method for Cookies
     *
     * @return cookies string
     */
    public String getmCookies() {
        return mCookies;
    }

    /**
     * Setter Method for Cookies
     *
     * @param mCookies cookies string
     */
    public void setmCookies(String mCookies) {
        this.mCookies = mCookies;
    }
}
