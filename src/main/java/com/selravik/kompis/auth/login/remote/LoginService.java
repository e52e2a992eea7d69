/*
 * Retrofit contract for a JSON POST to the login endpoint. The two strings fill the {cc} and {lc}
 * path segments, the LoginBody is the request body, and the Single emits one AuthResponse or an
 * error.
 */
package com.selravik.kompis.auth.login.remote;

import com.selravik.kompis.base.user.model.AuthResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * <p>Interface for service to login using username and password.</p>
 */
public interface LoginService {

    @Headers(value = "Content-Type: application/json")
    @POST("customer/v1/{cc}/{lc}/login")
    Single<AuthResponse> login(@Path("cc") String countryPath,
                               @Path("lc") String languagePath,
                               @Body LoginBody body);
}
