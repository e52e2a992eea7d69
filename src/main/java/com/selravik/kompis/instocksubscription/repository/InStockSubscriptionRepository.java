/*
 * Single entry point for reading and changing in-stock subscriptions, which are keyed by item
 * number, item type and store number. Inserts, deletes and the full-list query run one at a time
 * on a private single-thread executor, so they execute in call order off the caller's thread; the
 * list comes back as a Future, while the per-product lookup returns the DAO's LiveData directly.
 * Favourite store and retail code are read from AppConfigManager at each call, so changing the
 * favourite store changes which rows later item-based calls reach. Failed input checks are logged
 * and end the call with no database work.
 */
package com.selravik.kompis.instocksubscription.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailMedia;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.instocksubscription.repository.db.entity.InStockSubscriptionEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import timber.log.Timber;

public class InStockSubscriptionRepository {

    private static InStockSubscriptionRepository sInstance;
    /**
     * Read only when the singleton is constructed, so setInMemory has to run before the first
     * getInstance call to have any effect.
     */
    private static boolean sIsInMemoryDb = false;
    private final ExecutorService mExecutor;
    private final InStockSubscriptionDatabase mDatabase;

    private InStockSubscriptionRepository(Context context) {
        // One worker thread means queued work runs strictly in order: an add followed by a delete
        // for the same key always ends with the row removed.
        mExecutor = Executors.newSingleThreadExecutor();
        mDatabase = InStockSubscriptionDatabase.getInstance(context, sIsInMemoryDb);
    }

    public static synchronized InStockSubscriptionRepository getInstance(Context context) {
        if (sInstance == null) {
            Timber.d("Create instance, isInMemory: %b", sIsInMemoryDb);
            // The application context is kept so the singleton does not hold on to an Activity.
            sInstance = new InStockSubscriptionRepository(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * get() on the returned Future blocks until the worker reaches this query, after every write
     * queued before it, so calling get() on the main thread can stall the UI.
     */
    public Future<List<InStockSubscriptionEntity>> getInStockSubscriptions() {
        FutureTask<List<InStockSubscriptionEntity>> futureTask =
                new FutureTask<>(() -> {
                    List<InStockSubscriptionEntity> events = mDatabase.getInStockSubscriptionDao().getInStockSubscription();
                    Timber.d("getInStockSubscriptions, event: %s", events);
                    return events;
                });
        mExecutor.execute(futureTask);
        return futureTask;
    }

    /**
     * Deletes by the entity's own stored store id, not the current favourite, so it still finds
     * rows saved for an earlier favourite store.
     */
    public void deleteSubscription(InStockSubscriptionEntity eventEntity) {
        mExecutor.execute(() -> {
            Timber.d("delete: %s", eventEntity);
            mDatabase.getInStockSubscriptionDao().deleteSubscription(eventEntity.getProductNumber(),
                    eventEntity.getProductType(), eventEntity.getStoreId());
        });
    }

    /**
     * Uses the favourite store at call time; if the favourite changed since the subscription was
     * added, the row saved under the old store is left in place.
     */
    public void deleteSubscription(String itemNumber, String itemType) {
        StoreRef favorite = AppConfigManager.getInstance().getFavStore();
        if (favorite == null) {
            Timber.w("Unable to delete in stock subscription, favorite is null");
            return;
        }
        String favStoreNo = favorite.getStoreNo();
        if (TextUtils.isEmpty(itemNumber) ||
                TextUtils.isEmpty(itemType) ||
                TextUtils.isEmpty(favStoreNo)) {
            Timber.e("Cannot delete subscription. Item number: %s, item type: %s, store id: %s",
                    itemNumber, itemType, favStoreNo);
        } else {
            mExecutor.execute(() -> {
                Timber.d("delete subscription for item: %s", itemNumber);
                mDatabase.getInStockSubscriptionDao().deleteSubscription(itemNumber, itemType, favStoreNo);
            });
        }
    }

    /**
     * The entity is built and checked on the calling thread; only a valid entity is queued for
     * insertion.
     */
    public void addInStockSubscription(Context context, RetailItemCommunication item) {
        InStockSubscriptionEntity eventEntity = createInStockSubscriptionEntity(context, item);
        if (eventEntity == null) {
            return;
        }

        mExecutor.execute(() -> {
            Timber.d("addInStockSubscription, event: %s", eventEntity);
            mDatabase.getInStockSubscriptionDao().insertSubscription(eventEntity);
        });
    }

    /**
     * Returns null instead of LiveData when the item, favourite store or any key part is missing,
     * so callers must check before observing.
     */
    public LiveData<InStockSubscriptionEntity> getInStockSubscriptionForProduct(RetailItemCommunication item) {
        StoreRef favorite = AppConfigManager.getInstance().getFavStore();
        if (item == null || favorite == null) {
            Timber.w("Unable to get in stock subscription, favorite store: %s", favorite);
            return null;
        }
        String favStoreNo = favorite.getStoreNo();
        String itemNumber = item.getItemNo();
        String itemType = item.getItemType();

        if (TextUtils.isEmpty(itemNumber) ||
                TextUtils.isEmpty(itemType) ||
                TextUtils.isEmpty(favStoreNo)) {
            Timber.e("Cannot get stock subscription. Item number: %s, item type: %s, store id: %s",
                    itemNumber, itemType, favStoreNo);
            return null;
        }
        return mDatabase.getInStockSubscriptionDao().getProductInStockSubscription(itemNumber,
                itemType, favStoreNo);
    }

    public static void setInMemory(boolean isInMemory) {
        InStockSubscriptionRepository.sIsInMemoryDb = isInMemory;
    }

    private InStockSubscriptionEntity createInStockSubscriptionEntity(Context context,
                                                   RetailItemCommunication item) {
        StoreRef favorite = AppConfigManager.getInstance().getFavStore();
        // Both values are required: the retail code goes into a NOT NULL column and the store
        // number into the primary key.
        String retailCode = AppConfigManager.getInstance().getRetailCode();
        if (retailCode == null || favorite == null) {
            Timber.e("Unable to add in stock notification, retailCode: %s, favStore: %s",
                    retailCode, favorite);
            return null;
        }

        String favStoreNo = favorite.getStoreNo();
        String itemNumber = item.getItemNo();
        String itemType = item.getItemType();

        if (TextUtils.isEmpty(itemNumber) ||
                TextUtils.isEmpty(itemType) ||
                TextUtils.isEmpty(favStoreNo)) {
            Timber.e("Cannot add stock subscription. Item number: %s, item type: %s, store id: %s",
                    itemNumber, itemType, favStoreNo);
            return null;
        }

        String imageUri = RetailItemCommunicationUtil.getProductImageUri(item, RetailMedia.Size.S3);
        String storeName = favorite.getStoreName();
        // The suffix is added only to a non-empty name; a null or empty store name is stored as it
        // is.
        if (!TextUtils.isEmpty(storeName)) {
            storeName = UiUtil2.getStoreNameWithIkeaAppended(context, storeName);
        }

        // TimeAdded records the wall-clock time in milliseconds when the entity is built, not when
        // the queued insert runs.
        return new InStockSubscriptionEntity(itemNumber, itemType, favStoreNo,
                storeName, item.getProductName(), item.getProductTypeName(),
                imageUri, System.currentTimeMillis(), retailCode);
    }
}
