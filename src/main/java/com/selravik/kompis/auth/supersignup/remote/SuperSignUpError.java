/*
 * Gson model for one error entry from a failed sign-up. The adapter matches its key against field
 * keys to show the message on that field, and isValidationError tells validation errors apart by
 * their code.
 */
package com.selravik.kompis.auth.supersignup.remote;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

public class SuperSignUpError {

    private final static int VALIDATION_ERROR_CODE = 10010;

    @SerializedName("errorCode")
    private int mErrorCode;

    @SerializedName("errorMessage")
    private String mErrorMessage;

    @SerializedName("key")
    private String mKey;

    public String getErrorMessage() {
        return JavaUtil.safeValue(mErrorMessage, "");
    }

    /**
     * Falls back to an empty string, so a missing key still gives the adapter's error map a usable
     * key.
     */
    public String getKey() {
        return JavaUtil.safeValue(mKey, "");
    }

    public boolean isValidationError() {
        return mErrorCode == VALIDATION_ERROR_CODE;
    }

    @Override
    public String toString() {
        return "SuperSignUpError{" +
                "mErrorCode=" + mErrorCode +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                ", mKey='" + mKey + '\'' +
                '}';
    }
}
