package com.selravik.kompis.shoppinglist.providers.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;

import com.selravik.kompis.shoppinglist.cart.model.SyncEventModel;

@Entity(tableName = "ShoppingListEvents")
@TypeConverters(SyncEventModelConverter.class)
public class ShoppingListEventEntity {

  /**
   * An id of 0 marks an unsaved event; the insert maps 0 to NULL so SQLite picks the next id.
   */
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id")
  private long mId;

  @NonNull
  @ColumnInfo(name = "event")
  private final SyncEventModel mSyncEventModel;

  public ShoppingListEventEntity(@NonNull SyncEventModel syncEventModel) {
    this.mSyncEventModel = syncEventModel;
  }

  public long getId() {
    return mId;
  }

  @NonNull
  public SyncEventModel getSyncEventModel() {
    return mSyncEventModel;
  }

  /**
   * Called by the DAO to copy the stored id onto entities it reads back.
   */
  @Deprecated
  public void setId(long id) {
    mId = id;
  }

  @Override
  public String toString() {
    return "ShoppingListEventEntity{" +
        "mSyncEventModel=" + mSyncEventModel +
        '}';
  }
}
