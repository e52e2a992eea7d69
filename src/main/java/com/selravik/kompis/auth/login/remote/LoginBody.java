/*
 * Login request payload. Gson writes the two fields under the JSON keys username and password, and
 * both are set once in the constructor.
 */
package com.selravik.kompis.auth.login.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <p>Login Request Body to login with username and password.</p>
 */
public class LoginBody {

    @SerializedName("username")
    @Expose
    private final String mUsername;
    @SerializedName("password")
    @Expose
    private final String mPassword;

    public LoginBody(String username, String password) {
        this.mUsername = username;
        this.mPassword = password;
    }
}
