package com.selravik.kompis.shoppinglist.shopping.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.kompis.base.Foreground;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.user.event.LoginSyncFailedEvent;
import com.selravik.kompis.base.user.event.SyncFailedEvent;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.shared.util.IkeaLibTempStateCache;
import com.selravik.kompis.shoppinglist.cart.ShoppingCart;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagItem;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagRequestItem;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBags;
import com.selravik.kompis.shoppinglist.cart.model.SyncEventModel;
import com.selravik.kompis.shoppinglist.providers.ShoppingListRepository;
import com.selravik.kompis.shoppinglist.shopping.event.SessionExpiredEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;

import timber.log.Timber;

/**
 * This class will be focus on Listening data changes based on auto login/ refresh/ Sync events
 */
public abstract class ShoppingListSyncService {
    private static final boolean USE_ROOM_IMPLEMENTATION = true;

    protected final ExecutorService mExecutorService = AppExecutors.highPrio();
    // collecting all offline ADDED products.
    protected List<ShoppingBagRequestItem> mOfflineItemList = new ArrayList<>();

    /**
     * Indicates if app is trying to sync shopping list items after any shopping list
     * operation(ie. ADD, EDIT, REMOVE)
     */
    protected boolean mSyncInProgress;
    protected boolean mLoginSyncInProgress;

    /**
     * Holds the session expired events.
     */
    protected final Queue<SyncEventModel> mSessionExpiredPendingEvents = new ArrayDeque<>();
    protected static final int INVALID_BAGID_CODE = 500;

    // State of ShoppingListService. Initial state is set as NORMAL.
    protected SHOPPING_LIST_STATE mState = SHOPPING_LIST_STATE.NORMAL;
    @SuppressLint("StaticFieldLeak")
    private static ShoppingListSyncService sInstance;

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    private String mUserOrFamilyNbr;
    private String mSessionExpiredShoppingBagId;
    private boolean mIsPendingSessionExpiredEvent;
    private boolean mShowShoppingListMergeResult = false;
    private String mShoppingListMergeResult = "";

    /**
     * Listener class to communicate when merging of shopping list is completed during login.
     */
    public static interface ShoppingCartMergeListener { void onMerge(String mergeResult); }


    public enum SHOPPING_LIST_STATE {
        LOGIN_SYNC,
        NORMAL
    }

    // Handler attached to the main thread.
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners are kept in hash sets, so adding the same listener twice registers it once and
     * call order is not defined.
     */
    private final HashSet<ShoppingCartMergeListener> mMergeListeners = new HashSet<>();
    private final HashSet<ShoppingCartSyncListener> mSyncListeners = new HashSet<>();

    protected ShoppingListSyncService() {
        // The listener is registered once for the lifetime of the singleton and is never removed.
        Foreground.Listener foregroundListener = new Foreground.Listener() {
            @Override
            public void onBecameForeground() {
                Timber.d("onBecameForeground");
                if (mIsPendingSessionExpiredEvent) {
                    mIsPendingSessionExpiredEvent = false;
                    // The event is posted 100 ms after the app returns to the foreground, on the
                    // main thread. The pending flag is cleared first, so the event fires only
                    // once.
                    mHandler.postDelayed(() -> {
                        Timber.d("SessionExpiredEvent fired");
                        BusHelper.post(new SessionExpiredEvent(mUserOrFamilyNbr,
                                mSessionExpiredShoppingBagId));
                    }, 100);
                }
            }

            @Override
            public void onBecameBackground() {
                Timber.d("onBecameBackground");
            }
        };

        // Handle shared foreground/background events to notify UI immediately after app is
        // visible to user, to help for either of toast messages or dialogs.
        Foreground.getInstance().addListener(foregroundListener);
    }

    /////////////////////////////////////////////////////////////////////////
    //////////////////////////// Public API ////////////////////////////////
    ///////////////////////////////////////////////////////////////////////

