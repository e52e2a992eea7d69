/*
 * Holds one error entry of a sign up reply, its code and message, as parsed by Gson; the static
 * constants are code strings to compare with getErrorCode.
 */
package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;

/*
 * Pojo for Error cases for Sign Up
 */
public class Error {

    /**
     * Codes are strings, so compare them with equals, not ==.
     */
    public static final String SIGN_UP_ERROR_CODE_MANDATORY_FIELD = "10090";
    public static final String SIGN_UP_ERROR_CODE_FIELD = "10010";
    public static final String SIGN_UP_ERROR_CODE_USER_LOGGED_IN = "10020";
    public static final String SIGN_UP_ERROR_CODE_USER_EXIST = "10030";
    public static final String SIGN_UP_ERROR_CODE_CAPTCHA_LOAD_NWP = "3101";

    @SerializedName("ErrorCode")
    private String mErrorCode;

    @SerializedName("ErrorMessage")
    private String mErrorMessage;

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}
