/*
 * Holds a license key string that Gson maps to and from the JSON field "key"; @Expose includes it
 * when Gson filters on that annotation.
 */
package com.brabevel.core.license;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class represents Pointr License Key data
 */
public class LicenseKey {

    @SerializedName("key")
    @Expose
    private String licenseKey;

    public LicenseKey(String licenseKey){
        this.licenseKey = licenseKey;
    }

    public String getLicenseKey() {
        return licenseKey;
    }
}
