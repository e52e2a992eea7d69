/*
 * Keeps the device's shopping list in step with the server. It is a single shared instance, built
 * lazily as ShoppingListSyncServiceRoom, and subclasses drive it by posting SyncEventModel events.
 * Server bag contents go through updateShoppingList, which drops offline items the server now
 * holds, posts the rest again and hands the online items to ShoppingListRepository with
 * price-change flags. Stock levels are fetched item by item from ProductService. Merge, sync and
 * session-expiry callbacks are posted to the main looper, and a session expiry raised in the
 * background is held until the app is next in the foreground.
 */
package com.selravik.kompis.providers.shoppinglist.network.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.Foreground;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.AppExecutors;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.providers.R;
import com.selravik.kompis.providers.shoppinglist.ShoppingListProductRepository;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.network.SyncEventModel;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagItem;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestItem;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBags;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;

import timber.log.Timber;

public abstract class ShoppingListSyncService implements AppConfigManager.LanguageListener {

    protected final ExecutorService mExecutorService = AppExecutors.highPrio();
    /**
     * Items added while offline that the server has not yet confirmed. getPostDataForSync leaves
     * them out, updateShoppingList prunes them and posts the rest again, and reset empties the
     * list.
     */
    protected List<ShoppingBagRequestItem> mOfflineItemList = new ArrayList<>();
    protected final Queue<SyncEventModel> mSessionExpiredPendingEvents = new ArrayDeque<>();
    protected boolean mLoginSyncInProgress;
    protected SHOPPING_LIST_STATE mState = SHOPPING_LIST_STATE.NORMAL;

    private static ShoppingListSyncService sInstance;
    /**
     * Set on the main thread by notifySessionExpired when the app is in the background. Read and
     * cleared in onBecameForeground along with the user and bag fields below.
     */
    private boolean mIsPendingSessionExpiredEvent;
    private String mUserOrFamilyNbr;
    private String mSessionExpiredShoppingBagId;
    /**
     * An empty string means there is no merge result. notifyLoginSync overwrites it on every login
     * sync.
     */
    private String mShoppingListMergeResult = "";
    /**
     * Every listener callback is posted through this handler, so listeners run on the main thread
     * whichever thread triggered them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Held in HashSets, so adding the same listener twice notifies it once, and the order of
     * notification is not defined.
     */
    private final HashSet<ShoppingCartMergeListener> mMergeListeners = new HashSet<>();
    private final HashSet<ShoppingCartSyncListener> mSyncListeners = new HashSet<>();
    private final HashSet<SessionExpiredListener> mSessionExpiredListeners = new HashSet<>();

    /**
     * The constructor registers the foreground and language listeners. getInstance builds one
     * instance, so these registrations happen once per process.
     */
    protected ShoppingListSyncService() {

        final Foreground.Listener listener = new Foreground.Listener() {

            @Override
            public void onBecameForeground() {
                Timber.d("onBecameForeground");

                // The flag is cleared before posting, so a second foreground switch does not
                // deliver the same expiry twice.
                if (mIsPendingSessionExpiredEvent) {
                    mIsPendingSessionExpiredEvent = false;
                    // Delivery is delayed by 100 ms rather than run at once inside the foreground
                    // callback. The stored user and bag id are read when the post runs.
                    mHandler.postDelayed(() -> {
                        Timber.d("Notify session expired");
                        for (SessionExpiredListener listener : mSessionExpiredListeners) {
                            listener.onSessionExpired(mUserOrFamilyNbr, mSessionExpiredShoppingBagId);
                        }
                    }, 100);
                }
            }

            @Override
            public void onBecameBackground() {
                Timber.d("onBecameBackground");
            }
        };
        Foreground.getInstance().addListener(listener);
        AppConfigManager.getInstance().registerLanguageListener(this);
    }

    /**
     * Synchronized so that concurrent first callers cannot build two instances. The concrete type
     * is always ShoppingListSyncServiceRoom.
     */
    public synchronized static ShoppingListSyncService getInstance() {
        if (sInstance == null) {
            sInstance = new ShoppingListSyncServiceRoom();
        }
        return sInstance;
    }

    public void setState(SHOPPING_LIST_STATE state) {
        Timber.d("setState: %s", state);
        mState = state;
    }

    public SHOPPING_LIST_STATE getState() {
        return mState;
    }

    public enum SHOPPING_LIST_STATE {
        LOGIN_SYNC, NORMAL
    }

    public interface ShoppingCartMergeListener {
        void onMerge(String mergeResult);
    }

    public interface ShoppingCartSyncListener {
        void onShoppingListRefreshed(boolean isRefreshed);

