package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Captcha challenge response bean class used to parse Captcha challenge response
 * from server.
 */
public class CaptchaChallenge implements Serializable {
    
    /**
     * It is Serializable so that it can be passed along in a Bundle or Intent, and both fields are
     * null when absent.
     */
    @SerializedName("captchaURL")
    private String mCaptchaURL;
    
    @SerializedName("captchaId")
    private String mCaptchaId;
    
    public String getCaptchaURL() {
        return mCaptchaURL;
    }
    
    public String getCaptchaId() {
        return mCaptchaId;
    }
}
