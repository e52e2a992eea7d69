package com.selravik.kompis.survey.mapper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravik.kompis.survey.db.entity.SurveyMessageEntity;
import com.selravik.kompis.survey.network.model.SurveyMessageModel;

import timber.log.Timber;

/**
 * Mapper for mapping the api model to local db entity model.
 */
public final class SurveyMessageEntityMapper {

    private SurveyMessageEntityMapper() {
    }

    /**
     * Maps {@link SurveyMessageModel} to {@link SurveyMessageEntity}.
     *
     * @param model The survey message model mapped from Json.
     * @return The survey message entity to be persisted in db.
     */
    public static SurveyMessageEntity mapToLocal(@NonNull SurveyMessageModel model) {
        // Copies the nullable model fields into non-null entity fields without checking; call
        // validateSurveyModel first.
        return new SurveyMessageEntity(model.getId(), model.getTitle(),
                model.getTeaser(), model.getAction());
    }

    /**
     * Validates mapped model before save reduces the risk of persisting null values in db.
     *
     * @param model The mapped message.
     * @return TRUE if the model is considered to be valid and can be persisted FALSE if
     * the model shouldn't be persisted.
     */
    public static boolean validateSurveyModel(SurveyMessageModel model) {
        // Title is only required to be non-null here, so a message with an empty title still passes.
        boolean isValid = !TextUtils.isEmpty(model.getId())
                && model.getTitle() != null
                && !TextUtils.isEmpty(model.getTeaser())
                && !TextUtils.isEmpty(model.getAction());

        if (!isValid) {
            // Logs "NA" in place of a missing id so the message stays readable.
            Timber.e("Survey message with id: %s contained invalid data.",
                    TextUtils.isEmpty(model.getId()) ? "NA" : model.getId());
        }
        return isValid;
    }
}
