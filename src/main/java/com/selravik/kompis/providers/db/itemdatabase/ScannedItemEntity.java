/*
 * Room entity for the ScannedItems table, keyed by scan tag, holding a product key plus a retail
 * item and a local range holder that are stored as JSON text. Three constructors fill the object
 * from explicit values, a retail item or a holder. The empty one serves row reads, where the DAO
 * sets each field afterwards.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;
import com.selravik.kompis.providers.network.LocalRangeItems;

@Entity(tableName = "ScannedItems", primaryKeys = {"scanTag"})
public class ScannedItemEntity {

    @NonNull
    @ColumnInfo(name= "scanTag")
    private String mScanTag;

    @NonNull
    @ColumnInfo(name="productKey")
    private String mProductKey;

    @ColumnInfo(name="retailItem")
    @TypeConverters(ScannedItemConverter.class)
    private RetailItemCommunication mRetailCommunication;

    @ColumnInfo(name="localRangeItems")
    @TypeConverters(LocalRangeItemsHolderConverter.class)
    private LocalRangeItemsHolder mLocalRangeItemsHolder;

    // Leaves the retail item null, so nothing stored here can later seed a holder from a retail
    // item.
    public ScannedItemEntity(final String scanTag, final String productKey,
                             final LocalRangeItemsHolder localRangeItemsHolder) {
        mScanTag = scanTag;
        mProductKey = productKey;
        mLocalRangeItemsHolder = localRangeItemsHolder;
    }

    public ScannedItemEntity(final String scanTag, final String productKey,
                             final RetailItemCommunication retailItemCommunication) {
        mScanTag = scanTag;
        mProductKey = productKey;
        mRetailCommunication = retailItemCommunication;
        // The holder is derived once here, so a later setRetailCommunication call does not update
        // the stored holder.
        mLocalRangeItemsHolder = LocalRangeItems.generateFromRetailItem(retailItemCommunication);
    }

    public ScannedItemEntity() { /* Room */ }

    public ScannedItemEntity(final LocalRangeItemsHolder holder) {
        mLocalRangeItemsHolder = holder;
        // Takes the retail item from the holder's first entry, or null for an empty holder. The
        // scan tag doubles as the product key, so deletes by scan tag and by product key both
        // reach rows built this way.
        mRetailCommunication = holder.getHolderItems().isEmpty() ? null : holder.getHolderItems().get(0).getItemCommunication();
        mScanTag = holder.getScanTag();
        mProductKey = holder.getScanTag();
    }

    public String getProductKey() {
        return mProductKey;
    }

    public void setProductKey(final String productKey) {
        this.mProductKey = productKey;
    }

    public String getScanTag() {
        return mScanTag;
    }

    public void setScanTag(final String scanTag) {
        this.mScanTag = scanTag;
    }

    public RetailItemCommunication getRetailCommunication() {
        return mRetailCommunication;
    }

    public void setRetailCommunication(RetailItemCommunication mRetailCommunication) {
        this.mRetailCommunication = mRetailCommunication;
    }

    public LocalRangeItemsHolder getLocalRangeItemsHolder() {
        // Passes the stored holder to JavaUtil.safeValue with fallbacks built from the retail item
        // and then an empty holder; whatever is returned is not written back to the field.
        return JavaUtil.safeValue(mLocalRangeItemsHolder, JavaUtil.safeValue(LocalRangeItems.generateFromRetailItem(mRetailCommunication), new LocalRangeItemsHolder()));
    }

    public void setLocalRangeItemsHolder(LocalRangeItemsHolder mLocalRangeItemsHolder) {
        this.mLocalRangeItemsHolder = mLocalRangeItemsHolder;
    }
}
