package com.selravik.kompis.survey.network;

import com.selravik.kompis.survey.network.model.SurveyMessageModel;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit endpoints for network survey messages call.
 */
interface SurveyEndPoints {

    /**
     * Get the survey message from a store settings configuration.
     *
     * @param countryCode The country code.
     * @param languageCode The language code.
     * @param storeId The store id.
     *
     * @return A single that should emit a list of {@link SurveyMessageModel}.
     */
    @GET("/stores/v1/{cc}/{lc}/settings/{storeId}/surveys")
    Single<List<SurveyMessageModel>> getSurveyMessages(
            @Path("cc") String countryCode,
            @Path("lc") String languageCode,
            @Path("storeId") String storeId);
}
