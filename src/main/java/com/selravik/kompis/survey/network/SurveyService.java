package com.selravik.kompis.survey.network;

import android.support.annotation.NonNull;

import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.survey.network.model.SurveyMessageModel;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Service for fetching the {@link SurveyMessageModel} network model if a survey exist.
 */
public class SurveyService {
    private SurveyService() {
    }

    /**
     * Fetch the survey messages defined for a store.
     *
     * @param countryCode The user country code.
     * @param languageCode The user language code.
     * @param storeId The user store id.
     *
     * @return A single that should emit a list of {@link SurveyMessageModel}.
     */
    public static Single<List<SurveyMessageModel>> getSurveyMessages(@NonNull String countryCode,
            @NonNull String languageCode, @NonNull String storeId) {
        // A new endpoint proxy is created on every call; both the request and its result are moved
        // onto the io scheduler, so subscribers must switch to the main thread themselves before
        // touching views.
        return RetrofitHelper.getRetrofit().create(SurveyEndPoints.class)
                .getSurveyMessages(countryCode, languageCode, storeId)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }
}
