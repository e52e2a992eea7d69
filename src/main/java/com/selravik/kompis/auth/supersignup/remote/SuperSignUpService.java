/*
 * Retrofit endpoints for the sign-up flow, each scoped by country and language path segments:
 * loading the field configuration, posting the filled form, and fetching a captcha challenge.
 */
package com.selravik.kompis.auth.supersignup.remote;

import com.selravik.kompis.base.user.model.CaptchaChallenge;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SuperSignUpService {

    @Headers("Content-Type: application/json")
    @GET("configuration/v1/{cc}/{lc}/marketsettings/signup")
    Observable<Response<SignUpRemote>> getSignUpFields(
            @Path("cc") String countryCode,
            @Path("lc") String languageCode
    );

    /**
     * Returns the raw Response with no body type, so the caller decides success from the status
     * code and reads any error body itself.
     */
    @Headers({"Content-Type: application/json"})
    @POST("v2/customer/{cc}/{lc}/profile")
    Single<Response<Void>> signUp(
            @Path("cc") String countryCode,
            @Path("lc") String languageCode,
            @Body RequestBody body
    );

    /**
     * Emits the parsed body directly; with the RxJava adapter a non-2xx status reaches the
     * subscriber as an error.
     */
    @GET("customer/v1/{cc}/{lc}/captcha")
    @Headers("Content-Type: application/json")
    Single<CaptchaChallenge> getCaptcha(
            @Path("cc") String countryCode,
            @Path("lc") String languageCode
    );

}
