/*
 * Common fields that Gson fills from a JSON response body. "isSuccessful" and "statusCode" map to
 * mSuccessful and mErrorCode by annotation, while errors, mError and mErrorMessage match JSON keys
 * by their field names. Callers can also set these values in code.
 */
package com.selravik.shared.browse.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResponse {
	
    /**
     * HTTP status values that callers can compare against getErrorCode, which holds the
     * "statusCode" value.
     */
    public static final int HTTP_OK = 200;
    public static final int HTTP_INTERNAL_ERROR = 500;
    
	private List<String> errors;
	
	public List<String> getErrors() {
		return errors;
	}
	
	@SerializedName("isSuccessful")
	private boolean  mSuccessful;
	
	private boolean mError;
	
	public boolean isSuccessful() {
		return mSuccessful;
	}

	
	@SerializedName("statusCode")
	private int mErrorCode;
	private String mErrorMessage;
	public void setSuccessful(boolean isSuccessful) {
		this.mSuccessful = isSuccessful;
	}
	public boolean isError() {
		return mError;
	}
	public int getErrorCode() {
		return mErrorCode;
	}
	public void setErrorCode(int errorCode) {
		this.mErrorCode = errorCode;
	}
	public String getErrorMessage() {
		return mErrorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.mErrorMessage = errorMessage;
	}

    
    
    public void setError(boolean mError) {
        this.mError = mError;
    }
    @Override
    public String toString() {
        return "BaseResponse [mError=" + mError + ", mErrorCode=" + mErrorCode + ", mErrorMessage=" + mErrorMessage
                + ", mSuccessful=" + mSuccessful + ", errors=" + errors + "]";
    }
    
    
}
