/*
 * Bean that client code fills through its two setters and that Gson writes out under
 * captchaSolution and captchaId. It has no getters and implements Serializable, so Java
 * serialization can write both strings.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Captcha Response bean class needs to be posted to server.
 */
public class CaptchaResponse implements Serializable {
    
    @SerializedName("captchaSolution")
    private String mCaptchaSolution;
    
    @SerializedName("captchaId")
    private String mCaptchaId;
    
    public void setCaptchaSolution(String captchaSolution) {
        this.mCaptchaSolution = captchaSolution;
    }
    
    public void setCaptchaId(String captchaId) {
        this.mCaptchaId = captchaId;
    }
    
}
