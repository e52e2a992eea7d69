/*
 * Drains a stored queue of shopping-list sync events on a background executor, one event at a
 * time, and deletes each event from the repository once it is settled. The constructor observes
 * the repository's current event for the life of the instance, so any non-null update starts
 * processing; postShoppingListSyncEvent stores events or empties the queue. processEventQueue
 * keeps at most one worker, tracked by mFuture. The worker fetches the next event, sends it to the
 * login, sync or other handler by its name, stops at the first failure and then reports the
 * outcome. The handlers share the base class's progress flags, state and pending lists, and edits
 * rejected with an expired session are held in memory and queued again after an auto login sync
 * succeeds.
 */
package com.selravik.kompis.shoppinglist.shopping.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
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
import com.selravik.kompis.shoppinglist.providers.ShoppingListRepository;
import com.selravik.kompis.shoppinglist.providers.db.entity.ShoppingListEventEntity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

/**
 * This class handles sync events of the shopping list.
 */
class ShoppingListSyncServiceRoom extends ShoppingListSyncService {

    private final ShoppingListRepository mShoppingListRepository;
    /**
     * Seconds the worker waits for the repository to return the next event; if the wait runs out,
     * the worker treats the queue as empty.
     */
    private static final int EVENT_FUTURE_TIMEOUT = 10;

    /**
     * Handle to the running queue worker; null or done means no worker is running, which
     * processEventQueue and isSyncCompleted both rely on.
     */
    private Future<?> mFuture;

    protected ShoppingListSyncServiceRoom() {
        super();
        mShoppingListRepository = ShoppingListRepository.getInstance();
        // Each non-null update starts processing; while a worker runs, processEventQueue ignores
        // the call, and the running loop still reaches new events because it fetches again after
        // each one.
        mShoppingListRepository.getCurrentShoppingListEvent().observeForever(shoppingListEventEntities -> {
            Timber.d("shoppingListEventEntities updated, current: %s", shoppingListEventEntities);
            if (shoppingListEventEntities != null) {
                processEventQueue();
            }
        });
    }

    @Override
    public void postShoppingListSyncEvent(@NonNull SyncEventModel eventData) {
        Timber.d("postShoppingListSyncEvent, eventData: %s, mState: %s", eventData, mState);
        // During LOGIN_SYNC only the two login-sync events get through; anything else, event_clear
        // included, is dropped rather than queued, e.g. an event_add posted mid login sync is only
        // logged.
        if (mState == SHOPPING_LIST_STATE.LOGIN_SYNC
                && !"event_login_sync".equals(eventData.getEvent())
                && !"event_auto_login_sync".equals(eventData.getEvent())) {
            Timber.i("We are in login sync state, discard event: %s", eventData);
            return;
        }

        // event_clear empties the stored queue and is never stored itself.
        if ("event_clear".equals(eventData.getEvent())) {
            clearEvents();
        } else {
            ShoppingListEventEntity shoppingListEventEntity = new ShoppingListEventEntity(eventData);
            mShoppingListRepository.addSyncEvent(shoppingListEventEntity);
        }
        Timber.d("sync service request for event processing. with data: %s", eventData);
    }

    @Override
    public void startProcessingIfRequired() {
        processEventQueue();
    }

    private void processEventQueue() {
        // A second request while the worker is unfinished does nothing, so events are never
        // processed by two threads at once.
        if (null != mFuture && !mFuture.isDone()) {
            Timber.d("Already processing events, ignore new request");
        } else {
            mFuture = mExecutorService.submit(() -> {

                // Starts true so that an empty queue reports success.
                boolean isSuccessful = true;
                ShoppingListEventEntity eventToProcess = getShoppingListEventToProcess();
                while (null != eventToProcess) {
                    Timber.d("Process event: %s", eventToProcess);
                    // Names are matched ignoring case; every name other than the two login events
                    // and event_sync, unknown ones included, goes to processOtherEvent.
                    if (eventToProcess.getSyncEventModel().getEvent().equalsIgnoreCase("event_login_sync")
                            || eventToProcess.getSyncEventModel().getEvent().equalsIgnoreCase("event_auto_login_sync")) {
                        isSuccessful = processLoginEvent(eventToProcess);
                    } else if (eventToProcess.getSyncEventModel().getEvent().equalsIgnoreCase("event_sync")) {
                        isSuccessful = processSyncEvent(eventToProcess);
                    } else {
                        isSuccessful = processOtherEvent(eventToProcess);
                    }
                    Timber.d("Event processed, isSuccessful: %b", isSuccessful);

                    // Handlers delete an event only on success, so a failed event stays at the
                    // head of the queue for the next run instead of being skipped.
                    if (!isSuccessful) {
                        Timber.w("Processing event failed, stop processing queue");
                        break;
                    }

                    eventToProcess = getShoppingListEventToProcess();
                }
                // Cleared before notifying, so isSyncCompleted already reports true and a
                // processEventQueue call made during the notification can start a new worker.
                mFuture = null;
                notifyShoppingList(isSuccessful);
            });
        }
    }