    public static synchronized ShoppingListSyncService getInstance() {
        // Always creates the Room-backed subclass; the flag above does not select the
        // implementation here.
        if (sInstance == null) {
            sInstance = new ShoppingListSyncServiceRoom();
        }
        return sInstance;
    }

    public static synchronized void init(Context context) {
        // Only the application context is stored, so the static field does not hold an activity.
        sContext = context.getApplicationContext();
    }

    public void setState(SHOPPING_LIST_STATE state) {
        Timber.d("setState: %s", state);
        mState = state;
    }

    public SHOPPING_LIST_STATE getState() {
        return mState;
    }

    /**
     * Prepares list of items which needs to be sent to server. If item is already in offline
     * item list then it shouldn't be part of post list
     *
     * @return List of items which needs to posted to server, as not posted yet.
     */
    @NonNull
    protected List<ShoppingBagRequestItem> getPostDataForSync() {
        Collection<RetailItemCommunication> items = ShoppingCart.getInstance().getProductList();
        ArrayList<ShoppingBagRequestItem> postItemList = new ArrayList<>();

        for (RetailItemCommunication retailItemComm : items) {
            Quantity quantity = retailItemComm.getQuantityModel();
            // A product without a quantity object is posted with a quantity of "1".
            String itemQuantity = "1";
            if (quantity != null) {
                itemQuantity = quantity.getQuantity();
            }
            ShoppingBagRequestItem shoppingBagItem = new ShoppingBagRequestItem(retailItemComm.getItemNo(), itemQuantity,
                    retailItemComm.getItemType(), retailItemComm.getItemUnitCode());

            // Items already queued as offline additions are left out, so an item is not posted
            // both here and through the offline queue. The check depends on equals of the request
            // item, which covers the fields passed to its constructor.
            if (!mOfflineItemList.contains(shoppingBagItem)) {
                postItemList.add(shoppingBagItem);
            }
        }
        return postItemList;
    }

    /**
     * Gets stock info of the given shopping bag items for the given store.
     */
    protected void updateStockInfo(@Nullable List<ShoppingBagItem> shoppingBagItems,
                                   @Nullable String storeId) {

        // A null item list or an empty store id only logs an error; no stock lookup is made.
        if (shoppingBagItems != null && !TextUtils.isEmpty(storeId)) {
            List<RetailItemCommunication> listOfItems = new ArrayList<>();
            for (ShoppingBagItem shoppingBagItem : shoppingBagItems) {
                listOfItems.add(shoppingBagItem.getRetailItemCommunication());
            }
            updateStockAvailability(listOfItems, storeId, false);
        } else {
            Timber.e("Unable to update stock, shoppingBagItems: %s, storeId: %s",
                    shoppingBagItems, storeId);
        }
    }

    /**
     * Updates stock to avoid outofstock or discontinued error messages.
     * Stops after more than two failed stock lookups.
     */
    protected void updateStockAvailability(@NonNull List<RetailItemCommunication> items,
                                           @Nullable String storeId,
                                           boolean shouldResetStockErrors) {

        if (!TextUtils.isEmpty(storeId)) {
            int failCounter = 0;
            for (RetailItemCommunication item : items) {
                if (item != null) {
                    StockAvailabilityResponse stockAvailabilityResponse = ProductService.getInstance()
                            .getProductStockInfo(storeId, item.getItemType(), item.getItemNo());
                    if (stockAvailabilityResponse != null && stockAvailabilityResponse.getStockAvailability() != null &&
                            !stockAvailabilityResponse.getStockAvailability().isEmpty()) {
                        item.setStockAvailability(stockAvailabilityResponse);
                    } else {
                        failCounter++;
                    }
                    // Lookups stop once a third item fails, for example after fail, ok, fail,
                    // fail. The stock-error reset below is then skipped too, so stale flags
                    // remain.
                    if (failCounter > 2) {
                        return;
                    }
                }
            }
            // The flags are rebuilt from every item, including those whose stock lookup came back
            // empty and kept their earlier availability.
            if (shouldResetStockErrors) {
                ShoppingListRepository.getInstance().clearIsLowOrOutOfStock();
                for (RetailItemCommunication item : items)
                    if (ShoppingListSyncUtil.isLowOrOutOfStock(item))
                        ShoppingListRepository.getInstance().setIsLowOrOutOfStock(item, true);
            }
        } else {
            Timber.e("updateStockAvailability called without a store: %s", storeId);
        }
    }

