package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
 * Class to hold the Captcha Id and the Captcha URL
 */

public class CaptchaChallenge implements Serializable {

    /**
     * Both fields are filled only by Gson; there are no setters.
     */
    @SerializedName("captchaId")
    private String mCaptchaId;

    @SerializedName("captchaURL")
    private String mCaptchaURL;

    public String getCaptchaURL() {
        return mCaptchaURL;
    }

    public String getCaptchaId() {
        return mCaptchaId;
    }

}
