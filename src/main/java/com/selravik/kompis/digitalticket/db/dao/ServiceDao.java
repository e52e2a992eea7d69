/*
 * Observes the services of one branch as LiveData and inserts services, replacing on conflict.
 */
package com.selravik.kompis.digitalticket.db.dao;

import androidx.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.selravik.kompis.digitalticket.db.entity.ServiceEntity;

import java.util.List;

@Dao
public interface ServiceDao {
    @Query("SELECT * FROM Service WHERE BranchId=:branchId")
    LiveData<List<ServiceEntity>> loadServiceInfo(int branchId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertService(ServiceEntity serviceEntity);
}
