/*
 * Carries a captcha id and its solution, set only through the setters; the SerializedName
 * annotations give the JSON key each one is written under.
 */
package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
 * Pojo class for get/set Captcha ID and Captcha Solution
 */

public class CaptchaResponse implements Serializable {

    @SerializedName("captchaId")
    private String mCaptchaId;

    @SerializedName("captchaSolution")
    private String mCaptchaSolution;

    public void setCaptchaSolution(String captchaSolution) {
        this.mCaptchaSolution = captchaSolution;
    }

    public void setCaptchaId(String captchaId) {
        this.mCaptchaId = captchaId;
    }
}
