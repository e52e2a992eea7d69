package com.selravik.kompis.shoppinglist.shopping.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.shoppinglist.cart.ShoppingCart;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBag;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagItem;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagRequestItem;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBags;
import com.selravik.kompis.shoppinglist.cart.model.SyncEventModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

@Deprecated
class ShoppingListSyncServicePersister extends ShoppingListSyncService {

    /**
     * Queue which has all the pending events which needs to be processed.
     */
    private final PersistentQueue mQueue;
    private Future<Boolean> mFuture;
    private static final String ROOT_PATH = "sync_cart_service";

    /**
     * @param context context used to obtain the application context
     */
    protected ShoppingListSyncServicePersister(@NonNull final Context context) {
        // The application context is kept so the queue does not hold on to an activity.
        mQueue = new PersistentQueue(context.getApplicationContext(), ROOT_PATH);
        loadEventQueueIfRequired();
    }

    /**
     * Method to clear all queued data
     */
    @Override
    protected void clearEvents() {
        mQueue.reset();
    }

    private void loadEventQueueIfRequired() {
        if (!mQueue.isLoaded()) {
            mQueue.load();
        }
    }

    /**
     * Posts an event (and its data) to be processed by the SL Sync Service.
     *
     * @param eventData : Event and its User/Item data
     */
    @Override
    public void postShoppingListSyncEvent(@NonNull final SyncEventModel eventData) {
        Timber.d("processSyncSL, eventData: %s, mState: %s", eventData, mState);
        // While a login sync is in progress, only login sync events are accepted. Anything else is
        // dropped rather than queued, because the login sync replaces local state anyway.
        if (mState == SHOPPING_LIST_STATE.LOGIN_SYNC && !"event_login_sync".equals(eventData.getEvent()) && !"event_auto_login_sync".equals(eventData.getEvent())) {
            Timber.i("We are in login sync state, discard event: %s", eventData);
        } else {
            // A clear event is never queued. It empties the queue at once, and no worker is
            // started.
            if ("event_clear".equals(eventData.getEvent())) {
                mQueue.reset();
            } else {
                mQueue.push(eventData);
                startProcessingIfRequired();
            }
            Timber.d("sync service request for event processing. with data: %s", eventData);
        }
    }


