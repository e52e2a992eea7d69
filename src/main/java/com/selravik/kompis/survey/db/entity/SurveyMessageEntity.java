/*
 * A Room entity for the SurveyMessage table that holds one received survey message, keyed by its
 * id. The title, teaser and action are fixed when it is built, and the show time is the only
 * column that can change afterwards. equals and hashCode cover all five columns, so one message
 * before and after its show time changes compares unequal.
 */
package com.selravik.kompis.survey.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * Entity class to store the basic information about a received survey message.
 */
@Entity(tableName = "SurveyMessage")
public class SurveyMessageEntity {

    @PrimaryKey
    @ColumnInfo(name = "Id")
    @NonNull
    private final String mId;

    @ColumnInfo(name = "Title")
    @NonNull
    private final String mTitle;

    @ColumnInfo(name = "Teaser")
    @NonNull
    private final String mTeaser;

    @ColumnInfo(name = "Action")
    @NonNull
    private final String mAction;

    /**
     * The constructor does not set this column, so it stays 0 until setShowTime is called.
     */
    @ColumnInfo(name = "ShowTime")
    private long mShowTime;

    public SurveyMessageEntity(@NonNull String id,
            @NonNull String title,
            @NonNull String teaser,
            @NonNull String action) {
        mId = id;
        mTitle = title;
        mTeaser = teaser;
        mAction = action;
    }

    @NonNull
    public String getId() {
        return mId;
    }

    @NonNull
    public String getTitle() {
        return mTitle;
    }

    @NonNull
    public String getTeaser() {
        return mTeaser;
    }

    @NonNull
    public String getAction() {
        return mAction;
    }

    public long getShowTime() {
        return mShowTime;
    }

    public void setShowTime(long showTime) {
        mShowTime = showTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SurveyMessageEntity message = (SurveyMessageEntity) o;

        // Every column takes part, including the mutable show time. An entity stored in a
        // hash-based set can therefore no longer be found after setShowTime changes it.
        return mShowTime == message.mShowTime
                && mId.equals(message.mId)
                && mTitle.equals(message.mTitle)
                && mTeaser.equals(message.mTeaser)
                && mAction.equals(message.mAction);
    }

    @Override
    public int hashCode() {
        int result = mId.hashCode();
        result = 31 * result + mTitle.hashCode();
        result = 31 * result + mTeaser.hashCode();
        result = 31 * result + mAction.hashCode();
        // Folds the 64-bit value into an int by XORing its high half into its low half. For
        // example, a show time of 1L << 32 gives 0x100000001, which the cast turns into 1.
        result = 31 * result + (int) (mShowTime ^ (mShowTime >>> 32));
        return result;
    }
}