    /**
     * Updates @ShoppingCart with enacted information from server. It updates quantity and list
     * of cart items with latest server items. Also, handles out of stock calls for each product.
     */
    protected void updateShoppingList(@Nullable List<ShoppingBagItem> shoppingBagItems, String bagId,
                                      String bagName, boolean isLoginSync) {
        if (shoppingBagItems != null) {
            Timber.d("updateShoppingList, bagId: %s, bagName: %s, shoppingBagItems size: %d",
                    bagId, bagName, shoppingBagItems.size());
            // create serverList object and pass to Cart.
            ShoppingListRepository.getInstance().clearIsLowOrOutOfStock();
            // local list is existing list, before down sync.
            Collection<RetailItemCommunication> localList = ShoppingCart.getInstance().getProductList();
            List<RetailItemCommunication> validServerItems = new ArrayList<>();

            // An empty server list skips the offline cleanup, but updateProductWithNotification
            // still runs with no items. Every local item is then marked discontinued and the cart
            // is updated to empty.
            if (!shoppingBagItems.isEmpty()) {
                // Item numbers received from server, used to drop offline items which are synced now.
                List<String> serverSideItems = new ArrayList<>();
                for (ShoppingBagItem shoppingBagItem : shoppingBagItems) {
                    serverSideItems.add(shoppingBagItem.getItemNo());
                    RetailItemCommunication item = shoppingBagItem.getRetailItemCommunication();
                    if (item != null) {
                        validServerItems.add(item);


                        item.setQuantity(new Quantity
                                (item.getItemUnitCode(), shoppingBagItem.getItemQty()));
                        item.setCollected(RetailItemCommunicationUtil.isCollected(item.getItemNo(), localList));
                        if (ShoppingListSyncUtil.isLowOrOutOfStock(item))
                            ShoppingListRepository.getInstance().setIsLowOrOutOfStock(item, true);

                        // Start: Collected state mgmt
                        // Needs to set collected state for child items in case of PAR/PAC items
                        int localQuantity = RetailItemCommunicationUtil.getItemQuantity(item.getItemNo(), localList);
                        // The server quantity is a decimal string, so it is parsed as a float and
                        // truncated; "2.0" and "2.7" both compare as 2 against the local quantity.
                        // A string that is not a number throws and aborts the whole update.
                        int quantity = (int) (Float.parseFloat(shoppingBagItem.getItemQty()));
                        // Collected marks only carry over when the item already existed locally
                        // with the same whole quantity; a new item (local quantity 0) or a changed
                        // quantity starts uncollected, including child items.
                        if (localQuantity == 0 || quantity != localQuantity) {
                            ShoppingListSyncUtil.clearProductCollectedState(item);
                        } else {
                            item.setCollected(RetailItemCommunicationUtil.isCollected(item.getItemNo(), localList));
                            RetailItemCommunication existProduct = RetailItemCommunicationUtil
                                    .getProduct(item.getItemNo(), localList);
                            ShoppingListSyncUtil.updateChildCollectedState(item, existProduct);
                        }
                        // End: Collected state mgmt
                    }
                }
                // removing offline items which are synced now.
                Iterator<ShoppingBagRequestItem> iterator = mOfflineItemList.iterator();
                while (iterator.hasNext()) {
                    ShoppingBagRequestItem item = iterator.next();
                    if (serverSideItems.contains(item.getItemNo()))
                        iterator.remove();
                }
                // Anything the server did not return is posted again as an update event, and the
                // local list is then cleared; this drops only the reference held here. If that
                // event fails, those items are not retried from this list.
                if (!mOfflineItemList.isEmpty()) {
                    Timber.d("Some items still not synced by server, add items back to server," +
                                    " bagName: %s, offline items: %d",
                            bagName, mOfflineItemList.size());
                    postShoppingListSyncEvent(new SyncEventModel(mOfflineItemList, "event_update"));
                    mOfflineItemList.clear();
                }
            }
            updateProductWithNotification(validServerItems, localList, bagId, bagName, isLoginSync);
        }
    }


