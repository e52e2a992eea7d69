package com.mivenix.shared.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is a POJO for Captcha.
 */
public class Captcha implements Serializable {
    /**
     * The serialized names are the JSON field names; renaming the Java fields does not change the
     * wire format.
     */
    @SerializedName("captchaId")
    private String mCaptchaId;
    @SerializedName("captchaURL")
    private String mCaptchaURL;
    /**
     * Sent with the captcha ID in the sign-up body, since the whole object is serialized under
     * "Captcha".
     */
    @SerializedName("captchaSolution")
    private String mCaptchaSolution;

    /**
     * Getter for Captcha ID
     *
     * @return captcha ID
     */
    public String getCaptchaId() {
        return mCaptchaId;
    }

    /**
     * Setter for Captcha ID
     *
     * @param mCaptchaId captcha id
     */
    public void setCaptchaId(String mCaptchaId) {
        this.mCaptchaId = mCaptchaId;
    }

    /**
     * Getter fro Captcha URL
     *
     * @return captcha url
     */
    public String getCaptchaURL() {
        return mCaptchaURL;
    }

    /**
     * Setter for Captcha URL
     *
     * @param mCaptchaURL captcha url
     */
    public void setCaptchaURL(String mCaptchaURL) {
        this.mCaptchaURL = mCaptchaURL;
    }

    /**
     * Getter for Captcha Solution
     *
     * @return captcha solution
     */
    public String getCaptchaSolution() {
        return mCaptchaSolution;
    }

    /**
     * Setter for Captcha Solution
     *
     * @param mCaptchaSolution captcha solution
     */
    public void setCaptchaSolution(String mCaptchaSolution) {
        this.mCaptchaSolution = mCaptchaSolution;
    }
}
