/*
 * Holds a server reply as a status plus an untyped body, mapped by Gson from the "status" and
 * "body" keys. isSuccessful reads the status code to classify the reply.
 */
package com.brabevel.core.api;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.ResponseStatus;

import java.io.Serializable;

@Keep
public class APIResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private ResponseStatus status = new ResponseStatus();
    @SerializedName("body")
    @Expose
    private Object body;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status)
    {
        this.status = status;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    /**
     * Only a 2xx code counts as success: a null code or 304 gives false. The null check runs first
     * because unboxing a null code would throw.
     */
    public boolean isSuccessful() {
        return getStatus().getCode() != null && getStatus().getCode() >= 200 && getStatus().getCode() < 300;
    }

}
