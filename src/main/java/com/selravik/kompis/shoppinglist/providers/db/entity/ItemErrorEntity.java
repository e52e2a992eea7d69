/*
 * Room entity for the ItemErrors table: one row per product number and type pair, holding three
 * flags for an updated price, out of stock and discontinued. The key fields are final and set in
 * the constructor, while the flags are changed through setters. Equality and hashing cover all
 * five fields, so two rows with the same key but different flags are not equal.
 */
package com.selravik.kompis.shoppinglist.providers.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

/**
 * The composite key lets the same product number appear once for each type, e.g. two rows for one
 * product under two different types.
 */
@Entity(tableName = "ItemErrors", primaryKeys = {"productNo", "type"})
public class ItemErrorEntity {
    @NonNull
    @ColumnInfo(name = "type")
    private final String mType;

    @NonNull
    @ColumnInfo(name = "productNo")
    private final String mProductNo;

    @ColumnInfo(name = "isUpdatedPrice")
    private boolean mIsUpdatedPrice;

    @ColumnInfo(name = "isOutOfStock")
    private boolean mIsOutOfStock;

    @ColumnInfo(name = "isDiscontinued")
    private boolean mIsDiscontinued;

    // All three flags start as false until a setter changes them.
    public ItemErrorEntity(@NonNull String productNo, @NonNull String cartType) {
        mProductNo = productNo;
        mType = cartType;
    }

    @NonNull
    public String getProductNo() {
        return mProductNo;
    }

    @NonNull
    public String getType() {
        return mType;
    }

    public boolean isOutOfStock() {
        return mIsOutOfStock;
    }

    public void setIsOutOfStock(boolean isOutOfStock) {
        this.mIsOutOfStock = isOutOfStock;
    }

    public void setIsDiscontinued(boolean isDiscontinued) {
        this.mIsDiscontinued = isDiscontinued;
    }

    public boolean isDiscontinued() {
        return mIsDiscontinued;
    }

    public void setIsUpdatedPrice(boolean isUpdatedPrice) {
        mIsUpdatedPrice = isUpdatedPrice;
    }

    public boolean isUpdatedPrice() {
        return mIsUpdatedPrice;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ItemErrorEntity that = (ItemErrorEntity) obj;

        // The flags are compared as well as the key, so updating a flag changes equality with a
        // copy taken earlier.
        return mIsOutOfStock == that.mIsOutOfStock &&
                mIsDiscontinued == that.mIsDiscontinued &&
                mIsUpdatedPrice == that.mIsUpdatedPrice &&
                mProductNo.equals(that.mProductNo) &&
                mType.equals(that.mType);
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same five fields equals uses, folding each boolean in as 1 or 0
        // with the usual multiplier of 31.
        int result = mProductNo.hashCode();
        result = 31 * result + mType.hashCode();
        result = 31 * result + (mIsOutOfStock ? 1 : 0);
        result = 31 * result + (mIsDiscontinued ? 1 : 0);
        result = 31 * result + (mIsUpdatedPrice ? 1 : 0);
        return result;
    }
}
