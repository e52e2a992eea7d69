/*
 * Serves as the process-wide entry point to the shopping list database: init must run once before
 * getInstance, which otherwise throws. Writes and one-off reads are queued on two single-thread
 * executors, one for item errors and one for sync events. Tasks on the same table therefore run in
 * submission order, but error and event tasks may interleave. Observers receive query results
 * through two MediatorLiveData objects that re-emit the DAO's LiveData.
 */
package com.selravik.kompis.shoppinglist.providers;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.shoppinglist.providers.db.entity.ItemErrorEntity;
import com.selravik.kompis.shoppinglist.providers.db.entity.ShoppingListEventEntity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import timber.log.Timber;

public class ShoppingListRepository {

    private static ShoppingListRepository sInstance;

    /**
     * Throws IllegalStateException until init has been called.
     */
    public static synchronized ShoppingListRepository getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must be initialized before using");
        }
        return sInstance;
    }

    /**
     * Later calls are ignored, even with a different isInMemory value, because the first instance
     * is kept.
     */
    public static synchronized void init(@NonNull Context context, boolean isInMemory) {
        Timber.d("Init, isInMemory: %b, sInstance: %s", isInMemory, sInstance);
        if (sInstance == null) {
            sInstance = new ShoppingListRepository(context.getApplicationContext(), isInMemory);
        }
    }

    private final ShoppingListDatabase mDatabase;
    private final MediatorLiveData<List<ItemErrorEntity>> mShoppingListErrors = new MediatorLiveData<>();
    private final MediatorLiveData<ShoppingListEventEntity> mShoppingListEvents = new MediatorLiveData<>();
    /**
     * Each executor runs one task at a time. For example, clearIsLowOrOutOfStock called after
     * setIsLowOrOutOfStock always runs after it.
     */
    private final ExecutorService mExecutorShoppingListDao = Executors.newSingleThreadExecutor();
    private final ExecutorService mExecutorShoppingListSyncDao = Executors.newSingleThreadExecutor();

    private ShoppingListRepository(Context context, boolean isInMemory) {
        mDatabase = ShoppingListDatabase.getInstance(context, isInMemory);

        final LiveData<List<ItemErrorEntity>> err = mDatabase.getShoppingListDao()
                .loadShoppingListErrorsDistinct();
        // Each value from the DAO LiveData is forwarded unchanged. The source is observed only
        // while the mediator has active observers.
        mShoppingListErrors.addSource(err, mShoppingListErrors::setValue);

        final LiveData<ShoppingListEventEntity> events = mDatabase.getShoppingListSyncDao()
                .getCurrentShoppingListEvent();
        mShoppingListEvents.addSource(events, mShoppingListEvents::setValue);
    }

    public MediatorLiveData<List<ItemErrorEntity>> getShoppingListErrors() {
        return mShoppingListErrors;
    }

    public MediatorLiveData<ShoppingListEventEntity> getCurrentShoppingListEvent() {
        return mShoppingListEvents;
    }

    /**
     * The query runs on the sync executor, so it sees every sync task submitted before it, such as
     * an earlier addSyncEvent. Calling get() on the result blocks until the query has run.
     */
    public Future<ShoppingListEventEntity> getShoppingListEventToProcess() {
        final FutureTask<ShoppingListEventEntity> future = new FutureTask<>(new Callable<ShoppingListEventEntity>() {
            @Override
            public ShoppingListEventEntity call() {

                final ShoppingListEventEntity shoppingListEventEntity =
                        mDatabase.getShoppingListSyncDao().getShoppingListEventToProcess();

                Timber.d("getShoppingListEventToProcess, event: %s", shoppingListEventEntity);

                return shoppingListEventEntity;
            }
        });
        mExecutorShoppingListSyncDao.execute(future);
        return future;
    }

    /**
     * Returns at once. The deletion happens later on the error executor, after any error updates
     * queued before it.
     */
    public void deleteShoppingListErrors() {
        mExecutorShoppingListDao.execute(() -> {
            Timber.d("deleteAll");
            mDatabase.getShoppingListDao().deleteAllErrors();
        });
    }

    /**
     * An item with an empty or null number or type is only logged. Otherwise the task builds an
     * entity keyed by that pair with just the out-of-stock flag set. How it combines with an
     * existing row depends on the DAO method.
     */
    public void setIsLowOrOutOfStock(@NonNull RetailItemCommunication item, final boolean isLowOrOutOfStock) {

        final String itemNo = item.getItemNo();
        final String itemType = item.getItemType();

        if (TextUtils.isEmpty(itemNo) || TextUtils.isEmpty(itemType)) {
            Timber.e("Unable to update errors, invalid product: %s", item);
        } else {
            // The number and type were read before queuing, so the task uses the values from the
            // time of the call.
            mExecutorShoppingListDao.execute(() -> {
                final ItemErrorEntity itemErrorEntity = new ItemErrorEntity(itemNo, itemType);
                itemErrorEntity.setIsOutOfStock(isLowOrOutOfStock);
                mDatabase.getShoppingListDao().setIsOutOfStock(itemErrorEntity);
            });
        }
    }

    /**
     * Same validation and queuing as setIsLowOrOutOfStock, but it sets only the discontinued flag.
     */
    public void setIsDiscontinued(@NonNull RetailItemCommunication item, final boolean isDiscontinued) {
        final String itemNo = item.getItemNo();
        final String itemType = item.getItemType();

        if (TextUtils.isEmpty(itemNo) || TextUtils.isEmpty(itemType)) {
            Timber.e("Unable to update errors, invalid product: %s", item);
        } else {
            mExecutorShoppingListDao.execute(() -> {
                final ItemErrorEntity itemErrorEntity = new ItemErrorEntity(itemNo, itemType);
                itemErrorEntity.setIsDiscontinued(isDiscontinued);
                mDatabase.getShoppingListDao().setIsDiscontinued(itemErrorEntity);
            });
        }
    }

    /**
     * Same validation and queuing as setIsLowOrOutOfStock, but it sets only the updated-price
     * flag.
     */
    public void setIsUpdatedPrice(@NonNull RetailItemCommunication item, final boolean isUpdatedPrice) {
        final String itemNo = item.getItemNo();
        final String itemType = item.getItemType();

        if (TextUtils.isEmpty(itemNo) || TextUtils.isEmpty(itemType)) {
            Timber.e("Unable to update errors, invalid product: %s", item);
        } else {
            mExecutorShoppingListDao.execute(() -> {
                final ItemErrorEntity itemErrorEntity = new ItemErrorEntity(itemNo, itemType);
                itemErrorEntity.setIsUpdatedPrice(isUpdatedPrice);
                mDatabase.getShoppingListDao().setIsUpdatedPrice(itemErrorEntity);
            });
        }
    }

    /**
     * Queued on the error executor, so it runs after any flag updates already submitted.
     */
    public void clearIsLowOrOutOfStock() {
        mExecutorShoppingListDao.execute(() -> {
            Timber.d("clearIsLowOrOutOfStock");
            mDatabase.getShoppingListDao().clearIsOutOfStock();
        });
    }

    public void clearUpdatedPriceItems() {
        mExecutorShoppingListDao.execute(() -> {
            Timber.d("clearUpdatedPriceItems");
            mDatabase.getShoppingListDao().clearUpdatedPriceItems();
        });
    }

    public void clearDiscontinuedItems() {
        mExecutorShoppingListDao.execute(() -> {
            Timber.d("clearDiscontinuedItems");
            mDatabase.getShoppingListDao().clearDiscontinuedItems();
        });
    }

    /**
     * Runs on the sync executor, after any event inserts or reads queued earlier.
     */
    public void clearSyncEvents() {
        mExecutorShoppingListSyncDao.execute(() -> {
            Timber.d("clearSyncEvents");
            mDatabase.getShoppingListSyncDao().deleteAllEvents();
        });
    }

    /**
     * The insert is asynchronous. A getShoppingListEventToProcess call made afterwards will see it
     * because both use the same executor.
     */
    public void addSyncEvent(@NonNull ShoppingListEventEntity shoppingListEventEntity) {
        mExecutorShoppingListSyncDao.execute(() -> {
            Timber.d("addSyncEvent, event: %s", shoppingListEventEntity);
            mDatabase.getShoppingListSyncDao().insertSyncItem(shoppingListEventEntity);
        });
    }

    /**
     * Queued behind earlier sync tasks. Which row is removed is decided by the DAO's delete for
     * this entity.
     */
    public void deleteEvent(ShoppingListEventEntity shoppingListEventEntity) {
        mExecutorShoppingListSyncDao.execute(() -> {
            Timber.d("deleteEvent, event: %s", shoppingListEventEntity);
            mDatabase.getShoppingListSyncDao().delete(shoppingListEventEntity);
        });
    }
}
