/*
 * Room row for the LocalRangeItem table: one scanned product per scan code, tied to a store, with
 * a count and a collected flag. LocalRangeItemsDao builds it either from a LocalRangeItemsHolder
 * on a first scan or from an existing row with the count raised, and Room fills it through the
 * seven-argument constructor when reading.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;

@Entity(tableName = "LocalRangeItem")
public class LocalRangeItemEntity {

    @ColumnInfo(name = "type")
    @NonNull
    private final String mType;

    @ColumnInfo(name = "productName")
    @NonNull
    private final String mProductName;

    @ColumnInfo(name = "productDescription")
    @NonNull
    private final String mProductDescription;

    @ColumnInfo(name = "storeId")
    @NonNull
    private final int mStoreId;

    /**
     * scanCode is the only primary key, so the table holds at most one row per scan code across
     * all stores; RicItem and RicItemChild rows refer to it and are deleted with it.
     */
    @PrimaryKey
    @ColumnInfo(name = "scanCode")
    @NonNull
    private final String mScanTag;

    @ColumnInfo(name = "quantity")
    @NonNull
    private final int mQuantity;

    /**
     * Not final, yet only the constructors set it; stored changes go through
     * updateLocalRangeItemCollected.
     */
    @ColumnInfo(name = "collected")
    private boolean mCollected;

    /**
     * Parameter names mirror the fields so Room can match each column to a constructor argument
     * when loading rows.
     */
    public LocalRangeItemEntity(@NonNull String mType, @NonNull String mProductName, @NonNull String mProductDescription,
                                @NonNull String mScanTag, int mQuantity,
                                @NonNull int mStoreId, boolean mCollected) {
        this.mType = mType;
        this.mProductName = mProductName;
        this.mProductDescription = mProductDescription;
        this.mScanTag = mScanTag;
        this.mQuantity = mQuantity;
        this.mStoreId = mStoreId;
        this.mCollected = mCollected;
    }

    /**
     * First-scan form: quantity starts at 1 and the item is not collected.
     */
    public LocalRangeItemEntity(LocalRangeItemsHolder pLRIHolder, int pStoreId) {
        this(pLRIHolder.getType(), pLRIHolder.getProductName(), pLRIHolder.getProductDescription(),
                pLRIHolder.getScanTag(), 1, pStoreId, false);
    }

    /**
     * Copy with the count raised by one and collected reset to false, e.g. a row with quantity 2
     * gives one with quantity 3.
     */
    public LocalRangeItemEntity(LocalRangeItemEntity pExistingEntity) {
        this(pExistingEntity.mType, pExistingEntity.getProductName(), pExistingEntity.getProductDescription(),
                pExistingEntity.getScanTag(), pExistingEntity.getQuantity() + 1, pExistingEntity.getStoreId(),
                false);
    }

    @NonNull
    public String getType() {
        return mType;
    }

    @NonNull
    public String getProductName() {
        return mProductName;
    }

    @NonNull
    public boolean isCollected() {
        return mCollected;
    }

    @NonNull
    public String getProductDescription() {
        return mProductDescription;
    }

    @NonNull
    public String getScanTag() {
        return mScanTag;
    }

    public int getQuantity() {
        return mQuantity;
    }

    @NonNull
    public int getStoreId() {
        return mStoreId;
    }
}
