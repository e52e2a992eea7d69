/*
 * Declares the three Room queries on TaskRabbitEntity that TaskRabbitDao_Impl implements.
 */
package com.selravik.kompis.taskrabbit.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selravik.kompis.taskrabbit.db.entity.TaskRabbitEntity;

@Dao
public interface TaskRabbitDao {

    /**
     * The LiveData holds null while no row exists for the store, and it updates after every write
     * to the table.
     */
    @Query("SELECT * FROM TaskRabbitEntity WHERE store_id = :storeId")
    LiveData<TaskRabbitEntity> getTaskRabbit(String storeId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTaskRabbit(TaskRabbitEntity taskRabbitEntity);

    @Query("DELETE FROM TaskRabbitEntity WHERE store_id = :storeId")
    void deleteTaskRabbit(String storeId);
}
