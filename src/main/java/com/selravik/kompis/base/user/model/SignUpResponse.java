package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * User profile creation bean class used to parse profile from server.
 */
public class SignUpResponse {
    
    @SerializedName("responseHeaders")
    private ResponseHeaders mResponseHeaders;
    
    /**
     * The server may report errors under either "Error" or "errors", so both are mapped.
     */
    @SerializedName("Error")
    private ArrayList<Error> mErrorList;
    
    @SerializedName("errors")
    private ArrayList<Error> mErrors;
    
    @SerializedName("SessionContext")
    private SessionContext mSessionContext;
    
    /**
     * Get the response headers of the sign-up response.
     * 
     * @return ResponseHeaders Response header holds the cookie string.
     */
    public ResponseHeaders getResponseHeaders() {
        return mResponseHeaders;
    }
    
    /**
     * Get the errors from both the "errors" and the "Error" lists of the
     * response, combined into one list.
     * 
     * @return ArrayList<Error> Array list of errors in the response.
     */
    public ArrayList<Error> getErrors() {
        // The "errors" entries come before the "Error" entries. The result is a new list, never
        // null, and it is empty when neither key is present.
        ArrayList<Error> errorList = new ArrayList<Error>();
        if (mErrors != null) {
            errorList.addAll(mErrors);
        }
        if (mErrorList != null) {
            errorList.addAll(mErrorList);
        }
        return errorList;
    }
    
    public SessionContext getSessionContext() {
        return mSessionContext;
    }
}
