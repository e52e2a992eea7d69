/*
 * Builds the single Room database for TaskRabbitEntity rows and hands out its DAO; getInstance is
 * synchronized, so concurrent first calls share one instance.
 */
package com.selravik.kompis.taskrabbit.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.selravik.kompis.taskrabbit.db.dao.TaskRabbitDao;
import com.selravik.kompis.taskrabbit.db.entity.TaskRabbitEntity;

/**
 * Room database holding the task rabbit settings of each store, one process-wide instance.
 */
@Database(entities = {TaskRabbitEntity.class}, version = 1, exportSchema = false)
public abstract class TaskRabbitDatabase extends RoomDatabase {

    // Name of the database file; the schema version in the annotation matches
    // RoomOpenHelper.Delegate(1) in TaskRabbitDatabase_Impl.
    private static final String DATABASE_NAME = "task-rabbit-db";
    private static TaskRabbitDatabase sInstance;

    public static synchronized TaskRabbitDatabase getInstance(Context context) {
        if (sInstance == null) {
            // Using the application context keeps the database from holding on to the caller's
            // Activity context.
            sInstance = Room.databaseBuilder(context.getApplicationContext(),
                    TaskRabbitDatabase.class, DATABASE_NAME)
                    .build();
        }
        return sInstance;
    }

    public abstract TaskRabbitDao getTaskRabbitDao();
}
