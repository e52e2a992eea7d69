/*
 * Common response base that Gson fills from the JSON "statusCode" and "isSuccessful" keys, and
 * that callers can also mark as failed with an error message and code.
 */
package com.selravik.baseNetwork.util;

import com.google.gson.annotations.SerializedName;

public class BaseResponse{

	@SerializedName(value = "statusCode")
	private int mStatusCode;
	private String mErrorMessage;
	@SerializedName(value = "isSuccessful")
	private boolean mSuccessful;
	
	@Deprecated
	public boolean isSuccessful(){
		return mSuccessful;
	}
	
	@Deprecated
	public int getStatusCode(){
		return mStatusCode;
	}
	
	public String getErrorMessage() {
		return mErrorMessage;
	}

	public void setErrorMessage(String mErrorMessage) {
		this.mErrorMessage = mErrorMessage;
	}

	/** The HTTP status of a failed call (BaseService). */
	public void setErrorCode(int statusCode) {
		this.mStatusCode = statusCode;
	}

	/**
	 * Stores the inverse of its argument, so setError(true) makes isSuccessful() return false.
	 */
	public void setError(boolean error) {
		this.mSuccessful = !error;
	}

    @Override
    public String toString() {
        return "BaseResponse [mStatusCode=" + mStatusCode + ", mErrorMessage=" + mErrorMessage + ", mSuccessful=" + mSuccessful + "]";
    }
	
	
}
