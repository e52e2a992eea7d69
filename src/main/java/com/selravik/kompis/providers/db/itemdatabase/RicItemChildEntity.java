/*
 * Room row for the RicItemChild table: one child item of a RIC item, filed under the scanned
 * LocalRangeItem it belongs to. LocalRangeItemsDao.insertRics creates these from each
 * RetailItemCommChild, and updateRicItemChildCollected later changes the stored collected flag.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import com.selravik.kompis.base.products.model.RetailItemCommChild;

import java.util.Objects;

/**
 * The key joins the top-level scan code with the embedded ProductId's productId and type; deleting
 * the LocalRangeItem cascades to these rows.
 */
@Entity(tableName = "RicItemChild",
        primaryKeys = {"grandParentScanCode", "productId", "type"},
        foreignKeys = @ForeignKey(
                entity = LocalRangeItemEntity.class,
                parentColumns = "scanCode",
                childColumns = "grandParentScanCode",
                onDelete = ForeignKey.CASCADE
        ))
public class RicItemChildEntity {

    @ColumnInfo(name = "grandParentScanCode")
    @NonNull
    private final String mGrandParentScanCode;

    // definedProductId of the owning RicItemEntity, passed in by insertRics; it links the child to
    // its parent item but sits outside the key.
    @ColumnInfo(name = "parentProductId")
    @NonNull
    private final String mParentProductId;

    @ColumnInfo(name = "retailItemCommChild")
    @NonNull
    private final RetailItemCommChild mRetailItemCommChild;

    @ColumnInfo(name = "collected")
    @NonNull
    private boolean mCollected;

    // Flattens ProductId into this table's type, productId and definedProductId columns.
    @Embedded
    @NonNull
    private ProductId mProductId;

    // The ProductId comes from the child's item type and item number, and each new child starts
    // uncollected.
    RicItemChildEntity(String mGrandParentScanCode, String mParentProductId,
                       RetailItemCommChild mRetailItemCommChild) {
        this.mGrandParentScanCode = mGrandParentScanCode;
        this.mProductId = new ProductId(mRetailItemCommChild.getItemType(),
                mRetailItemCommChild.getItemNo());
        this.mCollected = false;
        this.mRetailItemCommChild = mRetailItemCommChild;
        this.mParentProductId = mParentProductId;
    }

    @NonNull
    String getGrandParentScanCode() {
        return mGrandParentScanCode;
    }

    @NonNull
    public boolean isCollected() {
        return mCollected;
    }

    void setCollected(@NonNull boolean pCollected) {
        this.mCollected = pCollected;
    }

    @NonNull
    RetailItemCommChild getRetailItemCommChild() {
        return mRetailItemCommChild;
    }

    @NonNull
    String getParentProductId() {
        return mParentProductId;
    }

    @NonNull
    public ProductId getProductId() {
        return mProductId;
    }

    void setProductId(@NonNull ProductId pProductId) {
        this.mProductId = pProductId;
    }

    // Compares all five fields, collected included, while the table key uses three, so two objects
    // for one key can differ here and both pass insertRics' HashSet.
    @Override
    public boolean equals(Object pO) {
        if (this == pO) return true;
        if (!(pO instanceof RicItemChildEntity)) return false;
        RicItemChildEntity that = (RicItemChildEntity) pO;
        return mCollected == that.mCollected &&
                Objects.equals(mGrandParentScanCode, that.mGrandParentScanCode) &&
                Objects.equals(mParentProductId, that.mParentProductId) &&
                Objects.equals(mProductId, that.mProductId) &&
                Objects.equals(mRetailItemCommChild, that.mRetailItemCommChild);
    }

    // Hashes the same five fields as equals, keeping them consistent for HashSet use.
    @Override
    public int hashCode() {
        return Objects.hash(mGrandParentScanCode, mParentProductId, mProductId, mCollected,
                mRetailItemCommChild);
    }
}
