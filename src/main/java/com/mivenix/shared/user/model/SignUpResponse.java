package com.mivenix.shared.user.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.shared.browse.model.BaseResponse;
import com.selravik.shared.user.model.Error;

import java.util.ArrayList;

/**
 * Sign Up Response class
 *
 */
public class SignUpResponse extends BaseResponse {

    private ResponseHeaders responseHeaders;

    /**
     * Getter Method for ResponseHeaders
     *
     * @return ResponseHeaders
     */
    public ResponseHeaders getResponseHeaders() {
        return responseHeaders;
    }

    /**
     * Setter method for ResponseHeaders
     *
     * @param responseHeaders Response Headers
     */
    public void setResponseHeaders(ResponseHeaders responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    /**
     * The sign-up errors (ErrorCode, ErrorMessage) the server sends under "Error".
     */
    @SerializedName("Error")
    private ArrayList<Error> error;

    /**
     * Getter Method for Error
     *
     * @return error
     */
    public ArrayList<Error> getError() {
        return error;
    }

    /**
     * Setter Method for Error
     *
     * @param error Error
     */
    public void setError(ArrayList<Error> error) {
        this.error = error;
    }

    /**
     * Read from the JSON key "Userid"; the capitalization must match the server.
     */
    @SerializedName("Userid")
    private String mUserId;

    /**
     * Getter Method for UserID
     *
     * @return String
     */
    public String getUserId() {
        return mUserId;
    }

    /**
     * Setter Method for UserID
     *
     * @param userid String
     */
    public void setUserId(String userid) {
        this.mUserId = userid;
    }
}