        void onShoppingListSyncStarted();
    }

    public interface SessionExpiredListener {
        void onSessionExpired(String userOrFamilyNbr, String shoppingBagId);
    }

    /**
     * Returns the local post list minus any items still waiting in mOfflineItemList, matched by
     * ShoppingBagRequestItem equality. For example, local items A, B and C with B pending offline
     * gives A and C.
     */
    protected List<ShoppingBagRequestItem> getPostDataForSync() {
        List<ShoppingBagRequestItem> postItemList = ShoppingListSyncUtil.getPostItemList();
        postItemList.removeAll(mOfflineItemList);
        return postItemList;
    }

    protected void updateStockInfo(List<ShoppingBagItem> shoppingBagItems, String storeId) {
        // A null item list or an empty store id makes nothing happen apart from an error log.
        if (shoppingBagItems == null || TextUtils.isEmpty(storeId)) {
            Timber.e("Unable to update stock, shoppingBagItems: %s, storeId: %s", shoppingBagItems, storeId);
            return;
        }

        List<RetailItemCommunication> list = new ArrayList<>();
        for (ShoppingBagItem item : shoppingBagItems) {
            list.add(item.getRetailItemCommunication());
        }
        // Passes false, so cart low/out-of-stock flags are not rebuilt from this path.
        updateStockAvailability(list, storeId, false);
    }

    /**
     * Makes one ProductService lookup per non-null item, in order. Each product with stock data is
     * updated in ShoppingListProductRepository. Null items are skipped and do not count as
     * failures.
     */
    protected void updateStockAvailability(List<RetailItemCommunication> products, String storeId, boolean isCartUpdate) {
        if (TextUtils.isEmpty(storeId)) {
            Timber.e("updateStockAvailability called without a store: %s", storeId);
            return;
        }
        int invalidRequestCount = 0;

        for (RetailItemCommunication item : products) {
            if (item == null) {
                continue;
            }

            StockAvailabilityResponse response = ProductService.getInstance().getProductStockInfo(storeId, item.getItemType(), item.getItemNo());
            if (response != null && !response.getStockAvailability().isEmpty()) {
                item.setStockAvailability(response);
                ShoppingListProductRepository.getInstance().updateProduct(item);
            } else {
                invalidRequestCount++;
            }

            // Bails out after the third item with no usable stock data, and that also skips the
            // cart flag rebuild below. For example, if items 1, 3 and 5 fail, the loop returns
            // right after item 5.
            if (invalidRequestCount > 2) {
                return;
            }
        }

        // For a cart update the flags are cleared first, then every product is offered again, so
        // stale flags from earlier items do not survive.
        if (isCartUpdate) {
            ShoppingListRepository.getInstance().clearIsLowOrOutOfStock();

            for (RetailItemCommunication item : products) {
                ShoppingListRepository.getInstance().setIsLowOrOutOfStock(item);
            }
        }
    }

    /**
     * A null list returns with no change at all. An empty list skips the offline reconciliation
     * but still reaches updateProductWithNotification, with no online items.
     */
    public void updateShoppingList(List<ShoppingBagItem> shoppingBagItems, String bagId, String bagName, boolean isStoreChanged) {
        if (shoppingBagItems == null) {
            return;
        }

        Timber.d("updateShoppingList, bagId: %s, bagName: %s, shoppingBagItems size: %d", bagId, bagName, shoppingBagItems.size());

        // Flags are cleared before the loop, so only items in this server response can mark the
        // cart as low or out of stock.
        ShoppingListRepository.getInstance().clearIsLowOrOutOfStock();
        Collection<RetailItemCommunication> productList = ShoppingListRepository.getInstance().getProductList();
        List<ShoppingBagItem> onlineItems = new ArrayList<>();

        if (!shoppingBagItems.isEmpty()) {
            List<String> serverItems = new ArrayList<>();
            for (ShoppingBagItem item : shoppingBagItems) {

                // The item number is recorded before the null-product check. Items without product
                // data therefore still count as known to the server when offline items are pruned.
                serverItems.add(item.getItemNo());

                RetailItemCommunication product = item.getRetailItemCommunication();
                if (product == null) {
                    continue;
                }
                onlineItems.add(item);
                ShoppingListRepository.getInstance().setIsLowOrOutOfStock(product);
            }
            // Uses an explicit iterator so items can be removed during the pass without a
            // ConcurrentModificationException.
            Iterator<ShoppingBagRequestItem> iterator = mOfflineItemList.iterator();

            while (iterator.hasNext()) {
                ShoppingBagRequestItem item = iterator.next();
                if (serverItems.contains(item.getItemNo())) {
                    iterator.remove();
                }
            }

            // Offline items the server did not return are posted again as "event_update", and then
            // the local list is emptied. For example, if the server returns 100 and 200 and the
            // offline list holds 200 and 300, then 200 is dropped and 300 is posted again.
            if (!mOfflineItemList.isEmpty()) {
                Timber.d("Some items still not synced by server, add items back to server, bagName: %s, offline items: %d", bagName, mOfflineItemList.size());
                postShoppingListSyncEvent(new SyncEventModel(mOfflineItemList, "event_update"));
                mOfflineItemList.clear();
            }
        }
        updateProductWithNotification(onlineItems, productList, bagId, bagName, isStoreChanged);
    }

