/*
 * Maps one in-stock subscription to a row of InStockSubscriptions, where each field is tied to its
 * column through @ColumnInfo. A subscription is identified by its product number, product type and
 * store id together. Instances are immutable: every field is final and set once in the
 * constructor. The DAO writes rows by reading these getters and builds them again through the
 * constructor.
 */
package com.selravik.kompis.instocksubscription.repository.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Because the key has three columns, the same product subscribed at two stores is stored as two
 * separate rows.
 */
@Entity(tableName = "InStockSubscriptions",
        primaryKeys = {"ProductNumber", "ProductType", "StoreId"})
public class InStockSubscriptionEntity {

    @ColumnInfo(name = "ProductNumber")
    @NonNull
    private final String mProductNumber;

    @ColumnInfo(name = "ProductType")
    @NonNull
    private final String mProductType;

    @ColumnInfo(name = "StoreId")
    @NonNull
    private final String mStoreId;

    @ColumnInfo(name = "StoreName")
    private final String mStoreName;

    @ColumnInfo(name = "ProductName")
    private final String mProductName;

    @ColumnInfo(name = "ProductDesc")
    private final String mProductDesc;

    @ColumnInfo(name = "ProductImageUri")
    private final String mProductImageUri;

    // Stored as an integer column through bindLong and read back with getLong, so it can never be
    // null.
    @ColumnInfo(name = "TimeAdded")
    private final long mTimeAdded;

    @ColumnInfo(name = "RetailCode")
    @NonNull
    private final String mRetailCode;

    // InStockSubscriptionDao_Impl calls this constructor positionally, so reordering the
    // parameters would silently swap columns when rows are read.
    public InStockSubscriptionEntity(@NonNull String mProductNumber, @NonNull String mProductType,
                                     @NonNull String mStoreId, String mStoreName,
                                     String mProductName, String mProductDesc,
                                     String mProductImageUri, long mTimeAdded,
                                     @NonNull String mRetailCode) {
        this.mProductNumber = mProductNumber;
        this.mProductType = mProductType;
        this.mStoreId = mStoreId;
        this.mStoreName = mStoreName;
        this.mProductName = mProductName;
        this.mProductDesc = mProductDesc;
        this.mProductImageUri = mProductImageUri;
        this.mTimeAdded = mTimeAdded;
        this.mRetailCode = mRetailCode;
    }

    @NonNull
    public String getProductNumber() {
        return mProductNumber;
    }

    @NonNull
    public String getProductType() {
        return mProductType;
    }

    @NonNull
    public String getStoreId() {
        return mStoreId;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductImageUri() {
        return mProductImageUri;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public long getTimeAdded() {
        return mTimeAdded;
    }

    @NonNull
    public String getRetailCode() {
        return mRetailCode;
    }

    // Lists every field except ProductImageUri.
    @Override
    public String toString() {
        return "InStockSubscriptionEntity{" +
                "mProductNumber='" + mProductNumber + '\'' +
                ", mProductType='" + mProductType + '\'' +
                ", mStoreId='" + mStoreId + '\'' +
                ", mStoreName='" + mStoreName + '\'' +
                ", mProductName='" + mProductName + '\'' +
                ", mProductDesc='" + mProductDesc + '\'' +
                ", mTimeAdded=" + mTimeAdded +
                ", mRetailCode='" + mRetailCode + '\'' +
                '}';
    }

    // Compares all nine fields, so two rows with the same key but, say, different TimeAdded values
    // are not equal. The @NonNull fields are compared directly, and the nullable ones treat null
    // as equal only to null.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InStockSubscriptionEntity that = (InStockSubscriptionEntity) o;

        if (mTimeAdded != that.mTimeAdded) return false;
        if (!mProductNumber.equals(that.mProductNumber)) return false;
        if (!mProductType.equals(that.mProductType)) return false;
        if (!mStoreId.equals(that.mStoreId)) return false;
        if (!mRetailCode.equals(that.mRetailCode)) return false;
        if (mStoreName != null ? !mStoreName.equals(that.mStoreName) : that.mStoreName != null)
            return false;
        if (mProductName != null ? !mProductName.equals(that.mProductName) : that.mProductName != null)
            return false;
        if (mProductImageUri != null ? !mProductImageUri.equals(that.mProductImageUri) : that.mProductImageUri != null)
            return false;
        return mProductDesc != null ? mProductDesc.equals(that.mProductDesc) : that.mProductDesc == null;
    }

    // Hashes only the three key fields, which stays consistent with equals because equal objects
    // always share those fields. For example, the result is (productNumber.hashCode() * 31 +
    // productType.hashCode()) * 31 + storeId.hashCode().
    @Override
    public int hashCode() {
        int result = mProductNumber.hashCode();
        result = 31 * result + mProductType.hashCode();
        result = 31 * result + mStoreId.hashCode();
        return result;
    }
}
