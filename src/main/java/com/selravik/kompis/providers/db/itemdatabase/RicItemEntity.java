/*
 * Room entity for the RicItems table, with one row per parent scan code, product identity,
 * collected flag and quantity. The full retail item is kept as a JSON text column through
 * ScannedItemConverter. The constructor derives the embedded product identity from that retail
 * item, so the two agree when the object is created, though setProductId can replace it later.
 * Equality and hashing cover all five fields, so two entities with the same key but different
 * retail payloads are not equal.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.selravik.kompis.base.products.model.RetailItemCommunication;

import java.util.Objects;

/**
 * The key spans four columns, so rows for the same parent code and product stay separate when
 * their collected flag or quantity differ.
 */
@Entity(tableName = "RicItems", primaryKeys = {"parentScanTag", "definedProductId","collected", "quantity"})
public class RicItemEntity {

    @NonNull
    @ColumnInfo(name = "parentScanTag")
    private final String mParentScanCode;

    @NonNull
    @Embedded
    private ProductId mProductId;

    @ColumnInfo(name = "collected")
    private final boolean mCollected;

    @ColumnInfo(name = "quantity")
    private final int mQuantity;

    @ColumnInfo(name = "retailItem")
    @TypeConverters(ScannedItemConverter.class)
    private final RetailItemCommunication mRetailItemCommunication;

    public RicItemEntity(@NonNull final String parentScanCode,
                         final int quantity,
                         @NonNull final RetailItemCommunication retailItemCommunication,
                         final boolean collected) {
        this.mParentScanCode = parentScanCode;
        // Taken from the retail item's type and number rather than passed in, so a caller cannot
        // supply a mismatched identity.
        this.mProductId = new ProductId(retailItemCommunication.getItemType(), retailItemCommunication.getItemNo());
        this.mQuantity = quantity;
        this.mRetailItemCommunication = retailItemCommunication;
        this.mCollected = collected;
    }

    @NonNull
    public String getParentScanCode() {
        return mParentScanCode;
    }

    @NonNull
    public ProductId getProductId() {
        return mProductId;
    }

    public void setProductId(@NonNull final ProductId productId) {
        mProductId = productId;
    }

    public boolean isCollected() {
        return mCollected;
    }

    public int getQuantity() {
        return mQuantity;
    }

    @NonNull
    public RetailItemCommunication getRetailItemCommunication() {
        return mRetailItemCommunication;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof RicItemEntity)) return false;
        final RicItemEntity that = (RicItemEntity) o;
        return mCollected == that.mCollected
                && mQuantity == that.mQuantity
                && Objects.equals(mParentScanCode, that.mParentScanCode)
                && Objects.equals(mProductId, that.mProductId)
                && Objects.equals(mRetailItemCommunication, that.mRetailItemCommunication);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mParentScanCode, mProductId, mCollected, mQuantity, mRetailItemCommunication);
    }

    // Delegates to the embedded product identity, so it reflects any value set through
    // setProductId.
    public String getDefinedProductId(){
        return mProductId.getDefinedProductId();
    }
}
