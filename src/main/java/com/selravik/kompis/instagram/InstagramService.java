/*
 * Fetches the configured Instagram account's user data through Retrofit and maps every outcome
 * onto one of the NetworkCallback paths. A missing account fails at once, before any request. A
 * non-2xx response goes to onRequestFailure with its code. A missing or invalid body, and any
 * transport error, go to onFailure. Only a valid model reaches onSuccess. The request is enqueued,
 * so every path except the missing-account one reports asynchronously.
 */
package com.selravik.kompis.instagram;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.NetworkCallback;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.instagram.model.UserModel;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

class InstagramService {
    static final String BASE_URL = "https://instagram.com/";
    /**
     * USER_URL plus a name is the profile link InstagramManager opens, and MEDIA_URL plus a node
     * code is a post link.
     */
    static final String USER_URL = BASE_URL + "_u/";
    static final String MEDIA_URL = BASE_URL + "p/";

    private InstagramService() {}

    static void getUserInfo(@NonNull final NetworkCallback<UserModel> callback) {
        final String instagramAccount = AppConfigManager.getInstance().getInstagramAccount();
        // This failure is reported synchronously, on the caller's thread, before getUserInfo
        // returns.
        if (TextUtils.isEmpty(instagramAccount)) {
                callback.onFailure(new Throwable("No Instagram account in app config."));
        } else {
            final InstagramNetworkService service =
                    RetrofitHelper.getRetrofit().create(InstagramNetworkService.class);

            final Call<UserModel> call = service.getUserInfo(instagramAccount);
            // request() only builds the request for logging; nothing is sent until enqueue.
            Timber.d("Enqueue url: %s", call.request().url());
            call.enqueue(new Callback<UserModel>() {
                @Override
                public void onResponse(@NonNull final Call<UserModel> call,
                                       @NonNull final Response<UserModel> response) {
                    if (!response.isSuccessful()) {
                        // A 404 or 500 is logged at error level as well, but it still takes the
                        // same onRequestFailure path as every other non-2xx code.
                        if (response.code() == HttpURLConnection.HTTP_NOT_FOUND
                                || response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                            Timber.e("Instagram private API problem, response code: %d", response.code());
                        }
                        Timber.w("onRequestFailure, response code: %d", response.code());
                        callback.onRequestFailure(response.code());
                    } else {
                        final UserModel userModel;
                        switch (response.code()) {
                            // A 204 carries no body, so an empty UserModel is substituted; it must
                            // still pass isValid below.
                            case HttpURLConnection.HTTP_NO_CONTENT:
                                userModel = new UserModel();
                                break;
                            case HttpURLConnection.HTTP_OK:
                                // Fall through to default
                            default:
                                userModel = response.body();
                                break;
                        }

                        if (userModel == null || !userModel.isValid()) {
                            Timber.e("Instagram UserModel is not valid.");
                            // The throwable passed here is null, so onFailure implementations must
                            // not depend on it.
                            callback.onFailure(null);
                        } else {
                            Timber.d("Got Instagram UserModel.");
                            callback.onSuccess(userModel, response.code());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull final Call<UserModel> call,
                                      @NonNull final Throwable throwable) {
                    Timber.w(throwable, "Unable to get Instagram UserModel.");
                    callback.onFailure(throwable);
                }
            });
        }
    }

    interface InstagramNetworkService {
        @GET(BASE_URL + "{username}/?__a=1")
        @NonNull
        Call<UserModel> getUserInfo(@Path("username") final String username);
    }
}
