/*
 * Gson bean for one server error entry, holding a code and a message, both as strings. It also
 * defines sign-up error code constants in the same string form as mErrorCode.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error bean class used to parse Error from server.
 */
public class Error {
    
    /**
     * The code is kept as a String, so it is compared to the constants below with equals, not as a
     * number.
     */
    @SerializedName("ErrorCode")
    private String mErrorCode;
    
    @SerializedName("ErrorMessage")
    private String mErrorMessage;
    
    // Sign-up error codes
    public static final String SIGN_UP_ERROR_CODE_FIELD = "10010";
    
    public static final String SIGN_UP_ERROR_CODE_USER_LOGGED_IN = "10020";
    
    public static final String SIGN_UP_ERROR_CODE_USER_EXIST = "10030";

    public static final String SIGN_UP_ERROR_CODE_MANDATORY_FIELD = "10090";

    public static final String SIGN_UP_ERROR_CODE_CAPTCHA_LOAD_NWP = "3101";
    
    public String getErrorMessage() {
        return mErrorMessage;
    }
    
    public String getErrorCode() {
        return mErrorCode;
    }
}