    /**
     * Updates @ShoppingCart with guest shopping list items as server response.
     *
     * @param slList - List of guest shopping list items post login.
     */
    protected void updateGuestShoppingList(@Nullable Collection<RetailItemCommunication> slList) {
        if (slList != null) {
            Collection<RetailItemCommunication> localList = ShoppingCart.getInstance().getProductList();
            List<RetailItemCommunication> serverItems = new ArrayList<>();
            // Guest items are kept only when the same item number already exists locally. They
            // take the local quantity and collected state, and any other guest item is dropped.
            for (RetailItemCommunication item : slList) {
                if (item != null) {
                    RetailItemCommunication communication = RetailItemCommunicationUtil.getProduct(item.getItemNo(), localList);
                    if (communication != null) {
                        item.setQuantity(communication.getQuantityModel());
                        item.setCollected(RetailItemCommunicationUtil.isCollected(item.getItemNo(), localList));
                        ShoppingListSyncUtil.updateChildCollectedState(item, communication);
                        serverItems.add(item);
                    }
                }
            }
            // Empty bag id and name are passed because guest lists have no server bag.
            updateProductWithNotification(serverItems, localList, "", "", false);
        }
    }

    /**
     * 1) Add newly imported products to @ShoppingCart.
     * 2) Get an alert, if product is discontinued/price is updated.
     */
    private void updateProductWithNotification(@NonNull List<RetailItemCommunication> newItems,
                                               @NonNull Collection<RetailItemCommunication> localList,
                                               String bagId, String bagName,
                                               boolean isLoginSync) {


        // Check if difference exists in local and new list for discontinued and price changed
        // products.
        ShoppingListRepository.getInstance().clearDiscontinuedItems();
        ShoppingListRepository.getInstance().clearUpdatedPriceItems();

        // Each local item is looked up by item number in the new list: if found, its price-changed
        // flag is set from the comparison; if missing, it is flagged as discontinued. Both flag
        // sets are cleared first, so flags from an earlier sync never linger.
        for (RetailItemCommunication retailItemCommunication : localList) {
            // Item found , again check for price changed (if any), else check discontinued.
            RetailItemCommunication newItem = RetailItemCommunicationUtil.getProduct(retailItemCommunication.getItemNo(), newItems);
            if (newItem != null) {
                ShoppingListRepository.getInstance().setIsUpdatedPrice(retailItemCommunication,
                        ShoppingListSyncUtil.isPriceUpdated(retailItemCommunication, newItem));
            }
            // Given item is not found, mark it as discontinued.
            else {
                ShoppingListRepository.getInstance().setIsDiscontinued(retailItemCommunication, true);
            }
        }

        // Update shoppingcart src list.
        ShoppingCart.getInstance().updateCartAfterSync(newItems, System.currentTimeMillis(), bagId, bagName, isLoginSync);
        IkeaLibTempStateCache.i().setProductModified(true);
    }

    /**
     * Notifies all the listeners to refresh shopping list.
     *
     * @param isSuccessful indicates the result of synchronization.
     */
    protected void notifyShoppingList(boolean isSuccessful) {

        // Both progress flags are cleared right away on the calling thread, while listeners are
        // called later on the main thread. A refreshSL call in that gap is therefore accepted.
        mSyncInProgress = false;
        mLoginSyncInProgress = false;
        // Listeners are always called on the main thread. The set is iterated there, so adding or
        // removing listeners while this loop runs fails.
        mHandler.post(() -> {
            for (ShoppingCartSyncListener listener : mSyncListeners) {
                listener.onShoppingListRefreshed(isSuccessful);
            }
        });
    }


