package com.selravik.kompis.auth.supersignup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravik.kompis.auth.login.remote.LoginBody;
import com.selravik.kompis.auth.login.remote.LoginService;
import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;
import com.selravik.kompis.auth.supersignup.mapper.SuperSignUpEntityMapper;
import com.selravik.kompis.auth.supersignup.remote.SuperSignUpError;
import com.selravik.kompis.auth.supersignup.remote.SuperSignUpService;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.user.model.AuthResponse;
import com.selravik.kompis.base.util.IOUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * <p>Repository that handles job related to sign up activity of the application.</p>
 * It fetches the input field details from remote.
 *
 * <p>It will handle sign up call with the sign up details provided. It will call the server
 * with the same and take actions based upon the responses from the server.</p>
 */
public class SuperSignUpRepository {

    private static SuperSignUpRepository sInstance;

    private SuperSignUpRepository() {
        // Empty constructor.
    }

    /**
     * Gives {@link SuperSignUpRepository} singleton instance.
     *
     * @return {@link SuperSignUpRepository} instance for this repository.
     */
    public static synchronized SuperSignUpRepository getInstance() {

        // Guarded by the synchronized method, so concurrent callers share one instance.
        if (sInstance == null) {
            sInstance = new SuperSignUpRepository();
        }

        return sInstance;
    }


    /**
     * Fetches the sign up field details from remote and maps them to local entities,
     * which are required to show fields on screen.
     *
     * @return - {@link SuperSignUpEntity} list of SignUp details.
     */
    public Single<List<SuperSignUpEntity>> getSignUpFields() {

        SuperSignUpService superSignUpService = RetrofitHelper.getRetrofit().create(SuperSignUpService.class);
        String retailPath = AppConfigManager.getInstance().getRetailCode();
        String languagePath = AppConfigManager.getInstance().getLanguageCode();
        // Each remote model in the body is flattened and mapped to an entity, then collected into
        // one list in the original order.
        return superSignUpService.getSignUpFields(retailPath, languagePath).map(signUpRemoteResp -> Observable.fromIterable(signUpRemoteResp.body().getSignUpRemoteModels()))
                .flatMap(it -> it).map(SuperSignUpEntityMapper::mapRemoteToLocal).toList().compose(observable -> observable);
    }

    /**
     * Handles sign up call. Upon successful call, will return ok.
     * Else validation error will be provided or other error would be thrown.
     *
     * @param jsonInput - string json representation of sign up details input.
     * @return {@link SuperSignUpResponse} Sign up service response handler object.
     */
    public Single<SuperSignUpResponse> signUp(String jsonInput) {
        return Single.create(emitter ->
        {
            SuperSignUpService signUpService = RetrofitHelper.getRetrofit().create(SuperSignUpService.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonInput);
            // Disposing the returned Single cancels the network subscription through the emitter's
            // cancellable.
            emitter.setCancellable(signUpService.signUp(AppConfigManager.getInstance().getRetailCode(),
                    AppConfigManager.getInstance().getLanguageCode(), requestBody)
                    .subscribe(response -> handleResponse(emitter, response),
                            emitter::onError)::dispose);

        });
    }

    /**
     * <p>Tries to call login API with provided body. Retrofit service has been used to call
     * login API.</p>
     *
     * @param body - Login request body.
     * @return - Authentication response in case retrofit response is ok else throws exception.
     */
    public Single<AuthResponse> login(LoginBody body) {
        return RetrofitHelper.getRetrofit().create(LoginService.class).login
                (AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(), body);
    }

    /**
     * <p>Handle response from sign up API.</p>
     * @param emitter - Rx emitter to emit the success or error.
     * @param response - Response object of sign up API.
     * @throws IOException - If failed to read the error body.
     */
    private void handleResponse(SingleEmitter<SuperSignUpResponse> emitter, Response<Void> response) throws IOException {
        // Any 2xx reply counts as success with an empty error list.
        if (response.isSuccessful()) {
            emitter.onSuccess(new SuperSignUpResponse());

        } else {
            // A 400 carries a JSON array of errors; one non-validation error becomes an Rx error,
            // anything else is returned as field errors.
            if (response.code() == 400) {
                ResponseBody responseBody = response.errorBody();
                if (responseBody == null) {
                    emitter.onError(new Throwable("This just do not work"));
                } else {
                    Gson gson = IOUtils.getGSONBuilderObj().create();
                    Type listType = new TypeToken<ArrayList<SuperSignUpError>>() {
                    }.getType();
                    List<SuperSignUpError> superSignUpErrors = gson.fromJson(responseBody
                            .string(), listType);

                    if (superSignUpErrors.size() == 1 && !superSignUpErrors.get(0).isValidationError()) {
                        emitter.onError(new Throwable(superSignUpErrors.get(0).getErrorMessage()));
                    } else {
                        emitter.onSuccess(new SuperSignUpResponse(superSignUpErrors));
                    }
                }
            }
            // Any other non-2xx code fails with a generic error.
            if (response.code() != 400) {
                emitter.onError(new Throwable("Something is just wrong."));
            }

        }
    }

    /**
     * <p>Wraps the response in a non Retrofit implemented class.</p>
     *
     */
    public static class SuperSignUpResponse {
        private final List<SuperSignUpError> mErrors = new ArrayList<>();

        SuperSignUpResponse() {
            // Non-arg constructor
        }

        /**
         * The errors are copied into this object's own list, so later changes to the passed list
         * do not affect it.
         */
        SuperSignUpResponse(List<SuperSignUpError> errors) {
            mErrors.addAll(errors);
        }

        /**
         * There is no error returned in the call, it is successful.
         *
         * @return - True if no error, else false.
         */
        public boolean isSuccessful() {
            // Success means the server returned no field errors.
            return mErrors.isEmpty();
        }

        /**
         * Errors returned from the sign up api.
         *
         * @return List of {@link SuperSignUpError}.
         */
        public List<SuperSignUpError> getErrors() {
            return mErrors;
        }
    }
}
