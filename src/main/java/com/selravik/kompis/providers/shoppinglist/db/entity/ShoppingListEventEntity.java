/*
 * Pairs one sync event with its row id in ShoppingListEvents. The id stays 0 until setId runs.
 */
package com.selravik.kompis.providers.shoppinglist.db.entity;

import com.selravik.kompis.providers.shoppinglist.network.SyncEventModel;

public class ShoppingListEventEntity {

    private long mId;

    private final SyncEventModel mSyncEventModel;

    public ShoppingListEventEntity(SyncEventModel syncEventModel) {
        mSyncEventModel = syncEventModel;
    }

    public long getId() {
        return mId;
    }

    public SyncEventModel getSyncEventModel() {
        return mSyncEventModel;
    }

    /**
     * The DAO calls this after reading a row. Leaving the id at 0 makes an insert assign a fresh
     * id.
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