    /**
     * Resets the sync state, logs the user out and posts a {@link SessionExpiredEvent}, deferred
     * until the app is in foreground.
     */
    protected void notifySessionExpired(boolean isLoginSync) {
        Timber.d("notifySessionExpired: isLoginSync: %b", isLoginSync);
        reset();
        // The user name and bag id are read before logout, which may reset them. The event
        // therefore carries the values from the expired session.
        String userName = UserService.getInstance().getUser().getEmail();
        String bagId = ShoppingCart.getInstance().getShoppingBagId();
        UserService.getInstance().logout(isLoginSync);

        mHandler.post(() -> {
            String userOrFamilyNbr = "";
            if (!TextUtils.isEmpty(userName)) {
                userOrFamilyNbr = userName;
            }

            // When the app is in the background, the event is stored and fired from
            // onBecameForeground, so the dialog appears only once the user can see it. Only the
            // latest pending event is kept.
            if (Foreground.getInstance().isForeground()) {
                Timber.d("SessionExpiredEvent fired");
                BusHelper.post(new SessionExpiredEvent(userOrFamilyNbr, bagId));
            } else {
                // Save the data in these variables to fire the event when
                // UI is visible to user (Merge dialog might got dismissed automatically)
                mUserOrFamilyNbr = userOrFamilyNbr;
                mSessionExpiredShoppingBagId = bagId;
                mIsPendingSessionExpiredEvent = true;
            }
        });
    }

    /**
     * Checks if currently Sync operation is ongoing.
     */
    public boolean isSyncInProcess() {
        return mSyncInProgress;
    }

    /**
     * Resets the data of @{@link ShoppingCart}
     */
    protected void resetBagData() {
        ShoppingCart.getInstance().resetShoppingBagData();
    }

    /**
     * Marks login sync as in progress, Notifies all the listener that shopping list
     * sync started.
     */
    protected void startSyncSL() {
        // Only the login-sync flag is set here; the listener callback runs later on the main
        // thread.
        mLoginSyncInProgress = true;
        notifyShoppingListSyncStart();
    }

    /**
     * Returns True/False based on whether login sync is in progress or not.
     */
    public boolean isLoginSyncInProcess() {
        return mLoginSyncInProgress;
    }


    /**
     * Posts the result of sync process to all merge listeners.
     *
     * @param shoppingBags contains merge value which results of merging between shoppinglist items
     *                     during login process.
     */
    protected void notifyLoginSync(ShoppingBags shoppingBags) {
        // A missing or empty merge value notifies no merge listener, and the show flag stays as it
        // was.
        if (shoppingBags != null && !TextUtils.isEmpty(shoppingBags.getMergevalue())) {
            // The merge result and the show flag are set on the main thread just before listeners
            // run. A listener that checks isShowShoppingListMergeResult sees true.
            mHandler.post(() -> {
                mShoppingListMergeResult = shoppingBags.getMergevalue();
                setShowShoppingListMergeResult(true);
                for (ShoppingCartMergeListener listener : mMergeListeners) {
                    listener.onMerge(mShoppingListMergeResult);
                }
            });
        }
    }

    public boolean isShowShoppingListMergeResult() {
        return mShowShoppingListMergeResult;
    }

    public void setShowShoppingListMergeResult(boolean showShoppingListMergeResult) {
        this.mShowShoppingListMergeResult = showShoppingListMergeResult;
        // Clearing the show flag also clears the stored result, so an empty result means there is
        // nothing to show.
        if (!showShoppingListMergeResult) {
            mShoppingListMergeResult = "";
        }
    }

    public String getShoppingListMergeResult() {
        return mShoppingListMergeResult;
    }

    /**
     * Clears all sync state, pending events and offline items, and returns to NORMAL state. A
     * pending background session-expired event is left untouched.
     */
    public void reset() {
        Timber.d("reset shopping cart, offline items: %d", mOfflineItemList.size());
        mSyncInProgress = false;
        mLoginSyncInProgress = false;
        mShowShoppingListMergeResult = false;
        mShoppingListMergeResult = "";
        clearEvents();
        mOfflineItemList.clear();
        setState(SHOPPING_LIST_STATE.NORMAL);
    }