    @Nullable
    private ShoppingListEventEntity getShoppingListEventToProcess() {
        Timber.d("Get shopping list event to process");
        // Blocks the worker for up to 10 seconds; a timeout, interrupt or failed future is logged
        // and yields null, which ends the processing loop just like an empty queue.
        Future<ShoppingListEventEntity> eventFuture = ShoppingListRepository.getInstance().getShoppingListEventToProcess();
        ShoppingListEventEntity eventToProcess = null;
        try {
            eventToProcess = eventFuture.get(EVENT_FUTURE_TIMEOUT, TimeUnit.SECONDS);
            Timber.d("Got event: %s", eventToProcess);
        } catch (TimeoutException | InterruptedException | ExecutionException e) {
            Timber.e(e, "Waiting for the event future timed out");
        }
        return eventToProcess;
    }

    private boolean processSyncEvent(final ShoppingListEventEntity shoppingListEventEntity) {

        // True only when the event is settled; it decides both whether the event is deleted and
        // whether the worker keeps going.
        boolean isValidResult = false;

        try {
            mSyncInProgress = true;
            User user = UserService.getInstance().getUser();
            StoreRef store = AppConfigManager.getInstance().getFavStore();
            // Without a favourite store, stock information is looked up with an empty store
            // number.
            String storeID = (store == null) ? "" : store.getStoreNo();
            if (user.isLoggedIn()) {

                try {
                    ShoppingBags shoppingBags = ShoppingListNetworkService.getInstance().getShoppingBagSync(user, ShoppingCart.getInstance().getShoppingBagId());
                    // If the user logged out while the request ran, the response is ignored and
                    // the event counts as done.
                    if (!user.isLoggedIn()) {
                        isValidResult = true;
                    } else if (shoppingBags != null) {
                        // If mSyncInProgress was cleared while the request ran, the response is
                        // discarded and isValidResult stays false, so the event is kept and the
                        // queue stops.
                        if (mSyncInProgress) {
                            // When no bag has items there is nothing to merge and the event counts
                            // as done.
                            ShoppingBag shoppingBag = shoppingBags.getFirstShoppingListWithItems();
                            if (shoppingBag != null) {
                                final String bagId = shoppingBag.getBagId();
                                String bagName = shoppingBag.getBagName();
                                List<ShoppingBagItem> shoppingBagItem = shoppingBags.getShoppingBagItemList(bagId);
                                updateStockInfo(shoppingBagItem, storeID);
                                mSyncInProgress = false;
                                updateShoppingList(shoppingBagItem, bagId, bagName, false);
                                isValidResult = true;
                            } else {
                                isValidResult = true;
                            }
                        }
                    } else {
                        Timber.e("Unable to get shopping bags");
                    }
                } catch (IkeaNetworkRequestThrowable throwable) {
                    // 403 and 404 are treated as an expired session: the whole queue is cleared,
                    // listeners are told, and the event counts as done. 500 resets the bag data
                    // but keeps the event, and so does any other code.
                    switch (throwable.getStatusCode()) {
                        case HttpURLConnection.HTTP_FORBIDDEN:
                        case HttpURLConnection.HTTP_NOT_FOUND:
                            clearEvents();
                            notifySessionExpired(false);
                            isValidResult = true;
                            break;
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            resetBagData();
                            break;
                        default:
                            Timber.d("Not implemented status code %d", throwable.getStatusCode());
                    }
                }

            } else {
                // Guest users send their local items; a returned listing clears the whole queue
                // and replaces the guest list with stock data for the store, and a null listing
                // still counts as done.
                ProductListing productList = ShoppingListNetworkService.getInstance().getGuestShoppingBagsSync(getPostDataForSync());
                if (null != productList) {
                    clearEvents();
                    updateStockAvailability(productList.getRetailItemComm(), storeID, true);
                    mSyncInProgress = false;
                    updateGuestShoppingList(productList.getRetailItemComm());
                    isValidResult = true;
                } else {
                    isValidResult = true;
                }
            }
        } catch (JsonSyntaxException e) {
            // Each exception caught here leaves isValidResult false, so the event stays queued and
            // the worker stops.
            Timber.e(e, "Get GuestShoppingBagsSync api failed due to wrong json syntax.");
        } catch (SSLHandshakeException e) {
            Timber.i(e, "Get GuestShoppingBagsSync api failed due to SSLHandshakeException.");
        } catch (IOException e) {
            Timber.d(e, "Get GuestShoppingBagsSync api failed due to network timeout.");
        } catch (IkeaNetworkRequestThrowable requestException) {
            Timber.w(requestException, "Get GuestShoppingBagsSync api failed with error");
        } catch (Exception e) {
            Timber.e(e.getMessage());
        }

        if (isValidResult) {
            mShoppingListRepository.deleteEvent(shoppingListEventEntity);
        }
        // Reset on every path, including after a caught exception.
        mSyncInProgress = false;
        return isValidResult;
    }