    /**
     * Price-change flags are cleared even when the guest list is null. Each guest item is flagged
     * against the existing entry with the same item number, if there is one, and is then added to
     * the product repository in every case.
     */
    protected void updateGuestShoppingList(Collection<RetailItemCommunication> guestProductList) {
        ShoppingListRepository.getInstance().clearUpdatedPriceItems();
        if (guestProductList == null) {
            return;
        }

        Collection<RetailItemCommunication> productList = ShoppingListRepository.getInstance().getProductList();

        for (RetailItemCommunication item : guestProductList) {
            if (item == null) {
                continue;
            }
            RetailItemCommunication itemFromList = RetailItemCommunicationUtil.getProduct(item.getItemNo(), productList);
            if (itemFromList != null) {
                ShoppingListRepository.getInstance().setIsUpdatedPrice(itemFromList, ShoppingListSyncUtil.isPriceUpdated(itemFromList, item));
            }
            ShoppingListProductRepository.getInstance().addProduct(item);
        }

    }

    /**
     * Matches each local product by item number and type against the online items, and flags any
     * whose price differs. The repository then rebuilds the cart from the online items only.
     */
    private void updateProductWithNotification(List<ShoppingBagItem> shoppingBagItems, Collection<RetailItemCommunication> productList, String bagId, String bagName, boolean isStoreChanged) {
        ShoppingListRepository.getInstance().clearUpdatedPriceItems();
        for (RetailItemCommunication product : productList) {
            RetailItemCommunication item = ShoppingListSyncUtil.getProduct(product.getItemNo(), product.getItemType(), shoppingBagItems);
            if (item != null) {
                ShoppingListRepository.getInstance().setIsUpdatedPrice(product, ShoppingListSyncUtil.isPriceUpdated(product, item));
            }
        }

        ShoppingListRepository.getInstance().updateCartAfterSync(shoppingBagItems, bagId, bagName, isStoreChanged);
    }

    protected void notifyShoppingListUpdated(boolean isStoreChanged) {
        mHandler.post(() -> {
            for (ShoppingCartSyncListener listener : mSyncListeners) {
                listener.onShoppingListRefreshed(isStoreChanged);
            }
        });
    }

    /**
     * reset runs before logout, and the email and bag id are captured beforehand so the listeners
     * still receive them. A null or empty email is passed on as "".
     */
    protected void notifySessionExpired(boolean isUserLogin) {
        Timber.d("notifySessionExpired: isLoginSync: %b", isUserLogin);
        reset();
        final String userNumber = UserService.getInstance().getUser().getEmail();
        final String bagId = ShoppingListRepository.getInstance().getShoppingBagId();
        UserService.getInstance().logout(isUserLogin);
        mHandler.post(() -> {
            String userOrFamilyNbr = userNumber;
            if (TextUtils.isEmpty(userOrFamilyNbr)) {
                userOrFamilyNbr = "";
            }
            // Listeners are called at once only in the foreground. Otherwise the values are stored
            // for the foreground listener registered in the constructor.
            if (Foreground.getInstance().isForeground()) {
                Timber.d("Notify session expired");
                for (SessionExpiredListener listener : mSessionExpiredListeners) {
                    listener.onSessionExpired(userOrFamilyNbr, bagId);
                }
            } else {
                // Send session expired event only when the app is in foreground
                mUserOrFamilyNbr = userOrFamilyNbr;
                mSessionExpiredShoppingBagId = bagId;
                mIsPendingSessionExpiredEvent = true;
            }
        });
    }

    public boolean isLoginSyncInProcess() {
        return mLoginSyncInProgress;
    }

    protected abstract boolean isShoppingListSyncInProgress();

    protected void notifyShoppingListSyncStart() {
        mHandler.post(() -> {
            for (ShoppingCartSyncListener listener : mSyncListeners) {
                listener.onShoppingListSyncStarted();
            }
        });
    }

