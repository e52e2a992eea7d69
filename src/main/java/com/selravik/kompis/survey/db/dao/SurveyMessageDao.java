package com.selravik.kompis.survey.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.selravik.kompis.survey.db.entity.SurveyMessageEntity;

import io.reactivex.Single;

/**
 * Manages Survey messages
 */
@Dao
public abstract class SurveyMessageDao {

    /**
     * Updates only the text columns so an existing row keeps its ShowTime; a new row is inserted
     * with the entity's own ShowTime.
     */
    public void updateOrInsertSurveyMessage(final SurveyMessageEntity surveyMessage) {
        final long updatedRowCount = update(
                        surveyMessage.getId(),
                        surveyMessage.getTitle(),
                        surveyMessage.getTeaser(),
                        surveyMessage.getAction());

        // Nothing updated. So insert it now
        if (updatedRowCount <= 0) {
            insertSurveyMessage(surveyMessage);
        }
    }

    /**
     * REPLACE overwrites an existing row with the same Id, including ShowTime.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertSurveyMessage(final SurveyMessageEntity surveyMessage);

    /**
     * Returns the number of rows changed: 0 when the id is absent, at most 1 because Id is the
     * primary key.
     */
    @Query("UPDATE SurveyMessage SET Title=:title, Teaser=:teaser, 'Action'=:action WHERE Id=:id")
    abstract long update(String id, String title, String teaser, String action);

    /**
     * Fetch the survey message with the given id
     * <p>
     * Only fetch survey if last time it's shown was more than one day ago
     *
     * @return Survey message with the given id
     */
    @Query("SELECT * FROM SurveyMessage WHERE Id=:messageId AND DATE(ShowTime/1000, 'unixepoch') <= DATE('now', '-1 day')")
    public abstract Single<SurveyMessageEntity> getSurveyMessages(String messageId);

}