    @Override
    protected void clearEvents() {
        // Removes every stored event; used for event_clear, for expired sessions and before
        // replaying a login event.
        mShoppingListRepository.clearSyncEvents();
    }

    @WorkerThread
    private boolean processLoginEvent(final ShoppingListEventEntity shoppingListEventEntity) {

        // Remains null when the request throws; together with a false result, that triggers the
        // retry set-up further down.
        ShoppingBags shoppingBags = null;
        boolean result = false;

        try {
            startSyncSL();
            User user = UserService.getInstance().getUser();

            try {
                List<ShoppingBagRequestItem> shoppingBagItems = getPostDataForSync();
                // Sends the local items and receives the server's bags, merging the guest list
                // into the account.
                shoppingBags = ShoppingListNetworkService.getInstance().syncShoppingList(user, shoppingBagItems);

                Timber.d("processLoginSync, mLoginSyncInProgress: %b, user logged in: %b, shoppingBags: %s,", mLoginSyncInProgress, user.isLoggedIn(), shoppingBags);

                // The response is applied only while mLoginSyncInProgress is set; otherwise result
                // stays false, and because shoppingBags is not null the retry set-up is skipped
                // and the event simply stays queued.
                if (null != shoppingBags && mLoginSyncInProgress) {
                    // A user logged out during the request leaves nothing to sync, so the queue is
                    // cleared and the event counts as done.
                    if (!user.isLoggedIn()) {
                        clearEvents();
                        result = true;
                    } else {
                        final ShoppingBag shoppingBag = shoppingBags.getFirstShoppingListWithItems();
                        if (shoppingBag != null) {
                            final String bagId = shoppingBag.getBagId();
                            final String bagName = shoppingBag.getBagName();
                            final List<ShoppingBagItem> shoppingBagItemList = shoppingBags.getShoppingBagItemList(bagId);
                            mLoginSyncInProgress = false;
                            Timber.d("processLoginSync, bagName: %s, shoppingBagItemList: %s", bagName, shoppingBagItemList);
                            updateShoppingList(shoppingBagItemList, bagId, bagName, true);
                            notifyLoginSync(shoppingBags);
                            result = true;
                        } else {
                            result = true;
                        }
                    }
                }
            } catch (IkeaNetworkRequestThrowable throwable) {
                // Only 403 and 404 settle the event; other codes leave result false and fall into
                // the retry set-up below.
                if (throwable.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND || throwable.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                    clearEvents();
                    result = true;
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        // Cleared on every path, so a later login event starts from a known state.
        mLoginSyncInProgress = false;

        // With no server response and the event not already handled, the login event is put back
        // as the only queued event and the local items are kept for a later retry.
        if (null == shoppingBags && !result) {
            notifyLoginSyncFailed();
            clearEvents();
            mShoppingListRepository.addSyncEvent(shoppingListEventEntity);
            result = false;
            mOfflineItemList = getPostDataForSync();
            Timber.d("processLoginSync mOfflineItemList size: %d", mOfflineItemList.size());
        }

        // On success the event is deleted and the state goes back to NORMAL, which lets
        // postShoppingListSyncEvent accept ordinary events again. Only the auto login sync then
        // replays the edits held in mSessionExpiredPendingEvents.
        if (result) {
            mShoppingListRepository.deleteEvent(shoppingListEventEntity);

            if ("event_auto_login_sync".equalsIgnoreCase(shoppingListEventEntity.getSyncEventModel().getEvent())
                    || "event_login_sync".equalsIgnoreCase(shoppingListEventEntity.getSyncEventModel().getEvent())) {
                setState(SHOPPING_LIST_STATE.NORMAL);
            }

            if (shoppingListEventEntity.getSyncEventModel().getEvent().equalsIgnoreCase("event_auto_login_sync")) {
                processSessionExpiredPendingEvents();
            }
        }

        return result;
    }

    @WorkerThread
    private boolean processOtherEvent(final ShoppingListEventEntity shoppingListEventEntity) {

        String event = shoppingListEventEntity.getSyncEventModel().getEvent();
        boolean isValidResult = false;
        SyncEventModel syncEventModel = shoppingListEventEntity.getSyncEventModel();
        User user = UserService.getInstance().getUser();
        String bagID = ShoppingCart.getInstance().getShoppingBagId();
        Timber.d("processOtherSLEvent, bagID: %s, shoppingListEventEntity: %s", bagID, shoppingListEventEntity);

        // Without a bag id, a single edit cannot be sent, so the queue is cleared and a full sync
        // runs for this entity. Example: an event_add with an empty bag id returns
        // processSyncEvent's result, and processSyncEvent deletes the entity if it succeeds.
        if (TextUtils.isEmpty(bagID) && !event.equals("event_sync")) {
            clearEvents();
            isValidResult = processSyncEvent(shoppingListEventEntity);
        } else {
            try {
                if (user.isLoggedIn()) {
                    ShoppingBags shoppingBags = null;

                    try {
                        // Each edit name calls its matching network request; an unknown name
                        // leaves shoppingBags null, so isValidResult stays false and the event
                        // stays queued.
                        switch (event) {
                            case "event_add":
                                shoppingBags = ShoppingListNetworkService.getInstance().addItemSync(syncEventModel, user);
                                break;

                            case "event_update":
                                shoppingBags = ShoppingListNetworkService.getInstance().updateItemSync(syncEventModel, user);
                                break;
                            case "event_remove":
                                shoppingBags = ShoppingListNetworkService.getInstance().removeItemSync(syncEventModel, user);
                                break;
                            default:
                                Timber.e("processOtherSLEvent, unknown event: %s", event);
                                break;
                        }

                        if (shoppingBags != null) {
                            isValidResult = true;
                        }
                    } catch (IkeaNetworkRequestThrowable throwable) {
                        switch (throwable.getStatusCode()) {
                            case HttpURLConnection.HTTP_FORBIDDEN:
                            case HttpURLConnection.HTTP_NOT_FOUND:
                                Timber.d("Session expired code when processing event, add to pending events");
                                // The edit and the events queued after it are kept in memory, in
                                // order, so they can be replayed after re-login instead of being
                                // lost with the cleared queue.
                                for (ShoppingListEventEntity queued = shoppingListEventEntity; queued != null; queued = getShoppingListEventToProcess()) {
                                    mSessionExpiredPendingEvents.add(queued.getSyncEventModel());
                                    mShoppingListRepository.deleteEvent(queued);
                                }
                                clearEvents();
                                notifySessionExpired(false);
                                isValidResult = true;
                                break;
                            // 500 resets the bag data and keeps the event, so the worker stops
                            // with it still queued.
                            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                resetBagData();
                                break;
                            default:
                                Timber.d("Not implemented status code %d", throwable.getStatusCode());
                        }
                    }
                } else {
                    // A logged-out user has no server bag to edit, so the queued edits are dropped
                    // and the event counts as done.
                    clearEvents();
                    isValidResult = true;
                }
            } catch (IOException e) {
                Timber.w(e, "Request exception when processing event: %s", event);
            } catch (Exception e) {
                Timber.e(e, "Unable to process event: %s", event);
            }

            if (isValidResult) {
                mShoppingListRepository.deleteEvent(shoppingListEventEntity);
            }
        }

        return isValidResult;
    }

    @Override
    public boolean isSyncCompleted() {
        // True when no worker has been started or the last one has finished.
        return null == mFuture || mFuture.isDone();
    }

    /**
     * Queues the held edits again in their original order, followed by an event_sync that
     * refreshes the local list, and then empties the holding list. When this is called from a
     * login event inside the worker, the worker is still running, so processEventQueue is ignored
     * and the loop's next fetch picks up the re-added events.
     */
    private void processSessionExpiredPendingEvents() {
        Timber.d("processSessionExpiredPendingEvents, size: %d", mSessionExpiredPendingEvents.size());
        if (!mSessionExpiredPendingEvents.isEmpty()) {
            for (SyncEventModel s : mSessionExpiredPendingEvents) {
                mShoppingListRepository.addSyncEvent(new ShoppingListEventEntity(s));
            }
            mShoppingListRepository.addSyncEvent(new ShoppingListEventEntity(new SyncEventModel("event_sync")));
            mSessionExpiredPendingEvents.clear();
            processEventQueue();
        }
    }
}
