/*
 * Base type for parsed server responses; NetworkCaller sets its error flag when the HTTP status is
 * outside 200 to 299.
 */
package com.selravik.publishingplatform.model;

public class BaseResponse {

    public static final int HTTP_INTERNAL_ERROR = 500;
    public static final int HTTP_OK = 200;
    private boolean mError;

    public boolean isError(){
        return mError;
    }

    public void setError(boolean error){
        mError = error;
    }
}
