/*
 * Sends login, sign-up and captcha requests to the customer REST endpoints through Retrofit and
 * hands each result to a ServiceCallback. loginAsync and signupAsync return a random request ID at
 * once and enqueue the call. When the answer arrives they either call the callback or store a
 * sticky response through the inherited saveResponse or saveSignUpResponse, so a caller that has
 * detached can pick the result up later with that ID. getCaptcha has no ID or sticky storage: the
 * callback passed in is the only receiver. Every path reads the retail and language codes that
 * fill the {cc} and {lc} URL segments.
 */
package com.selravik.kompis.base.user.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.SignUpStickyResponse;
import com.selravik.kompis.base.StickyResponse;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.user.model.AuthResponse;
import com.selravik.kompis.base.user.model.CaptchaChallenge;
import com.selravik.kompis.base.user.model.CaptchaResponse;
import com.selravik.kompis.base.user.model.SignUpResponse;
import com.selravik.kompis.base.user.model.UserDetails;
import com.selravik.kompis.base.util.ServiceCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import timber.log.Timber;

/**
 * The only concrete UserService in the shown code, and the one UserService.getInstance creates.
 * The inherited constructor throws unless UserService.init has already run.
 */
class UserAwsService extends UserService {

    protected UserAwsService() {
        super();
    }

    /**
     * Retrofit endpoint definitions, all under customer/v1/{cc}/{lc}. In every method {cc} takes
     * the retail code and {lc} the language code.
     */
    interface UserNetworkService {
        @Headers("Content-Type: application/json")
        @POST("customer/v1/{cc}/{lc}/login")
        Call<AuthResponse> login(@Path("cc") String retailCode, @Path("lc") String languageCode,
                @Body LoginBody loginBody);


        /**
         * The JSON body is a SignUpBody, so it has a userDetails object and a captchaDetails
         * object.
         */
        @Headers("Content-Type: application/json")
        @POST("customer/v1/{cc}/{lc}/profile")
        Call<SignUpResponse> postSignUp(
                @Path("cc") String retailCode,
                @Path("lc") String languageCode,
                @Body SignUpBody signUpBody
        );

        @GET("customer/v1/{cc}/{lc}/captcha")
        @Headers("Content-Type: application/json")
        Call<CaptchaChallenge> getCaptcha(
                @Path("cc") String retailCode,
                @Path("lc") String languageCode
        );

        /**
         * Sends the caller's stored cookie string as a Cookie header. The return type is a raw
         * Call, so no response type is given for the body.
         */
        @Headers("Content-Type: application/json")
        @GET("customer/v1/{cc}/{lc}/session")
        Call getValidSession(@Path("cc") String retailCode, @Path("lc") String languageCode,
                @Header("Cookie") String userCookie);
    }

    @Override
    public long loginAsync(String email, String pass, final ServiceCallback<AuthResponse> callback) {
        // The ID goes back to the caller before any reply comes in. It is the key that
        // attachRequest later matches against stored responses.
        final long requestID = getNextRequestID();
        AppConfigManager config = AppConfigManager.getInstance();
        // Builds a fresh service proxy from the shared Retrofit instance on each call. The request
        // is only queued by enqueue below.
        Call<AuthResponse> userCall = RetrofitHelper.getRetrofit()
                .create(UserNetworkService.class)
                .login(config.getRetailCode(), config.getLanguageCode(), new LoginBody(email, pass));
        // request() only builds the OkHttp request so its URL can be logged. Nothing is sent at
        // this point.
        Timber.d("Enqueue url: %s", userCall.request().url());
        userCall.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                if(response.isSuccessful()) {
                    AuthResponse result = response.body();
                    // A valid callback gets the result directly. Otherwise the result goes to
                    // saveResponse, which first looks for a request attached under the same ID and
                    // only caches the result if there is none.
                    if(callback.isValid()) {
                        callback.callbackDone(result, null);
                    } else {
                        StickyResponse stickyResponse = new StickyResponse(requestID, result, null);
                        saveResponse(stickyResponse);
                    }
                } else {
                    // Only the status code is kept and the error body is dropped. For example, a
                    // 401 gives "Unable to login, code: 401" with a null result.
                    Exception e = new Exception("Unable to login, code: " + response.code());
                    Timber.w(e);
                    if(callback.isValid()) {
                        callback.callbackDone(null, e);
                    } else {
                        StickyResponse stickyResponse = new StickyResponse(requestID, null, e);
                        saveResponse(stickyResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                // Transport failures, such as no connection, are wrapped. They then take the same
                // valid-or-sticky route as HTTP errors.
                Exception e = new Exception(t);
                Timber.w(t, "Unable to login user");
                if(callback.isValid()) {
                    callback.callbackDone(null, e);
                } else {
                    StickyResponse stickyResponse = new StickyResponse(requestID, null, e);
                    saveResponse(stickyResponse);
                }

            }
        });
        return requestID;
    }

