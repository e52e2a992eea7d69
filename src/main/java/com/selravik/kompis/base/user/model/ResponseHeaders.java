package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * ResponseHeaders bean class used to parse headers from server.
 * 
 */
public class ResponseHeaders {
    /**
     * The whole Set-Cookie value is kept as a single raw string.
     */
    @SerializedName("Set-Cookie")
    private String mCookies;
    
    public String getCookies() {
        return mCookies;
    }
    
    @Override
    public String toString() {
        return "ResponseHeaders [mCookies=" + mCookies + "]";
    }
}