    /**
     * Internal method called when an event is added to the queue.
     * Start SL Sync background thread if already not running and process the next pending event
     */
    @Override
    public void startProcessingIfRequired() {
        Timber.d("Lets start the sync service background thread");

        // Only one worker runs at a time. If one is still running, it will pick up the newly
        // pushed event on its next loop pass.
        if (mFuture == null || mFuture.isDone()) {
            mFuture = mExecutorService.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {

                    loadEventQueueIfRequired();
                    Timber.d("pending event in event queue are: %d", mQueue.size());
                    boolean isSuccess = true;
                    // The loop stops at the first event that fails. That event stays at the head
                    // of the queue, so later events never run before it.
                    while (!mQueue.isEmpty() && isSuccess) {
                        // Process the event at the head of the queue
                        isSuccess = processEventQueue();
                        try {
                            // Waits 100 ms between events. An interrupt only logs, and the loop
                            // goes on.
                            Thread.sleep(100);
                        } catch (InterruptedException ignore) {
                            Timber.w(ignore, "Sleep interrupted when processing queue");
                        }
                    }
                    // Cleared before notifying, so a listener that posts a new event can start a
                    // fresh worker instead of finding this one still marked as running.
                    mFuture = null;
                    notifyShoppingList(isSuccess);

                    return true;
                }
            });
        }
    }

    /**
     * Get published events and process them.
     *
     * @return boolean indicating event process status.
     */
    private boolean processEventQueue() {
        boolean result = false;
        SyncEventModel syncEventModel = mQueue.peak();
        if (syncEventModel == null) {
            Timber.e("No syncEventModel");
        } else {
            String syncEvent = syncEventModel.getEvent();
            Timber.d("Process event: %s", syncEvent);

            if (syncEvent.equalsIgnoreCase("event_login_sync") || syncEvent.equalsIgnoreCase("event_auto_login_sync")) {
                result = processLoginSync(syncEventModel);
            } else if (syncEvent.equalsIgnoreCase("event_sync")) {
                result = processSync();

            } else {
                result = processOtherSLEvent(syncEventModel);
            }
        }
        return result;
    }


    /**
     * Call getShoppingBag api to sync SL data.
     *
     * @return boolean indicating event process status.
     */
    private boolean processSync() {
        boolean bResult = false;
        try {
            mSyncInProgress = true;
            User user = UserService.getInstance().getUser();
            StoreRef store = AppConfigManager.getInstance().getFavStore();
            // With no favourite store, an empty store number is passed on to the stock updates.
            String storeID = (store == null) ? "" : store.getStoreNo();
            if (user.isLoggedIn()) {
                try {
                    ShoppingBags shoppingBags = ShoppingListNetworkService.getInstance().getShoppingBagSync(user, ShoppingCart.getInstance().getShoppingBagId());

                    if (shoppingBags != null) {
                        // The response is applied only if the flag is still set after the blocking
                        // network call returns.
                        if (mSyncInProgress) {
                            ShoppingBag shoppingBag = shoppingBags.getFirstShoppingListWithItems();
                            if (shoppingBag != null) {
                                String bagId = shoppingBag.getBagId();
                                String bagName = shoppingBag.getBagName();
                                List<ShoppingBagItem> shoppingBagItem = shoppingBags.getShoppingBagItemList(bagId);
                                updateStockInfo(shoppingBagItem, storeID);
                                // The flag is cleared before the local list is updated. Both exits
                                // from this method leave it false.
                                mSyncInProgress = false;
                                updateShoppingList(shoppingBagItem, bagId, bagName, false);
                                bResult = true;
                            } else {
                                bResult = true;
                            }
                        }
                    } else {
                        Timber.e("Unable to get shopping bags");
                    }
                } catch (IkeaNetworkRequestThrowable e) {

                    switch (e.getStatusCode()) {
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            // A server error leaves the result false. The event stays queued and
                            // the worker loop stops.
                            resetBagData();
                            break;
                        case HttpURLConnection.HTTP_FORBIDDEN:
                        case HttpURLConnection.HTTP_NOT_FOUND:
                            mQueue.reset();
                            notifySessionExpired(false);
                            // Forbidden or not found is treated as handled. The queue is already
                            // empty, so the loop ends after the session expiry notification.
                            bResult = true;
                            break;
                        default:
                            Timber.e("Not implemented statusCode %d", e.getStatusCode());
                            break;
                    }
                }
            } else { // Guest Logic

                ProductListing productList = ShoppingListNetworkService.getInstance().getGuestShoppingBagsSync(getPostDataForSync());
                if (productList != null) {
                    // Guest sync sends every local item at once, so any queued item events are
                    // already covered.
                    mQueue.reset();     // Clear the queue after a successful sync
                    updateStockAvailability(productList.getRetailItemComm(), storeID, true);
                    mSyncInProgress = false;
                    updateGuestShoppingList(productList.getRetailItemComm());
                    bResult = true;
                } else {
                    // A null guest response still counts as done, so the sync event is popped and
                    // not retried.
                    bResult = true;
                }
            }
        } catch (IkeaNetworkRequestThrowable ignore) {
            Timber.w(ignore, "Get GuestShoppingBagsSync api failed with error");
        } catch (JsonSyntaxException e) {
            Timber.e(e, "Get GuestShoppingBagsSync api failed due to wrong json syntax.");
        } catch (SSLHandshakeException ignore) {
            Timber.w(ignore, "Get GuestShoppingBagsSync api failed due to SSLHandshakeException.");
        } catch (IOException e) {
            Timber.d(e, "Get GuestShoppingBagsSync api failed due to network timeout.");
        } catch (Exception e) {
            Timber.e(e.getMessage());
        }

        // Only a handled event is removed. On failure it remains at the head for the next run.
        if (bResult) {
            mQueue.pop();
        }

        mSyncInProgress = false;
        return bResult;
    }

    /**
     * Sync API is called for Login Sync
     *
     * @param syncEventModel {@link SyncEventModel}
     * @return boolean indicating event process status.
     */
    private boolean processLoginSync(SyncEventModel syncEventModel) {

        boolean result = false;
        ShoppingBags shoppingBags = null;
        try {
            // Older events are discarded because the login sync sends the whole local list. The
            // event itself is put back in process, so the pop on success removes it and not an
            // event pushed meanwhile.
            mQueue.reset();     // Clear all the old events. We just need to sync
            mQueue.push(syncEventModel);
            mQueue.peak();
            startSyncSL();
            User user = UserService.getInstance().getUser();
            try {
                final List<ShoppingBagRequestItem> shoppingBagItems = getPostDataForSync();
                shoppingBags = ShoppingListNetworkService.getInstance().syncShoppingList(user, shoppingBagItems);
                Timber.d("processLoginSync, mLoginSyncInProgress: %b, user logged in: %b, shoppingBags: %s,", mLoginSyncInProgress, user.isLoggedIn(), shoppingBags);

                // The response is applied only if the login sync flag is still set when the call
                // returns.
                if (shoppingBags != null && mLoginSyncInProgress) {

                    // Since SYNC is under progress, check if the user is still logged in before we post Event
                    if (!user.isLoggedIn()) {
                        mQueue.reset();
                        result = true;
                    } else {
                        ShoppingBag shoppingBag = shoppingBags.getFirstShoppingListWithItems();
                        if (shoppingBag != null) {
                            String bagId = shoppingBag.getBagId();
                            String bagName = shoppingBag.getBagName();
                            List<ShoppingBagItem> shoppingBagItemList = shoppingBags.getShoppingBagItemList(bagId);
                            // Cleared before the database update. Line 278 clears it again on
                            // every other path.
                            mLoginSyncInProgress = false;
                            Timber.d("processLoginSync, bagName: %s, shoppingBagItemList: %s", bagName, shoppingBagItemList);
                            updateShoppingList(shoppingBagItemList, bagId, bagName, true);  // Update local DB
                            notifyLoginSync(shoppingBags);
                            result = true;
                        } else {
                            notifyLoginSync(shoppingBags);
                            result = true;
                        }
                    }
                }
            } catch (IkeaNetworkRequestThrowable e) {
                // Forbidden or not found ends the login sync as handled, with no retry.
                if (e.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND
                        || e.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                    mQueue.reset();
                    result = true;
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        mLoginSyncInProgress = false;
        if (shoppingBags == null && !result) {
            notifyLoginSyncFailed();
            mQueue.reset();
            // A failed login sync leaves only this login event in the queue and returns false, so
            // the worker loop stops and the next run retries the login sync first.
            mQueue.push(syncEventModel); // Reset & Push the login Sync event to queue
            result = false;
            // we need to add offline items not retrying items
            mOfflineItemList = getPostDataForSync();
            Timber.d("processLoginSync mOfflineItemList size: %d", mOfflineItemList.size());
        }

        // Leaving the login sync state happens only after the event succeeds, so other events stay
        // blocked until then.
        if (result) {
            mQueue.pop();
            if ("event_auto_login_sync".equalsIgnoreCase(syncEventModel.getEvent()) || "event_login_sync".equalsIgnoreCase(syncEventModel.getEvent())) {
                setState(SHOPPING_LIST_STATE.NORMAL);
            }

            //process pending events since session expired
            if (syncEventModel.getEvent().equalsIgnoreCase("event_auto_login_sync")) {
                processSessionExpiredPendingEvents();
            }
        }
        return result;

    }


    /**
     * @param syncEventModel {@link SyncEventModel}
     * @return boolean indicating event process status.
     */
    private boolean processOtherSLEvent(SyncEventModel syncEventModel) {
        boolean bResult = false;
        String event = syncEventModel.getEvent();
        User user = UserService.getInstance().getUser();
        String bagID = ShoppingCart.getInstance().getShoppingBagId();

        Timber.d("processOtherSLEvent, bagID: %s, syncEventModel: %s", bagID, syncEventModel);

        // Without a bag id, item events have nothing to target. The queue is dropped and a full
        // sync runs in their place. An event_sync is excluded here and handled by the branch
        // below.
        if (TextUtils.isEmpty(bagID) && (!event.equals("event_sync"))) {
            mQueue.reset();
            bResult = processSync();
        } else {
            try {
                if (user.isLoggedIn()) {
                    ShoppingBags shoppingBags = null;

                    try {
                        switch (event) {
                            case "event_add":
                                shoppingBags = ShoppingListNetworkService.getInstance().addItemSync(syncEventModel, user);
                                break;
                            case "event_remove":
                                shoppingBags = ShoppingListNetworkService.getInstance().removeItemSync(syncEventModel, user);
                                break;
                            case "event_update":
                                shoppingBags = ShoppingListNetworkService.getInstance().updateItemSync(syncEventModel, user);
                                break;
                            default:
                                Timber.e("processOtherSLEvent, unknown event: %s", event);
                        }
                        // An unknown event leaves the bags null, so it is not popped and stops the
                        // loop.
                        if (shoppingBags != null) {
                            bResult = true;
                        }
                    } catch (IkeaNetworkRequestThrowable e) {

                        switch (e.getStatusCode()) {
                            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                resetBagData();
                                break;
                            case HttpURLConnection.HTTP_FORBIDDEN:
                            case HttpURLConnection.HTTP_NOT_FOUND:
                                Timber.d("Session expired code when processing event, add to pending events");
                                // The failing event and the events queued after it are taken out
                                // in order before the reset so they survive the clear. They are
                                // replayed by processSessionExpiredPendingEvents after an auto
                                // login sync succeeds.
                                while (!mQueue.isEmpty()) {
                                    mSessionExpiredPendingEvents.add(mQueue.peak());
                                    mQueue.pop();
                                }
                                mQueue.reset(); // clear all the pending events

                                // Most probably Session Expired
                                notifySessionExpired(false);
                                bResult = true;
                                break;
                            default:
                                Timber.d("Not implemented status code %d", e.getStatusCode());
                                break;

                        }
                    }
                } else {
                    // Item events are not sent for a user who is not logged in. They are dropped
                    // and counted as handled.
                    mQueue.reset();     // Clear any event if the user is not in LoggedIn state
                    bResult = true;
                }
            } catch (IOException e) {
                Timber.w(e, "Request exception when processing event: %s", event);
            } catch (Exception e) {
                Timber.e(e, "Unable to process event: %s", event);
            }

            if (bResult) {
                mQueue.pop();
            }
        }
        return bResult;
    }

    /**
     * Check if the shopping cart sync is completed by getting number of pending events.
     * A single pending event other than add, remove or update is considered as completed.
     *
     * @return boolean indicating the status.
     */
    @Override
    public boolean isSyncCompleted() {
        boolean completed = false;
        int size = mQueue.size();
        // With size 0, sync is complete. With size 1, only an add, remove or update counts as
        // still pending. For example, a single queued event_sync reports completed.
        if (size <= 1) {        // 1 is for the active event
            if (size == 1) {
                SyncEventModel event = mQueue.peak();
                if (event != null) {
                    if (event.getEvent().equals("event_add")
                            || event.getEvent().equals("event_remove")
                            || event.getEvent().equals("event_update")) {
                        return completed;
                    }
                }
            }
            completed = true;
        }
        return completed;
    }

    /**
     * process pending events which were not processed on session expired
     */
    private void processSessionExpiredPendingEvents() {
        Timber.d("processSessionExpiredPendingEvents, size: %d", mSessionExpiredPendingEvents.size());

        if (!mSessionExpiredPendingEvents.isEmpty()) {
            for (SyncEventModel pendingEvent : mSessionExpiredPendingEvents) {
                mQueue.push(pendingEvent);
            }
            // A full sync is queued after the replayed events so local data reflects the server
            // afterwards.
            mQueue.push(new SyncEventModel("event_sync"));
            // The held list is cleared so a second auto login does not push the same events again.
            mSessionExpiredPendingEvents.clear();
            startProcessingIfRequired();
        }
    }


}