    /**
     * The merge value replaces the stored result even when empty, but listeners are notified only
     * when it is non-empty. The lambda reads the field when it runs, so clearing it before then
     * delivers "".
     */
    protected void notifyLoginSync(ShoppingBags syncData) {
        mShoppingListMergeResult = syncData.getMergeValue();
        if (!TextUtils.isEmpty(mShoppingListMergeResult)) {
            // In case we are coming from a login, check if there was a merge
            mHandler.post(() -> {
                for (ShoppingCartMergeListener listener : mMergeListeners) {
                    listener.onMerge(mShoppingListMergeResult);
                }
            });
        }
    }

    /**
     * Clears existing mergeCart event
     */
    public void clearSyncMergeResult() {
        mShoppingListMergeResult = "";
    }

    /**
     * @return mergeCart event
     */
    public String getShoppingListMergeResult() {
        return mShoppingListMergeResult;
    }

    public abstract boolean isSyncCompleted();

    /**
     * Returns the service to NORMAL with no login sync flagged, no merge result, no queued events
     * and no offline items.
     */
    public void reset() {
        Timber.d("reset shopping cart, offline items: %d", mOfflineItemList.size());
        mLoginSyncInProgress = false;
        clearSyncMergeResult();
        clearEvents();
        mOfflineItemList.clear();
        setState(SHOPPING_LIST_STATE.NORMAL);
    }

    protected abstract void clearEvents();

    /**
     * Posts the current non-offline items as "event_auto_login_sync" or "event_login_sync". It
     * does not check whether a sync is already running.
     */
    public void startLoginSyncService(boolean isAutoLogin) {
        List<ShoppingBagRequestItem> postItemList = getPostDataForSync();
        Timber.d("startLoginSyncService isAutoLogin: %b, shoppingList size: %d", isAutoLogin, postItemList.size());
        postShoppingListSyncEvent(new SyncEventModel(postItemList, isAutoLogin ? "event_auto_login_sync" : "event_login_sync"));
    }

    /**
     * @return true if a shopping list sync or a login sync is in progress
     */
    public boolean isSLSyncInProcess() {
        return isShoppingListSyncInProgress() || mLoginSyncInProgress;
    }

    /**
     * Calling this method triggers a shopping list sync
     * If a sync is in progress, it returns true immediately
     */
    public boolean refreshSL(Context context, boolean shouldShowToastOnError) {
        Timber.d("refreshSL, isLoginSyncInProcess: %b, isShoppingListSyncInProgress: %b", isLoginSyncInProcess(), isShoppingListSyncInProgress());
        boolean isSyncDisabled = false;

        if (!AppConfigManager.getInstance().isSyncShoppingBag()) {
            // Shopping bag sync disabled
            isSyncDisabled = true;
            if (context != null && shouldShowToastOnError) {
                UiUtil2.showCustomToast(R.string.synchronize_disable_message, context);
            }
        } else if (!AppConfigManager.getInstance().isPerformStockCheck()) {
            // Stock Check disabled
            isSyncDisabled = true;
            if (context != null && shouldShowToastOnError) {
                UiUtil2.showCustomToast(R.string.stock_availabilty_service_disable_popup_message, context);
            }
        } else if (!isLoginSyncInProcess() && !isShoppingListSyncInProgress()) {
            postShoppingListSyncEvent(new SyncEventModel("event_sync"));
        }
        return !isSyncDisabled;
    }

    public void addMergeListener(ShoppingCartMergeListener listener) {
        mMergeListeners.add(listener);
    }

    public void removeMergeListener(ShoppingCartMergeListener listener) {
        mMergeListeners.remove(listener);
    }

    public void addSyncListener(ShoppingCartSyncListener listener) {
        mSyncListeners.add(listener);
    }

    public void removeSyncListener(ShoppingCartSyncListener listener) {
        mSyncListeners.remove(listener);
    }

    public void addSessionExpiredListener(SessionExpiredListener listener) {
        mSessionExpiredListeners.add(listener);
    }

    public void removeSessionExpiredListener(SessionExpiredListener listener) {
        mSessionExpiredListeners.remove(listener);
    }

    public abstract void postShoppingListSyncEvent(SyncEventModel model);

    @Override
    public void onLanguageChanged() {
        // Trigger refresh when language changes
        Timber.d("Language changed refresh shopping list");
        // Passes a null context, so a language-driven refresh never shows an error toast.
        refreshSL(null, false);
    }

    /**
     * This is the only place the language listener registered in the constructor is removed.
     */
    public void unregisterForLanguageChanges() {
        AppConfigManager.getInstance().unregisterLanguageListener(this);
    }

    public abstract void startProcessingIfRequired();
}
