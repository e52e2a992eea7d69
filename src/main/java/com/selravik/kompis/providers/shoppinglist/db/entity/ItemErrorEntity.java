/*
 * Records, for one product number and type, which of four problem flags apply: out of stock,
 * discontinued, updated price and unavailable online. The product number and type are fixed at
 * construction. The flags start false and are changed through setters. Two instances are equal
 * only when all six fields match, and hashCode folds the same six fields.
 */
package com.selravik.kompis.providers.shoppinglist.db.entity;

public class ItemErrorEntity {
    private final String mProductNo;
    private final String mType;
    private boolean mIsOutOfStock;
    private boolean mIsDiscontinued;
    private boolean mIsUpdatedPrice;
    private boolean mIsUnavailableOnline;

    public ItemErrorEntity(String productNo, String type) {
        mProductNo = productNo;
        mType = type;
    }

    public String getProductNo() {
        return mProductNo;
    }

    public String getType() {
        return mType;
    }

    public boolean isOutOfStock() {
        return mIsOutOfStock;
    }

    public void setIsOutOfStock(boolean isOutOfStock) {
        mIsOutOfStock = isOutOfStock;
    }

    public void setIsDiscontinued(boolean isDiscontinued) {
        mIsDiscontinued = isDiscontinued;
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

    public boolean isUnavailableOnline() {
        return mIsUnavailableOnline;
    }

    public void setIsUnavailableOnline(boolean isUnavailableOnline) {
        mIsUnavailableOnline = isUnavailableOnline;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemErrorEntity entity = (ItemErrorEntity) o;

        // Product number and type are dereferenced directly here and in hashCode, so both must be
        // non-null for equality and hashing to work.
        return mIsOutOfStock == entity.mIsOutOfStock &&
               mIsDiscontinued == entity.mIsDiscontinued &&
               mIsUpdatedPrice == entity.mIsUpdatedPrice &&
               mIsUnavailableOnline == entity.mIsUnavailableOnline &&
               mProductNo.equals(entity.mProductNo) &&
               mType.equals(entity.mType);
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field, and each flag adds 1 or 0. The
        // fields are the ones equals compares, so equal objects hash alike.
        int result = mProductNo.hashCode();
        result = 31 * result + mType.hashCode();
        result = 31 * result + (mIsOutOfStock ? 1 : 0);
        result = 31 * result + (mIsDiscontinued ? 1 : 0);
        result = 31 * result + (mIsUpdatedPrice ? 1 : 0);
        result = 31 * result + (mIsUnavailableOnline ? 1 : 0);
        return result;
    }
}
