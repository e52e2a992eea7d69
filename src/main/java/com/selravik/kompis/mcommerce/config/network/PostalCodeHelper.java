/*
 * Gson-mapped help text and link for postal code entry; both stay null when absent and are copied
 * into PostalCodeHelp.
 */
package com.selravik.kompis.mcommerce.config.network;

import com.google.gson.annotations.SerializedName;

class PostalCodeHelper {
    @SerializedName("text")
    private String mText;

    @SerializedName("url")
    private String mUrl;

    String getText() {
        return mText;
    }

    String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return "PostalCodeHelper{" +
                "mText='" + mText + '\'' +
                ", mUrl='" + mUrl + '\'' +
                '}';
    }
}
