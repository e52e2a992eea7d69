/*
 * Keeps the app's shopping list in a local database and mirrors it to an in-memory ShoppingCart, a
 * product cache and, for logged-in users, a server sync queue. Writes run on three single-thread
 * executors, one each for the error, sync-event and item tables. Each executor runs its own tasks
 * in submission order, but tasks on different executors have no order relative to one another.
 * Item changes flow from a product to a database entity, then to a sync event and a usage-tracking
 * call, and finally to a queued database write. Database LiveData is republished through
 * MediatorLiveData fields, and the item list is fed back into the cart once products have loaded.
 * init must run before getInstance.
 */
package com.selravik.kompis.providers.shoppinglist;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.instocksubscription.repository.InStockSubscriptionRepository;
import com.selravik.kompis.providers.shoppinglist.db.dao.ShoppingListItemDao;
import com.selravik.kompis.providers.shoppinglist.db.entity.ItemErrorEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListChildEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListEventEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.providers.shoppinglist.network.SyncEventModel;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagItem;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestItem;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import timber.log.Timber;

public class ShoppingListRepository {


    /**
     * Name of the legacy persisted list that the constructor loads once, merges into the database
     * and then resets.
     */
    private static final String FILE_NAME_SL_LIST = "sllist";

    public static final String SPR_ITEM_TYPE = "SPR";

    public static final String CONTACT_STAFF_DEPARTMENT = "CONTACT STAFF";
    public static final String SELF_SERVICE_DEPARTMENT = "Self-Service";

    /**
     * Process-wide singleton, set by init or replaced by setTestMockRepository.
     */
    private static ShoppingListRepository sInstance;

    @NonNull
    private final MediatorLiveData<List<ItemErrorEntity>> mShoppingListErrors = new MediatorLiveData<>();
    @NonNull
    private final MediatorLiveData<ShoppingListEventEntity> mCurrentShoppingListEvent = new MediatorLiveData<>();
    @NonNull
    private final MediatorLiveData<List<ShoppingListItemEntity>> mShoppingListItems = new MediatorLiveData<>();

    /**
     * Serializes writes to the item-error table, so a later clear or delete cannot overtake an
     * earlier set.
     */
    @NonNull
    private final ExecutorService mExecutorShoppingListErrorsDao = Executors.newSingleThreadExecutor();
    /**
     * Serializes sync-event reads and writes, so getShoppingListEventToProcess sees every add or
     * delete submitted before it.
     */
    @NonNull
    private final ExecutorService mExecutorShoppingListSyncDao = Executors.newSingleThreadExecutor();
    /**
     * Serializes item-table writes, so an insert, delete or collected-state change for one item
     * applies in call order.
     */
    @NonNull
    private final ExecutorService mExecutorShoppingListItemsDao = Executors.newSingleThreadExecutor();
    @NonNull
    private final ShoppingCart mShoppingCart;

    @NonNull
    private final Context mContext;
    private final ShoppingListDatabase mDatabase;


