/*
 * Holds the single Room database for in-stock subscriptions for the whole process: it is built
 * lazily on the first getInstance call and reused afterwards, and the concrete subclass supplies
 * the DAO.
 */
package com.selravik.kompis.instocksubscription.repository;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.selravik.kompis.instocksubscription.repository.db.dao.InStockSubscriptionDao;

import timber.log.Timber;

public abstract class InStockSubscriptionDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "in-stock-subscription-db";
    private static InStockSubscriptionDatabase sInstance;

    /**
     * Synchronized so that two threads making the first call at once still build only one
     * database; every later call returns that instance, whatever arguments it passes.
     */
    public static synchronized InStockSubscriptionDatabase getInstance(
            Context context, boolean isInMemory) {

        if (sInstance == null) {
            boolean isDebug = false;
            Timber.d("Create in stock notification db, isInMemory: %b, isDebug: %b",
                    isInMemory, isDebug);
            // The application context is used so the singleton does not keep a reference to a
            // short-lived Activity.
            sInstance = Room.databaseBuilder(context.getApplicationContext(),
                    InStockSubscriptionDatabase.class, DATABASE_NAME)
                    .build();
        }
        return sInstance;
    }

    public abstract InStockSubscriptionDao getInStockSubscriptionDao();
}
