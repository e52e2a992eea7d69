/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): the status part of an API response.
 */
package com.brabevel;

import com.google.gson.annotations.SerializedName;

public class ResponseStatus {
    @SerializedName("code") private Integer code;
    @SerializedName("message") private String message;
    @SerializedName("description") private String description;

    public ResponseStatus() {
    }

    public ResponseStatus(Integer code, String message) {
        this.code = code;
        this.message = message;
        this.description = message;
    }

    public Integer getCode() { return code; }
    public String getMessage() { return message; }
    public String getDescription() { return description; }
}