    /**
     * Throws IllegalStateException until init has created the instance.
     */
    public static synchronized ShoppingListRepository getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must be initialized before using");
        }
        return sInstance;
    }

    /**
     * ShoppingListProductRepository.init runs on every call, but the repository is built only
     * once, and later calls ignore their context and isInMemory flag.
     */
    public static synchronized void init(@NonNull final Context context, final boolean isInMemory) {
        Timber.d("Init, isInMemory: %b, sInstance: %s", isInMemory, sInstance);
        ShoppingListProductRepository.init(context);
        if (sInstance == null) {
            // The application context is stored so the singleton holds a context that lives as
            // long as the process, not one activity.
            sInstance = new ShoppingListRepository(context.getApplicationContext(), isInMemory);
        }
    }

    private ShoppingListRepository(@NonNull final Context context, final boolean isInMemory) {
        mContext = context;
        mDatabase = ShoppingListDatabase.getInstance(context, isInMemory);
        // Each mediator copies its DAO source value by value; the source stays inactive until the
        // mediator itself is observed.
        mShoppingListErrors.addSource(mDatabase.getShoppingListErrorsDao().loadShoppingListErrorsDistinct(), mShoppingListErrors::setValue);
        mCurrentShoppingListEvent.addSource(mDatabase.getShoppingListSyncDao().getCurrentShoppingListEvent(), mCurrentShoppingListEvent::setValue);
        mShoppingListItems.addSource(mDatabase.getShoppingListItemDao().getShoppingListItemsLiveData(), mShoppingListItems::setValue);

        mShoppingCart = new ShoppingCart(context);
        @SuppressWarnings("deprecation") final DataPersister<RetailItemCommunication> dataPersister = new DataPersister<>(
                context, FILE_NAME_SL_LIST, RetailItemCommunication.class);
        // One-time migration: any list saved by the older persister is merged into the database,
        // and the file is then reset so the next start finds it empty.
        final List<RetailItemCommunication> list = dataPersister.load();
        if (!list.isEmpty()) {
            shoppingListMerge(list);
            dataPersister.reset();
        }
        // Once products are loaded, the cart follows every change to the database item list for
        // the rest of the process, because observeForever is never removed.
        ShoppingListProductRepository.getInstance().registerProductsLoaded(() -> {
            getShoppingListItems().observeForever(items -> {
                Timber.d("Products in shopping list updated: %s", items);
                mShoppingCart.updateItems(items);
            });
        });
    }

    @NonNull
    public MediatorLiveData<List<ItemErrorEntity>> getShoppingListErrors() {
        return mShoppingListErrors;
    }

    @NonNull
    public LiveData<List<ItemErrorEntity>> getShoppingListUnavailableOnline() {
        // Returned straight from the DAO rather than through a mediator, so each call gets that
        // DAO's LiveData.
        return mDatabase.getShoppingListErrorsDao().getProductsUnavailableOnline();
    }

    @NonNull
    public MediatorLiveData<ShoppingListEventEntity> getCurrentShoppingListEvent() {
        return mCurrentShoppingListEvent;
    }

    @NonNull
    public MediatorLiveData<List<ShoppingListItemEntity>> getShoppingListItems() {
        return mShoppingListItems;
    }

    @NonNull
    public LiveData<List<ShoppingListEventEntity>> getAllShoppingListEvents() {
        return mDatabase.getShoppingListSyncDao().getShoppingListEvents();
    }

    @NonNull
    public Future<ShoppingListEventEntity> getShoppingListEventToProcess() {
        // The query runs on the sync executor behind any queued event inserts or deletes, and the
        // caller blocks on get() for the result, which may be whatever the DAO returns when no
        // event is waiting.
        final FutureTask<ShoppingListEventEntity> eventFutureTask = new FutureTask<>(new Callable<ShoppingListEventEntity>() {
            @Override
            public ShoppingListEventEntity call() {
                final ShoppingListEventEntity event = mDatabase.getShoppingListSyncDao().getShoppingListEventToProcess();
                Timber.d("getShoppingListEventToProcess, event: %s", event);
                return event;
            }
        });
        mExecutorShoppingListSyncDao.execute(eventFutureTask);
        return eventFutureTask;
    }

    public void deleteShoppingListErrors() {
        mExecutorShoppingListErrorsDao.execute(() -> {
            Timber.d("deleteAll");
            mDatabase.getShoppingListErrorsDao().deleteAllErrors();
        });
    }

    /**
     * The check on item number and type runs on the caller's thread; the error row is built and
     * written on the error executor.
     */
    public void setIsLowOrOutOfStock(@NonNull final RetailItemCommunication product) {
        final String itemNo = product.getItemNo();
        final String itemType = product.getItemType();
        if (TextUtils.isEmpty(itemNo) || TextUtils.isEmpty(itemType)) {
            Timber.e("Unable to update errors, invalid product: %s", product);
            return;
        }

        mExecutorShoppingListErrorsDao.execute(() -> {
            // One row carries both flags: low or out of stock from ProductService, and unavailable
            // online when the product is not sellable online.
            final ItemErrorEntity error = new ItemErrorEntity(itemNo, itemType);
            error.setIsOutOfStock(ProductService.isLowOrOutOfStock(product));
            error.setIsUnavailableOnline(!product.isOnlineSellable());
            mDatabase.getShoppingListErrorsDao().setIsOutOfStock(error);
        });
    }

    public void setIsUpdatedPrice(@NonNull final RetailItemCommunication product, final boolean isUpdatedPriceItem) {
        final String itemNo = product.getItemNo();
        final String itemType = product.getItemType();
        if (TextUtils.isEmpty(itemNo) || TextUtils.isEmpty(itemType)) {
            Timber.e("Unable to update errors, invalid product: %s", product);
            return;
        }

        mExecutorShoppingListErrorsDao.execute(() -> {
            final ItemErrorEntity error = new ItemErrorEntity(itemNo, itemType);
            error.setIsUpdatedPrice(isUpdatedPriceItem);
            mDatabase.getShoppingListErrorsDao().setIsUpdatedPrice(error);
        });
    }

    public void clearIsLowOrOutOfStock() {
        mExecutorShoppingListErrorsDao.execute(() -> {
            Timber.d("clearIsLowOrOutOfStock");
            mDatabase.getShoppingListErrorsDao().clearIsOutOfStock();
        });
    }

    public void clearUpdatedPriceItems() {
        mExecutorShoppingListErrorsDao.execute(() -> {
            Timber.d("clearUpdatedPriceItems");
            mDatabase.getShoppingListErrorsDao().clearUpdatedPriceItems();
        });
    }

    /**
     * Private helper used when items leave the list, so their error rows go with them.
     */
    private void deleteShoppingListError(@NonNull final List<ItemErrorEntity> items) {
        mExecutorShoppingListErrorsDao.execute(() -> {
            Timber.d("clearUpdatedPriceItems");
            mDatabase.getShoppingListErrorsDao().deleteErrors(items);
        });
    }

    public void clearSyncEvents() {
        mExecutorShoppingListSyncDao.execute(() -> {
            Timber.d("clearSyncEvents");
            mDatabase.getShoppingListSyncDao().deleteAllEvents();
        });
    }

    public void addSyncEvent(@NonNull final ShoppingListEventEntity event) {
        mExecutorShoppingListSyncDao.execute(() -> {
            Timber.d("addSyncEvent, event: %s", event);
            mDatabase.getShoppingListSyncDao().insertSyncItem(event);
        });
    }

    public void deleteEvent(@NonNull final ShoppingListEventEntity event) {
        mExecutorShoppingListSyncDao.execute(() -> {
            Timber.d("deleteEvent, event: %s", event);
            mDatabase.getShoppingListSyncDao().delete(event);
        });
    }

    /**
     * Adds to the existing quantity instead of replacing it; see doAddShoppingListItem.
     */
    @Deprecated
    public void addShoppingListItem(@NonNull final RetailItemCommunication product, final int quantity,
                                    @Nullable final ServiceCallback<Void> callback) {
        doAddShoppingListItem(product, quantity, callback);
    }

    public void updateShoppingListItem(@NonNull final RetailItemCommunication product, final int quantity) {
        doUpdateShoppingListItem(product, quantity, true, null);
    }

    @Deprecated
    public void updateShoppingListItem(@NonNull final RetailItemCommunication product, final int quantity,
                                       @Nullable final ServiceCallback<Void> callback) {
        doUpdateShoppingListItem(product, quantity, true, callback);
    }

    /**
     * Reads the cart's current quantity and passes the sum as the new absolute quantity, e.g. 2
     * already in the cart plus 3 gives an update to 5.
     */
    private void doAddShoppingListItem(@NonNull final RetailItemCommunication product, final int quantity,
                                       @Nullable final ServiceCallback<Void> callback) {
        final int number = mShoppingCart.getItemQuantity(product.getItemNo(), product.getItemType());
        doUpdateShoppingListItem(product, number + quantity, true, callback);
    }

    /**
     * Sets an item's absolute quantity. The callback, when given, is called in every case: at once
     * when the product can't be converted or the quantity is not positive, otherwise on the items
     * executor after the insert.
     */
    private void doUpdateShoppingListItem(@NonNull final RetailItemCommunication product, final int quantity,
                                          final boolean startSync, @Nullable final ServiceCallback<Void> callback) {
        final ShoppingListItemEntity item = ShoppingListItemEntity.convert(product, quantity);
        if (item == null) {
            if (callback != null) {
                callback.callbackDone(null, null);
            }
            return;
        }

        // Zero or negative quantities are rejected rather than treated as a delete; callers remove
        // items through deleteShoppingListItem.
        if (quantity <= 0) {
            Timber.e("Trying to add/update an item in shopping list with quantity: %d", quantity);
            if (callback != null) {
                callback.callbackDone(null, null);
            }
            return;
        }

        final List<ShoppingListChildEntity> childList = ShoppingListChildEntity.convert(product);
        // Quantity before this change, read from the cart; it picks the sync event and the
        // tracking direction below.
        final int currentQty = mShoppingCart.getItemQuantity(item.getProductNo(), item.getType());
        // The error row and the product cache are updated even when startSync is false.
        setIsLowOrOutOfStock(product);
        ShoppingListProductRepository.getInstance().addProduct(product);

        if (startSync) {
            // Logged-in users sync to the server: update if already in the list, otherwise add
            final List<ShoppingListItemEntity> shoppingListItems = Collections.singletonList(item);
            if (UserService.getInstance().getUser().isLoggedIn()) {
                if (currentQty > 0) {
                    startSynchronizeWithShoppingCartService(shoppingListItems, "event_update");
                } else {
                    startSynchronizeWithShoppingCartService(shoppingListItems, "event_add");
                }
            }

            // A rise is tracked as an add and anything else as a removal of the difference, e.g. 3
            // down to 1 tracks 2 removed, and an equal quantity tracks 0 removed.
            if (quantity > currentQty) {
                UsageTracker.i().addToSL(true, currentQty, product, mShoppingCart.getShoppingBagId(), quantity);
            } else {
                UsageTracker.i().removeFromToSL(currentQty - quantity, product, mShoppingCart.getShoppingBagId());
            }
        }

        mExecutorShoppingListItemsDao.execute(() -> {
            Timber.d("addShoppingListItem, item: %s", item);
            // Item and its child entities are stored together in one DAO call.
            mDatabase.getShoppingListItemDao().insertProduct(item, childList);
            if (callback != null) {
                callback.callbackDone(null, null);
            }
        });
    }

    /**
     * Converted with quantity 1 only to build the key and the sync request item; null means the
     * product has no usable key and nothing is done.
     */
    public void deleteShoppingListItem(@NonNull final RetailItemCommunication product) {
        final ShoppingListItemEntity item = ShoppingListItemEntity.convert(product, 1);
        if (item == null) {
            return;
        }

        // Error row removal, server sync, cache removal and tracking all start before the item row
        // is deleted on the items executor.
        deleteShoppingListError(Collections.singletonList(new ItemErrorEntity(item.getProductNo(), item.getType())));

        if (UserService.getInstance().getUser().isLoggedIn()) {
            startSynchronizeWithShoppingCartService(Collections.singletonList(item), "event_remove");
        }

        ShoppingListProductRepository.getInstance().removeProduct(product.getItemNo(), product.getItemType());
        UsageTracker.i().removeFromToSL(product, getShoppingBagId());
        mExecutorShoppingListItemsDao.execute(() -> {
            Timber.d("deleteShoppingListItem, item: %s", item);
            mDatabase.getShoppingListItemDao().delete(item);
        });
    }

    /**
     * Runs wholly on the items executor, so it sees the table after every earlier queued item
     * write.
     */
    public void removeCollectedShoppingListItems() {
        mExecutorShoppingListItemsDao.execute(() -> {
            Timber.d("removeCollectedShoppingListItems");
            // Collected items are read before they are removed, because the same list drives error
            // cleanup, cache removal and the sync request.
            final List<ShoppingListItemEntity> items = mDatabase.getShoppingListItemDao().getCollectedItems();
            if (items.isEmpty()) {
                return;
            }

            mDatabase.getShoppingListItemDao().removeCollectedItems();

            final List<ItemErrorEntity> errors = new ArrayList<>();
            for (ShoppingListItemEntity item : items) {
                errors.add(new ItemErrorEntity(item.getProductNo(), item.getType()));
                ShoppingListProductRepository.getInstance().removeProduct(item.getProductNo(), item.getType());
            }
            // Hands the error deletion on to the error executor, so it may finish after this task
            // returns.
            deleteShoppingListError(errors);

            if (UserService.getInstance().getUser().isLoggedIn()) {
                startSynchronizeWithShoppingCartService(items, "event_remove");
            }
        });
    }

    public void deleteAllShoppingListItems() {
        // On the caller's thread, where the updates add their products: queued, it removed those added after the call.
        ShoppingListProductRepository.getInstance().removeAllProducts();
        mExecutorShoppingListItemsDao.execute(() -> {
            Timber.d("deleteAllShoppingListItems");
            // Snapshot taken before deleteAll so the server can be told which items were removed;
            // with an empty table the remove event carries no items.
            final List<ShoppingListItemEntity> items = mDatabase.getShoppingListItemDao().getShoppingListItems();
            mDatabase.getShoppingListItemDao().deleteAll();

            // Cart item states are cleared on the items executor, after the rows are gone.
            mShoppingCart.clearItemState();

            if (UserService.getInstance().getUser().isLoggedIn()) {
                startSynchronizeWithShoppingCartService(new ArrayList<>(items), "event_remove");
            }
        });
    }

    /**
     * Marking an item collected also deletes its in-stock subscription at once on the caller's
     * thread; uncollecting leaves subscriptions alone.
     */
    public void updateCollectItem(String itemNo, final String itemType, final boolean isCollected) {

        if (StringUtil.isEmpty(itemNo) || StringUtil.isEmpty(itemType)) {
            return;
        }

        if (isCollected) {
            InStockSubscriptionRepository.getInstance(mContext).deleteSubscription(itemNo, itemType);
        }

        mExecutorShoppingListItemsDao.execute(() -> {
            Timber.d("updateCollectItem");
            mDatabase.getShoppingListItemDao().updateCollectedStates(itemNo, itemType, isCollected);
        });
    }

    /**
     * Child entries are keyed by the parent's number and type plus the child's own, so all four
     * must be non-empty.
     */
    public void updateChildCollectedState(@NonNull final RetailItemCommChild childItem, @NonNull final RetailItemCommunication parent, final boolean isCollected) {

        final String itemNo = parent.getItemNo();
        final String itemType = parent.getItemType();
        final String childItemNo = childItem.getItemNo();
        final String childItemType = childItem.getItemType();

        if (StringUtil.isEmpty(itemNo) || StringUtil.isEmpty(itemType)
            || StringUtil.isEmpty(childItemNo) || StringUtil.isEmpty(childItemType)) {
            return;
        }

        mExecutorShoppingListItemsDao.execute(() -> {
            Timber.d("updateChildCollectedState");
            mDatabase.getShoppingListItemDao().updateChildCollectedStates(
                    itemNo,
                    itemType,
                    childItemNo,
                    childItemType,
                    isCollected
            );
        });
    }

    public LiveData<Integer> getNumberOfCollectedItems() {
        return mDatabase.getShoppingListItemDao().getNumberOfCollectedItems();
    }

    public LiveData<Integer> getTotalNumberOfItemsIgnoreMeter() {
        return mDatabase.getShoppingListItemDao().getTotalNumberOfItemsIgnoreMeter();
    }

    /**
     * Builds one request item per entity, with the quantity sent as a string such as "3", and
     * posts a single event named by syncEvent.
     */
    private void startSynchronizeWithShoppingCartService(@NonNull final List<ShoppingListItemEntity> items, @NonNull final String syncEvent) {
        Timber.d("startSynchronizeWithShoppingCartService, products: %d, syncEvent: %s", items.size(), syncEvent);
        final List<ShoppingBagRequestItem> requestItems = new ArrayList<>();
        for (final ShoppingListItemEntity item : items) {
            requestItems.add(new ShoppingBagRequestItem(item.getProductNo(), String.valueOf(item.getQuantity()), item.getType(), item.getQuantityType()));
        }
        final SyncEventModel event = new SyncEventModel(requestItems, syncEvent);
        ShoppingListSyncService.getInstance().postShoppingListSyncEvent(event);
    }

    /**
     * Replaces the local list with the server's bag. Entries are converted on the caller's thread,
     * and the whole list is written in one DAO call on the items executor.
     */
    public void replaceShoppingBagFromServer(final List<ShoppingBagItem> items) {
        final List<ShoppingListItemDao.ShoppingListItemHolder> holders = new ArrayList<>();
        for (final ShoppingBagItem shoppingBagItem : items) {
            final RetailItemCommunication product = shoppingBagItem.getRetailItemCommunication();
            if (product == null) {
                Timber.e("Unable to add product to cart: %s", shoppingBagItem);
                continue;
            }

            // Default when the quantity is missing or can't be parsed.
            int quantity = 1;
            final String itemQty = shoppingBagItem.getItemQty();
            if (!StringUtil.isEmpty(itemQty)) {
                try {
                    // The server value is parsed as a float and truncated, e.g. "2.7" gives 2,
                    // while "0.5" gives 0 and is raised to 1; a NumberFormatException leaves the
                    // default of 1.
                    quantity = (int) Float.parseFloat(itemQty);
                    if (quantity < 1) {
                        Timber.e("Quantity less than 1 in bag sync, item: %s", shoppingBagItem);
                        quantity = 1;
                    }
                } catch (NumberFormatException e) {
                    Timber.e(e, "Unable to parse quantity");
                }
            } else {
                Timber.e("No quantity in bag sync, item: %s", shoppingBagItem);
            }

            final ShoppingListItemEntity item = ShoppingListItemEntity.convert(product, quantity);
            // Entries whose product can't be converted are skipped and do not reach the product
            // cache.
            if (item == null) {
                continue;
            }

            holders.add(new ShoppingListItemDao.ShoppingListItemHolder(item, ShoppingListChildEntity.convert(product)));
            ShoppingListProductRepository.getInstance().addProduct(product);
        }

        mExecutorShoppingListItemsDao.execute(() -> mDatabase.getShoppingListItemDao().updateShoppingBagFromServer(holders));
    }

    /**
     * Returns null, not LiveData, when any key part is empty, so callers must check before
     * observing.
     */
    public LiveData<ShoppingListChildEntity> getChildItem(@NonNull final String productNo, @NonNull final String type,
                                                          @NonNull final String childProductNo, @NonNull final String childType) {
        if (StringUtil.isEmpty(productNo) || StringUtil.isEmpty(type) || StringUtil.isEmpty(childProductNo) || StringUtil.isEmpty(childType)) {
            return null;
        }
        return mDatabase.getShoppingListItemDao().getShoppingListChildItem(productNo, type, childProductNo, childType);
    }

    /**
     * Same null return as getChildItem when a key part is empty.
     */
    public LiveData<ShoppingListItemEntity> getShoppingListItem(@NonNull final String productNo, @NonNull final String type) {
        if (StringUtil.isEmpty(productNo) || StringUtil.isEmpty(type)) {
            return null;
        }
        return mDatabase.getShoppingListItemDao().getShoppingListItem(productNo, type);
    }

    /**
     * The members from here onward mostly delegate to the in-memory ShoppingCart and do not touch
     * the database.
     */
    public Receipt getReceipt() {
        return mShoppingCart.getReceipt();
    }

    /**
     * Passes the server bag, its id and name, and the ecomm-sync flag to the cart.
     */
    public void updateCartAfterSync(final List<ShoppingBagItem> items, final String shoppingBagId, final String shoppingBagName, boolean ecommSynced) {
        mShoppingCart.updateCartAfterSync(items, shoppingBagId, shoppingBagName, ecommSynced);
    }

    @Deprecated
    public Collection<RetailItemCommunication> getProductList() {
        return mShoppingCart.getProductList();
    }

    public String getShoppingBagId() {
        return mShoppingCart.getShoppingBagId();
    }

    @Deprecated
    @Nullable
    public RetailItemCommunication getProduct(@NonNull final String itemNo, @NonNull final String itemType) {
        return mShoppingCart.getProduct(itemNo, itemType);
    }

    @Deprecated
    public boolean isShoppingListEmpty() {
        return mShoppingCart.isEmpty();
    }

    @Deprecated
    public boolean isProductCollected(final String itemNo, final String itemType) {
        return mShoppingCart.isProductCollected(itemNo, itemType);
    }

    @Deprecated
    public int getItemQuantity(String itemNo, String itemType) {
        return mShoppingCart.getItemQuantity(itemNo, itemType);
    }

    @Deprecated
    public void checkStockAvailability() {
        mShoppingCart.checkStockAvailability();
    }

    public void updateReceipt() {
        mShoppingCart.updateReceipt();
    }

    public void setItemState(String itemNo, ItemState itemState) {
        // Empty item numbers are ignored, so no state is stored under an empty key.
        if (StringUtil.isEmpty(itemNo)) {
            return;
        }
        mShoppingCart.setItemState(itemNo, itemState);
    }

    public ItemState getItemState(String itemNo) {
        if (StringUtil.isEmpty(itemNo)) {
            // Empty item numbers report NORMAL without asking the cart.
            return ItemState.NORMAL;
        }
        return mShoppingCart.getItemState(itemNo);
    }

    @Deprecated
    public boolean existsInShoppingList(final String itemNo, final String itemType) {
        return mShoppingCart.isExits(itemNo, itemType);
    }

    public void saveSelectedShoppingBagData(@NonNull final String shoppingBagId, @NonNull final String shoppingBagName) {
        mShoppingCart.saveSelectedShoppingBagData(shoppingBagId, shoppingBagName);
    }

    public int getItemQuantityIgnoreMeter(String itemNo, String itemType) {
        return mShoppingCart.getItemQuantityIgnoreMeter(itemNo, itemType);
    }

    public String getShoppingBagName() {
        return mShoppingCart.getShoppingBagName();
    }

    public int getShoppingItemCount() {
        return mShoppingCart.getTotalQuantity();
    }

    public void purgeItemStateList() {
        mShoppingCart.purgeItemStateList();
    }

    /**
     * Migration helper used only by the constructor: each saved product keeps its own quantity and
     * collected flag.
     */
    @Deprecated
    private void shoppingListMerge(@NonNull final List<RetailItemCommunication> savedShoppingList) {
        final List<ShoppingListItemEntity> items = new ArrayList<>();
        final List<ShoppingListChildEntity> childItems = new ArrayList<>();
        for (RetailItemCommunication product : savedShoppingList) {
            final ShoppingListItemEntity item = ShoppingListItemEntity.convert(product, product.getQuantity(), product.isCollected());
            if (item == null) {
                continue;
            }

            items.add(item);
            // Children from every product are gathered into one list for a single bulk insert.
            childItems.addAll(ShoppingListChildEntity.convert(product));
            ShoppingListProductRepository.getInstance().addProduct(product);
        }
        mExecutorShoppingListItemsDao.execute(() -> {
            Timber.d("insertMultipleProducts, number of items: %d, child items: %d", items.size(), childItems.size());
            mDatabase.getShoppingListItemDao().insertMultipleProducts(items, childItems);
        });
    }

    public void updateReceipt(boolean ecommSynced) {
        mShoppingCart.updateReceipt(ecommSynced);
    }

    @NonNull
    public ShoppingListDatabase getDatabase() { return mDatabase; }

    /**
     * Same path as updateShoppingListItem but with startSync false, so no server event is posted
     * and no usage is tracked; the error row, product cache and database insert still happen.
     */
    public void addShoppingListItemNoServerSync(@NonNull RetailItemCommunication product, final int quantity) {
        doUpdateShoppingListItem(product, quantity, false, null);
    }

    /**
     * Replaces the singleton directly, without init or the class lock.
     */
    public static void setTestMockRepository(ShoppingListRepository mock) {
        sInstance = mock;
    }

    /**
     * Runs the DAO deletes on the caller's thread rather than on the executors, so they are done
     * when it returns, and it may run alongside queued executor tasks. The error table and the
     * product cache are not cleared here.
     */
    public void reset() {
        mDatabase.getShoppingListSyncDao().deleteAllEvents();
        mDatabase.getShoppingListItemDao().deleteAll();
        mShoppingCart.reset();
    }
}
