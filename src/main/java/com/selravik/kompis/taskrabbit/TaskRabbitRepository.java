/*
 * Singleton front for the per-store rows. getTaskRabbitData returns one cached LiveData per store
 * id from the Room DAO, and on the first request for an id it also calls
 * TaskRabbitService.getTaskRabbitData; later requests reuse the cached LiveData without calling
 * the service again. Writes are handed to AppExecutors.stdPrio() instead of running in the caller.
 */
package com.selravik.kompis.taskrabbit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.selravik.kompis.base.util.AppExecutors;
import com.selravik.kompis.taskrabbit.db.TaskRabbitDatabase;
import com.selravik.kompis.taskrabbit.db.dao.TaskRabbitDao;
import com.selravik.kompis.taskrabbit.db.entity.TaskRabbitEntity;
import com.selravik.kompis.taskrabbit.network.TaskRabbitService;

import java.util.HashMap;
import java.util.Map;

/**
 * The task rabbit settings of each store: kept in TaskRabbitDatabase and refreshed from the server
 * the first time a store's data is asked for. The same LiveData is handed out for a store, so an
 * observer added for it can be removed again.
 */
public final class TaskRabbitRepository {

    private static TaskRabbitRepository sInstance;

    private final TaskRabbitDao mDao;
    /**
     * Keyed by store id; entries are never removed, so each store's LiveData lives as long as the
     * repository.
     */
    private final Map<String, LiveData<TaskRabbitEntity>> mData = new HashMap<>();

    private TaskRabbitRepository(Context context) {
        mDao = TaskRabbitDatabase.getInstance(context).getTaskRabbitDao();
    }

    public static synchronized TaskRabbitRepository getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new TaskRabbitRepository(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized LiveData<TaskRabbitEntity> getTaskRabbitData(@NonNull Context context, @NonNull String storeId) {
        LiveData<TaskRabbitEntity> data = mData.get(storeId);
        if (data == null) {
            data = mDao.getTaskRabbit(storeId);
            mData.put(storeId, data);
            TaskRabbitService.getTaskRabbitData(context, storeId);
        }
        return data;
    }

    public void addTaskRabbit(@NonNull TaskRabbitEntity taskRabbitEntity) {
        // Room rejects queries on the main thread unless they are allowed, and TaskRabbitDatabase
        // is built without allowing them, so writes go through the executor.
        AppExecutors.stdPrio().execute(() -> mDao.insertTaskRabbit(taskRabbitEntity));
    }

    public void deleteTaskRabbit(@NonNull String storeId) {
        AppExecutors.stdPrio().execute(() -> mDao.deleteTaskRabbit(storeId));
    }
}
