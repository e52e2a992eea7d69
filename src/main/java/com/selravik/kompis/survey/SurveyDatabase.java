/*
 * Keeps one process-wide Room database holding survey messages, created lazily by getInstance
 * under the class lock and reused by every later call. When Room first creates the database file,
 * the registered callback starts a background task that seeds the table with the built-in message.
 * That task fetches the database again through getInstance, so it shares the same instance and DAO
 * as all other callers.
 */
package com.selravik.kompis.survey;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.selravik.kompis.survey.db.dao.SurveyMessageDao;
import com.selravik.kompis.survey.db.entity.SurveyMessageEntity;

import java.lang.ref.WeakReference;

/**
 * Single-instance database
 * <p>
 * Can be created and retrieved with getInstance
 * <p>
 * Store survey messages
 */
@Database(entities = {SurveyMessageEntity.class}, version = 1)
public abstract class SurveyDatabase extends RoomDatabase {

    // Null until the first getInstance call and never reset afterwards; guarded by the
    // synchronized getInstance.
    private static SurveyDatabase sInstance;
    // Changing this name makes Room open a different, empty file, which would fire onCreate and
    // seed it again.
    private static final String DATABASE_NAME = "survey-db";

    /**
     * Local messages inserted when the database is created.
     */
    private static final SurveyMessageEntity[] PERMANENT_MESSAGES = new SurveyMessageEntity[]{
            new SurveyMessageEntity(
                    "f7826da6-4fa2-4e98-8024-bc5b71e0893e",
                    "Hey!",
                    "Do you have a moment to share your experience today?",
                    "https://insights.hotjar.com/s?siteId=YOUR_SITE_ID&surveyId=YOUR_SURVEY_ID")
    };

    /**
     * Generate database singleton to interact with.
     *
     * @param context Context to create database with.
     * @return Always returns a valid instance of the database.
     */
    public static synchronized SurveyDatabase getInstance(@NonNull final Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding a shorter-lived context;
            // the context passed on later calls is ignored.
            sInstance = Room.databaseBuilder(context.getApplicationContext(),
                    SurveyDatabase.class, DATABASE_NAME)
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            // onCreate fires only when the database file is first created, not on
                            // later opens, so seeding happens once per file; the insert runs on an
                            // AsyncTask instead of inside the callback.
                            new InsertPermanentMessagesTask(context).execute();
                        }
                    })
                    .build();
        }
        return sInstance;
    }

    /**
     * Implemented SurveyMessageDao instance
     */
    public abstract SurveyMessageDao getSurveyMessageDao();

    private static class InsertPermanentMessagesTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Held weakly so a pending task does not keep the context alive; if it is collected first,
         * no message is inserted.
         */
        private final WeakReference<Context> mContextRef;

        InsertPermanentMessagesTask(@NonNull Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            final Context context = mContextRef.get();
            if (context != null) {
                // Inserts the array's first entry; the DAO insert uses REPLACE, so an existing row
                // with the same Id is overwritten.
                SurveyDatabase.getInstance(context).getSurveyMessageDao().insertSurveyMessage(PERMANENT_MESSAGES[0]);
            }
            // Returns true whether or not the context was still available.
            return true;
        }
    }
}