    @Override
    public long signupAsync(UserDetails details, CaptchaResponse response, final ServiceCallback<SignUpResponse> callback, String languageCode, String retailCode) {
        // Uses the same random ID scheme as login, but its results are stored in the separate
        // sign-up lists.
        final long requestID = getNextRequestID();

        // The order matters: retailCode fills {cc} and languageCode fills {lc}, even though this
        // method's own parameters list languageCode first.
        Call<SignUpResponse> call = RetrofitHelper.getRetrofit()
                .create(UserNetworkService.class)
                .postSignUp(retailCode, languageCode, new SignUpBody(details, response));
        Timber.d("Enqueue url: %s", call.request().url());

        call.enqueue(new Callback<SignUpResponse>() {

            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                Timber.d("signupAsync response: %d", response.code());
                Exception exception = null;
                SignUpResponse userResponse = null;

                if (response.isSuccessful()) {
                    userResponse = response.body();
                } else {
                    // A non-2xx body is parsed as a SignUpResponse, so the callback can receive
                    // both a parsed response describing the failure and an exception. If there is
                    // no error body or it fails to parse, the result stays null and only the
                    // exception is sent.
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        try {
                            userResponse = new Gson().fromJson(errorBody.charStream(), SignUpResponse.class);
                        } catch (JsonParseException e) {
                            Timber.w(e, "Unable to parse signup error body");
                        }
                    }
                    // The exception is set whether or not the error body parsed. Callers therefore
                    // judge success by a null exception, not by a non-null response.
                    exception = new Exception("Unable to signup, code: " + response.code());
                }

                // The callback is invoked only while it is still valid. The result is
                // also always stored as a sticky response, so a later attach can deliver it a
                // second time.
                if (callback.isValid()) {
                    callback.callbackDone(userResponse, exception);
                }
                SignUpStickyResponse stickyResponse = new SignUpStickyResponse(requestID, userResponse, exception);
                saveSignUpResponse(stickyResponse);
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                Exception e = new Exception(t);
                Timber.w(t, "Unable to signup user");
                // Network failures are also stored as a sticky response, so a caller that
                // reattaches after a failure receives the result.
                if (callback.isValid()) {
                    callback.callbackDone(null, e);
                }
                saveSignUpResponse(new SignUpStickyResponse(requestID, null, e));
            }
        });
        return requestID;
    }

    @Override
    public void getCaptcha(final ServiceCallback<CaptchaChallenge> callback) {
        // Reads the codes from AppConfigManager here, whereas signupAsync takes them as arguments.
        String languageCode = AppConfigManager.getInstance().getLanguageCode();
        String retailCode = AppConfigManager.getInstance().getRetailCode();

        // Stops before any network call. The callback is then invoked on the caller's own thread
        // with an IllegalArgumentException naming both codes.
        if(languageCode == null || retailCode == null) {
            IllegalArgumentException exception = new IllegalArgumentException(
                "Invalid Language and/ or countryCode. languageCode: " + languageCode + ", retailCode: " + retailCode);
            Timber.w(exception);
            // The callback may be null here and in both network handlers. Because there is no
            // request ID, a result with a null callback is simply dropped.
            if(callback != null) {
                callback.callbackDone(null, exception);
            }
            return;
        }

        Call<CaptchaChallenge> userCall = RetrofitHelper.getRetrofit()
                .create(UserNetworkService.class)
                .getCaptcha(retailCode, languageCode);
        Timber.d("Enqueue url: %s", userCall.request().url());
        userCall.enqueue(new Callback<CaptchaChallenge>() {
            @Override
            public void onResponse(Call<CaptchaChallenge> call, Response<CaptchaChallenge> response) {
                Timber.d("getCaptcha response: %d", response.code());
                CaptchaChallenge challenge = null;
                Exception exception = null;

                if(response.isSuccessful()) {
                    challenge = response.body();
                } else {
                    // HTTP errors are logged at error level here, while the login and sign-up
                    // paths use warning level.
                    exception = new Exception("Unable to get captcha, code: " + response.code());
                    Timber.e(exception);
                }
                if(callback != null) {
                    callback.callbackDone(challenge, exception);
                }
            }

            @Override
            public void onFailure(Call<CaptchaChallenge> call, Throwable t) {
                Timber.w(t, "Unable to get captcha");
                if (callback != null) {
                    callback.callbackDone(null, new Exception(t));
                }
            }
        });
    }

    private static class SignUpBody {

        @SerializedName("userDetails")
        @Expose
        private final UserDetails mUserDetails;

        @SerializedName("captchaDetails")
        @Expose
        private final CaptchaResponse mCaptchaResponse;

        private SignUpBody(UserDetails details, CaptchaResponse captchaResponse) {
            mUserDetails = details;
            mCaptchaResponse = captchaResponse;
        }
    }

    /**
     * Request body for login. It is serialized with the JSON keys username and password, holding
     * the email and password passed to loginAsync.
     */
    private static class LoginBody {

        @SerializedName("username")
        @Expose
        private final String mUsername;

        @SerializedName("password")
        @Expose
        private final String mPassword;

        private LoginBody(String username, String password) {
            mUsername = username;
            mPassword = password;
        }
    }
}