    /**
     * Notifies all the listener about failed login sync.
     */
    protected void notifyLoginSyncFailed() {
        Timber.d("notifyLoginSyncFailed");
        mHandler.post(() -> {
            User user = UserService.getInstance().getUser();
            // The failure event is posted only if the user is still logged in when the main thread
            // runs this. A logout in between suppresses it.
            if (user.isLoggedIn()) {
                BusHelper.post(new LoginSyncFailedEvent());
            }
        });
    }

    /**
     * Posts events to notify the listeners about out-of-sync of shoppinglist items.
     */
    protected void notifySyncFailed() {
        mHandler.post(() -> BusHelper.post(new SyncFailedEvent()));
    }

    /**
     * Posts the @SyncEventModel to EventBus with appropriate event for log in,auto log in.
     */
    public void startLoginSyncService(boolean isAutoLogin) {
        List<ShoppingBagRequestItem> shoppingList = getPostDataForSync();
        Timber.d("startLoginSyncService isAutoLogin: %b, shoppingList size: %d",
                isAutoLogin, shoppingList.size());
        // The event name tells the handler whether this sync came from auto login or from an
        // explicit login.
        postShoppingListSyncEvent(new SyncEventModel(shoppingList, isAutoLogin ?
                "event_auto_login_sync" : "event_login_sync"));
    }

    /**
     * Checks if currently sync is in process or not returns true or false accordingly.
     */
    public boolean isSLSyncInProcess() {
        return mSyncInProgress || mLoginSyncInProgress;
    }

    /**
     * Triggers sync service to get latest server data. If currently Sync is in progress, the request
     * is ignored.
     */
    public boolean refreshSL() {
        boolean isDoRefresh;
        Timber.d("refreshSL, isLoginSyncInProcess: %b, isSyncInProcess: %b",
                isLoginSyncInProcess(), isSyncInProcess());
        // Returns false without queuing anything while either kind of sync is running, so callers
        // can tell whether a refresh was started.
        if (!isLoginSyncInProcess() && !isSyncInProcess()) {
            isDoRefresh = true;
            postShoppingListSyncEvent(new SyncEventModel("event_sync"));
        } else {
            isDoRefresh = false;
        }
        return isDoRefresh;
    }

    public void addMergeListener(@NonNull ShoppingCartMergeListener listener) {
        mMergeListeners.add(listener);
    }

    public void removeMergeListener(@NonNull ShoppingCartMergeListener listener) {
        mMergeListeners.remove(listener);
    }

    public abstract void postShoppingListSyncEvent(@NonNull SyncEventModel syncEvent);

    @MainThread
    public abstract boolean isSyncCompleted();

    public abstract void startProcessingIfRequired();


    protected abstract void clearEvents();


    //============================================================================================
    //------------------------- Start Shopping list sync listeners ------------------------------
    //============================================================================================

    /**
     * Interface to communicate between {@link ShoppingListSyncService} and UI classes.
     */
    public interface ShoppingCartSyncListener {

        /**
         * Will be called only for failure and success scenarios if sync is performed, not for
         * offline appearance
         *
         * @param isSuccessful - boolean value true or false for success/failure of shopping list
         */
        void onShoppingListRefreshed(boolean isSuccessful);

        /**
         * Will be called when a shopping list sync is started.
         */
        void onShoppingListSyncStarted();
    }

    public void addSyncListener(@NonNull ShoppingCartSyncListener listener) {
        mSyncListeners.add(listener);
    }

    public void removeSyncListener(@NonNull ShoppingCartSyncListener listener) {
        mSyncListeners.remove(listener);
    }

    /**
     * Notifies all the listeners about the start of shopping list sync.
     */
    private void notifyShoppingListSyncStart() {
        mHandler.post(() -> {
            for (ShoppingCartSyncListener listener : mSyncListeners) {
                listener.onShoppingListSyncStarted();
            }
        });
    }
}
