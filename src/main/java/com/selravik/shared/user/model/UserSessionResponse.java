/*
 * Response model extending BaseResponse with the SessionContext object read from the
 * "SessionContext" key; the getter returns null when that key is absent.
 */
package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;

public class UserSessionResponse extends BaseResponse {
    @SerializedName("SessionContext")
    private SessionContext sessioncontext;

    public SessionContext getSessioncontext() {
        return sessioncontext;
    }
}
