/*
 * Parses a sign up reply: Gson fills the response headers, the Error entries under the "Error" key
 * and the user id under "Userid". getError returns null when the reply has no "Error" key.
 */
package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;

import java.util.ArrayList;

/*
 * Pojo class to parse Sign Up response
 */
public class SignUpResponse extends BaseResponse {

    @SerializedName("responseHeaders")
    private ResponseHeaders mResponseHeaders;

    @SerializedName("Error")
    private ArrayList<Error> mErrorList;

    @SerializedName("Userid")
    private String mUserId;

    public ResponseHeaders getResponseHeaders() {
        return mResponseHeaders;
    }

    public ArrayList<Error> getError() {
        return mErrorList;
    }

    public String getUserId() {
        return mUserId;
    }

}
