/*
 * Room data access for the local-range item database: reads and writes LocalRangeItem rows and the
 * RicItem and RicItemChild rows filed under each scan code. insertNewLocalRangeItem handles a
 * scan; inside one transaction it looks the scan code up, then either hands a copy with the count
 * raised to the parent insert or inserts a new parent followed by the RIC rows built from the
 * holder. LiveData queries emit again when their tables change; the List queries and the updates
 * run on the calling thread.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.providers.holders.LocalRangeItemHolder;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unused", "need to investigate"})
@Dao
public abstract class LocalRangeItemsDao {





    /*
     * Selection queries
     */

    @Query("SELECT * FROM RicItem WHERE parentScanCode = :parentScanCode")
    public abstract LiveData<List<RicItemEntity>> getRicEntity(String parentScanCode);

    // Returns every child row under the top-level scan code, across all of its RIC items.
    @Query("SELECT * FROM RicItemChild WHERE grandParentScanCode = :grandParentScanCode")
    public abstract LiveData<List<RicItemChildEntity>>
    getChildItems(String grandParentScanCode);

    // collected is stored as 0 or 1, so this picks the rows still to collect for one scan code.
    @Query("SELECT * FROM RicItem" +
            " WHERE collected = 0" +
            " AND parentScanCode = :parentScanCode")
    public abstract List<RicItemEntity> getNonCollectedRicItem(String parentScanCode);

    // Matches on scanCode, the primary key, so at most one row comes back; null when the code is
    // not stored.
    @Query("SELECT * from LocalRangeItem WHERE scanCode = :scanTag LIMIT 1")
    abstract LocalRangeItemEntity getLocalRangeItem(int storeId, String scanTag);

    // Emits again whenever LocalRangeItem changes, so observers follow new scans and collected
    // flags for the store.
    @Query("SELECT * from LocalRangeItem WHERE storeId = :storeId")
    public abstract LiveData<List<LocalRangeItemEntity>> getAllLocalRangeItems(int storeId);


    @Query("SELECT * FROM RicItemChild" +
            " WHERE collected = 0" +
            " AND grandParentScanCode = :grandParentScanCode")
    public abstract List<RicItemChildEntity> getNonCollectedRicChild(String grandParentScanCode);

    @Query("SELECT * from LocalRangeItem " +
            "WHERE collected = 0" +
            " AND storeId = :storeId")
    public abstract List<LocalRangeItemEntity> getNonCollectedLocalRangeItems(int storeId);


  /*
   * Insert/update queries
   */

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract void doInsertParent(LocalRangeItemEntity localRangeItemEntity);

    // IGNORE skips a row whose composite primary key already exists instead of failing the whole
    // batch.
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract void doInsertRics(List<RicItemEntity> ricItemEntities);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract void doInsertChildren(List<RicItemChildEntity> ricItemChildEntities);

    // @Transaction makes Room run the lookup and the inserts in one transaction, so they commit or
    // roll back together.
    @Transaction
    public void insertNewLocalRangeItem(LocalRangeItemsHolder lRIHolder, int storeId) {
        LocalRangeItemEntity existingEntity =
                getLocalRangeItem(storeId, lRIHolder.getScanTag());
        // Only the parent is resubmitted for a known code; the RIC rows from its first scan are
        // left as they are.
        if (existingEntity != null) {
            // scanCodeExists, update quantity
            doInsertParent(new LocalRangeItemEntity(existingEntity));
        } else {
            // New item
            doInsertParent(new LocalRangeItemEntity(lRIHolder, storeId));
            // Runs after the parent insert because both RIC tables have foreign keys to
            // LocalRangeItem.scanCode, enforced since onOpen turns foreign keys on; child rows
            // inserted first would break that constraint.
            insertRics(lRIHolder);
        }
    }

    // Flattens the holder into rows: one RicItemEntity per holder item under the holder's scan
    // tag, and one RicItemChildEntity per child that RetailItemCommunicationUtil finds in that
    // item's communication, linked by the item's definedProductId.
    private void insertRics(LocalRangeItemsHolder lRIHolder) {
        // The sets drop entries that compare equal before the batch inserts; child equality covers
        // all five fields, so two children with the same productId and type under different
        // parents both survive here, and IGNORE then skips the second on the shared primary key.
        Set<RicItemEntity> ricEntitySet = new HashSet<>();
        Set<RicItemChildEntity> ricItemChildEntitySet = new HashSet<>();
        List<LocalRangeItemHolder> holderChildren = lRIHolder.getHolderItems();
        for (LocalRangeItemHolder holderChild : holderChildren) {
            RetailItemCommunication retailItemCommunication = holderChild.getItemCommunication();
            RicItemEntity ricItemEntity = new RicItemEntity(lRIHolder.getScanTag(),
                    holderChild.getQuantity(), retailItemCommunication, false);
            ricEntitySet.add(ricItemEntity);
            List<RetailItemCommChild> childItems =
                    RetailItemCommunicationUtil.getChildItems(retailItemCommunication);
            for (RetailItemCommChild childItem : childItems) {
                ricItemChildEntitySet.add(new RicItemChildEntity(lRIHolder.getScanTag(),
                        ricItemEntity.getDefinedProductId(), childItem));
            }
        }
        doInsertRics(new ArrayList<>(ricEntitySet));
        doInsertChildren(new ArrayList<>(ricItemChildEntitySet));
    }

    // Picks RIC rows by scan code, definedProductId and productId; completed is stored as 1 or 0.
    @Query("UPDATE RicItem SET collected = :completed" +
            " WHERE parentScanCode = :parentScanCode" +
            " AND definedProductId = :definedProductId" +
            " AND productId = :productId")
    public abstract void updateRicItemCollected(String parentScanCode, String definedProductId,
                                                String productId, boolean completed);

    @Query("UPDATE RicItemChild SET collected = :completed" +
            " WHERE grandParentScanCode = :grandParentScanCode" +
            " AND definedProductId = :definedProductId" +
            " AND productId = :productId")
    public abstract void updateRicItemChildCollected(String grandParentScanCode,
                                                     String definedProductId,
                                                     String productId,
                                                     boolean completed);



    @Query("UPDATE RicItem SET quantity = :quantity" +
            " WHERE parentScanCode = :parentScanCode" +
            " AND definedProductId = :definedProductId" +
            " AND productId = :productId")
    public abstract void updateRicItemQuantity(String parentScanCode, String definedProductId,
                                               String productId, int quantity);

    // scanCode is the primary key, so at most one row changes, whichever store it belongs to.
    @Query("UPDATE LocalRangeItem SET collected = :completed" +
            " WHERE scanCode = :scanCode")
    public abstract void updateLocalRangeItemCollected(String scanCode, boolean completed);

    @Query("UPDATE LocalRangeItem SET quantity = :quantity" +
            " WHERE scanCode = :scanCode")
    public abstract void updateLocalRangeItemQuantity(String scanCode, int quantity);
}
