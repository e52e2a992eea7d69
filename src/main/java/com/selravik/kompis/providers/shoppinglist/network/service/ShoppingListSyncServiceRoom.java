/*
 * Drains a persisted queue of shopping list sync events on a background executor, sends each one
 * to the network service and merges any returned bag into local storage. Callers add events
 * through postShoppingListSyncEvent, which stores them in the repository; the repository's
 * current-event LiveData then calls processEventQueue, which runs one worker at a time. The worker
 * fetches the next event, passes login events to processLoginEvent and all others to
 * processShoppingListEvent, and stops at the first failure. An event handled successfully is
 * deleted from the repository, while a failed one stays queued for the next run. On session expiry
 * the queued events move into mSessionExpiredPendingEvents, and a later successful auto-login sync
 * queues them again in order, followed by one sync event.
 */
package com.selravik.kompis.providers.shoppinglist.network.service;

import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.network.IkeaNetworkRequestThrowable;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListEventEntity;
import com.selravik.kompis.providers.shoppinglist.network.SyncEventModel;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBag;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagItem;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestItem;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBags;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import timber.log.Timber;

/**
 * Shopping List Sync Service implementation with Room and Network service
 */
class ShoppingListSyncServiceRoom extends ShoppingListSyncService {

    /**
     * Upper bound for each wait on the repository's next-event future. On timeout the lookup
     * yields null, which the worker loop treats the same as an empty queue.
     */
    private static final int EVENT_FUTURE_TIMEOUT = 10; // in seconds
    /**
     * Handle of the submitted worker. Null or done means no worker is active, which is what
     * processEventQueue and isSyncCompleted test. The caller's thread sets it and the worker
     * itself resets it to null at the end of its run.
     */
    private Future<?> mFuture;
    private final ShoppingListRepository mShoppingListRepository;

    /**
     * Set only while an event_sync is handled in processShoppingListEvent and read back through
     * isShoppingListSyncInProgress.
     */
    private boolean mSyncInProgress;

    /**
     * Registers an observer with no lifecycle owner, so from construction on, every non-null
     * change of the repository's current event starts queue processing. Nothing here removes the
     * observer.
     */
    protected ShoppingListSyncServiceRoom() {

        mShoppingListRepository = ShoppingListRepository.getInstance();

        mShoppingListRepository.getCurrentShoppingListEvent().observeForever(eventEntity -> {
            Timber.d("shoppingListEventEntities updated, current: %s", eventEntity);
            if (eventEntity != null) {
                processEventQueue();
            }
        });
    }

    /**
     * Events are not processed directly here: storing one changes the repository's current event,
     * and the observer in the constructor then starts the worker.
     */
    @Override
    public void postShoppingListSyncEvent(SyncEventModel eventData) {

        Timber.d("postShoppingListSyncEvent, eventData: %s, mState: %s", eventData, mState);

        // While a login sync is pending only the two login events are accepted. Any other event is
        // dropped rather than queued, so it is not replayed later.
        if (mState == SHOPPING_LIST_STATE.LOGIN_SYNC &&
                !"event_login_sync".equals(eventData.getEvent()) &&
                !"event_auto_login_sync".equals(eventData.getEvent())) {

            Timber.i("We are in login sync state, discard event: %s", eventData);
            return;
        }

        // event_clear is never stored. It empties the whole queue instead.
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

    /**
     * Starts a worker only if none exists or the previous one has finished; otherwise the request
     * is ignored. New events are still handled, because a running worker fetches the next event
     * from the repository after each success.
     */
    private void processEventQueue() {

        Future<?> future = mFuture;
        // If not yet started or completed
        if (future == null || future.isDone()) {
            mFuture = mExecutorService.submit(() -> {

                boolean isSuccessful = true;
                // The loop ends when the lookup returns null (empty queue, timeout or error) or
                // when an event fails. A failed event was not deleted, so it is the one retried on
                // the next run.
                ShoppingListEventEntity shoppingListEventEntity = getShoppingListEventToProcess();

                // iterate and process events until complete or error occurs
                while (shoppingListEventEntity != null) {

                    Timber.d("Process event: %s", shoppingListEventEntity);
                    String eventName = shoppingListEventEntity.getSyncEventModel().getEvent();

                    if (eventName.equalsIgnoreCase("event_login_sync") ||
                            eventName.equalsIgnoreCase("event_auto_login_sync")) {
                        isSuccessful = processLoginEvent(shoppingListEventEntity);
                    } else {
                        isSuccessful = processShoppingListEvent(shoppingListEventEntity);
                    }

                    Timber.d("Event processed, isSuccessful: %b", isSuccessful);

                    if (isSuccessful) {
                        shoppingListEventEntity = getShoppingListEventToProcess();
                    } else {
                        Timber.w("Processing event failed, stop processing queue");
                        break;
                    }
                }

                // Reset before notifying, so a listener that checks isSyncCompleted or starts
                // processing sees no active worker.
                mFuture = null;
                // Reports only the outcome of the last processed event; with an empty queue this
                // stays true.
                notifyShoppingListUpdated(isSuccessful);
            });
        } else {
            Timber.d("Already processing events, ignore new request");
        }
    }

    /**
     * Blocks the worker for up to 10 seconds on the repository's future. Timeout, interruption and
     * execution failure are only logged and return null, which ends the worker loop as if the
     * queue were empty.
     */
    private ShoppingListEventEntity getShoppingListEventToProcess() {

        ShoppingListEventEntity shoppingListEventEntity = null;
        try {
            Future<ShoppingListEventEntity> shoppingListEventEntityFuture =
                    ShoppingListRepository.getInstance().getShoppingListEventToProcess();

            shoppingListEventEntity = shoppingListEventEntityFuture.get(
                    EVENT_FUTURE_TIMEOUT, TimeUnit.SECONDS);

            Timber.d("Get shopping list event to process: %s", shoppingListEventEntity);
        } catch (TimeoutException | InterruptedException | ExecutionException e) {
            Timber.e(e, "Waiting for the event future timed out");
        }
        return shoppingListEventEntity;
    }

    @Override
    protected void clearEvents() {

        mShoppingListRepository.clearSyncEvents();
    }

    /**
     * Process the login event. If shopping bags are retrieved calls UI callback, otherwise logs the user out
     *
     * @param shoppingListEventEntity - the event
     * @return - true if the event was processed successfully
     */
    private boolean processLoginEvent(ShoppingListEventEntity shoppingListEventEntity) {

        // Flag for the whole login round trip. It is reset after the try block on every path,
        // because all exceptions are caught.
        mLoginSyncInProgress = true;
        ShoppingBags shoppingBags = null;

        boolean isSuccessful = true;
        try {
            notifyShoppingListSyncStart();

            User user = UserService.getInstance().getUser();

            // The locally stored items are posted so that the server can merge them into the
            // user's bag; the response carries the merged bags.
            List<ShoppingBagRequestItem> mOfflineItemList = getPostDataForSync();
            shoppingBags = ShoppingListNetworkService.getInstance().syncShoppingList(user, mOfflineItemList);
            Timber.d("processLoginSync, user logged in: %b, shoppingBags: %s,",
                    user.isLoggedIn(), shoppingBags);

            // If the user is anonymous, the queue is cleared. The event is still counted as a
            // success, so when bags came back the event is deleted and the state is set back to
            // NORMAL below.
            if (!user.isLoggedIn()) {
                // The user has changed to anonymous, need't sync anymore. Clear the current event queue
                // and return
                clearEvents();
            } else if (shoppingBags == null) {
                // Should never occur, case to trouble shoot
                Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(200,
                        shoppingListEventEntity.getSyncEventModel().getEvent(),
                        "Login sync shopping list, returned no bags");
                // The null bags also trigger the clear-and-logout block below.
                isSuccessful = false;
            } else {

                // Only the first bag that has items is applied locally. An empty bag result is
                // tracked, and the event is still deleted so it is not retried.
                ShoppingBag bag = shoppingBags.getFirstShoppingListWithItems();

                // Only the first bag that has items is stored locally. The UI is notified with the
                // full set of bags.
                if (bag != null) {
                    String bagId = bag.getBagId();
                    String bagName = bag.getBagName();

                    List<ShoppingBagItem> shoppingBagItemList = shoppingBags.getShoppingBagItemList(bagId);

                    Timber.d("processLoginSync, bagName: %s, shoppingBagItemList: %s", bagName, shoppingBagItemList);

                    updateShoppingList(shoppingBagItemList, bagId, bagName, true);
                    notifyLoginSync(shoppingBags);
                } else {
                    //Anyway, ignore the retry for this case, should never happen
                    String eventName = shoppingListEventEntity.getSyncEventModel().getEvent();
                    Timber.e("No bag with items during login, event: %s", eventName);

                    Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(200,
                            eventName,
                            "Login sync shopping list, returned no bag with items");
                }
            }
        } catch (IkeaNetworkRequestThrowable e) {
            String eventName = shoppingListEventEntity.getSyncEventModel().getEvent();
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(e.getStatusCode(),
                    eventName);
            Timber.e("Login sync error, event: %s", eventName);

            // A failure here leaves shoppingBags null, so the block below also clears the queue
            // and logs out. A failure after the sync returned, for example in updateShoppingList,
            // keeps the bags and only fails the event, which then stays queued.
            isSuccessful = false;
        } catch (Exception e) {
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(0, e.getMessage());
            Timber.e(e);
            // Any other exception is tracked with status 0 and its message.
            isSuccessful = false;
        }
        mLoginSyncInProgress = false;

        // Every path that ended without bags (network error, exception before the response, null
        // response) clears the queue, returns the state to NORMAL, logs the user out and reports
        // failure, so the worker loop stops.
        if(shoppingBags == null){
            clearEvents();

            //this is going to retrieve the data from persistent store
            mOfflineItemList = getPostDataForSync();
            Timber.d("processLoginSync mOfflineItemList size: %d", mOfflineItemList.size());

            //Finally change the current sync state
            setState(SHOPPING_LIST_STATE.NORMAL);

            // logout user to clear user data and session
            UserService.getInstance().logout(true);
            isSuccessful = false;
        }

        // Successfully processed
        if (isSuccessful) {
            // Deleting the event and leaving LOGIN_SYNC lets postShoppingListSyncEvent accept
            // normal events again.
            mShoppingListRepository.deleteEvent(shoppingListEventEntity);
            setState(SHOPPING_LIST_STATE.NORMAL);
            // Only the auto-login variant replays events that were kept when the session expired;
            // a plain login sync does not.
            if (shoppingListEventEntity.getSyncEventModel().getEvent().equalsIgnoreCase("event_auto_login_sync")) {
                //Process any pending events
                processSessionExpiredPendingEvents();
            }
        }

        return isSuccessful;
    }

    /**
     * Process other sync events - add item, remove item, update item, sync
     *
     * @param shoppingListEventEntity - the event
     * @return - true if the event was processed successfully
     */
    private boolean processShoppingListEvent(ShoppingListEventEntity shoppingListEventEntity) {

        // Events need a stored bag id, with one exception: event_sync can run without one because
        // it fetches the bag id itself.
        String eventName = shoppingListEventEntity.getSyncEventModel().getEvent();
        boolean isSuccessful = true;
        SyncEventModel eventDataModel = shoppingListEventEntity.getSyncEventModel();

        User user = UserService.getInstance().getUser();
        StoreRef storeRef = AppConfigManager.getInstance().getFavStore();
        // Holds the favourite store's number, or null when no store is set, and is passed on to
        // the stock updates.
        String storeName = (storeRef != null) ? storeRef.getStoreNo() : null;

        String bagId = ShoppingListRepository.getInstance().getShoppingBagId();
        Timber.d("processOtherSLEvent, bagId: %s, shoppingListEventEntity: %s, isUserLoggedIn: %b",
                bagId, shoppingListEventEntity, user.isLoggedIn());

        // When the bag id is empty and the event is not a sync, the else branch at the end clears
        // the queue and calls this method once with a new event_sync. That event passes this
        // check, so the recursion is only one level deep.
        if (!TextUtils.isEmpty(bagId) || eventName.equals("event_sync")) {

            // Without a login, event_sync goes through the guest endpoint using the local items.
            // The event is deleted even when the request fails, so it is not retried, but the
            // failure still stops the worker loop. mSyncInProgress is not set on this path.
            if (!user.isLoggedIn()) {
                if ("event_sync".equals(eventName)) {
                    // user might have logged out, update the items and remove this sync event
                    try {
                        List<ShoppingBagRequestItem> mOfflineItemList = getPostDataForSync();
                        ProductListing guestShoppingListForSync =
                                ShoppingListNetworkService.getInstance().getGuestShoppingBagsSync(mOfflineItemList);
                        if (guestShoppingListForSync != null) {
                            List<RetailItemCommunication> retailItemCommList =
                                    guestShoppingListForSync.getRetailItemComm();
                            updateStockAvailability(retailItemCommList, storeName, true);
                            updateGuestShoppingList(retailItemCommList);
                        } else {
                            Timber.d("No shopping list items to sync for non logged in user");
                        }
                    } catch (IOException e) {
                        Timber.d(e, "Get GuestShoppingBagsSync api failed due to network timeout.");
                        isSuccessful = false;
                    } catch (IkeaNetworkRequestThrowable e) {
                        Timber.w(e, "Get GuestShoppingBagsSync api failed with error");
                        isSuccessful = false;
                    }
                    mShoppingListRepository.deleteEvent(shoppingListEventEntity);
                    return isSuccessful;
                } else {
                    // log error, probably user logged out, discard all other events
                    Timber.e("Processing sync event when not logged in. Event: %s", eventName);
                    // Any other event while anonymous discards the whole queue and returns true.
                    // The worker's next lookup then finds nothing and the loop ends.
                    clearEvents();
                    return true;
                }
            } else {

                try {
                    // Add, remove and update only send the change to the server; no local data is
                    // touched here. Only event_sync reads bags back and stores them.
                    switch (eventName) {
                        case "event_add":
                            ShoppingListNetworkService.getInstance().addItemSync(eventDataModel, user);
                            break;
                        case "event_remove":
                            ShoppingListNetworkService.getInstance().removeItemSync(eventDataModel, user);
                            break;
                        case "event_update":
                            ShoppingListNetworkService.getInstance().updateItemSync(eventDataModel, user);
                            break;
                        case "event_sync":
                            ShoppingBags shoppingBags;
                            // Reset after the switch on every outcome, because every exception is
                            // caught before that point.
                            mSyncInProgress = true;
                            // If bag id is present the do a simple 'get shopping list' operation
                            if (!TextUtils.isEmpty(bagId)) {
                                // With a known bag id a plain fetch of that bag is enough. Without
                                // one, a login-style sync with an empty item list returns the bag
                                // id together with the items.
                                shoppingBags = ShoppingListNetworkService.getInstance().getShoppingListItems(user, bagId);
                            } else {
                                // else do a 'login' sync to get bag id and items
                                shoppingBags = ShoppingListNetworkService.getInstance().syncShoppingList(
                                        user, Collections.emptyList());
                                Timber.w("Sync called without any bag id, do a 'login' sync");
                                Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(200,
                                        shoppingListEventEntity.getSyncEventModel().getEvent(),
                                        "Sync called without any bag id, do a 'login' sync");
                            }

                            // Don't process items if user is logged out
                            if (user.isLoggedIn()) {

                                if (shoppingBags != null) {
                                    ShoppingBag bag = shoppingBags.getFirstShoppingListWithItems();
                                    if (bag != null) {
                                        // The bag id from the response replaces the stored one and
                                        // is used both to find the items and to save the list.
                                        bagId = bag.getBagId();
                                        String bagName = bag.getBagName();

                                        List<ShoppingBagItem> shoppingBagItemList = shoppingBags.getShoppingBagItemList(bagId);

                                        // update stock info, then the stored shopping list
                                        updateStockInfo(shoppingBagItemList, storeName);
                                        updateShoppingList(shoppingBagItemList, bagId, bagName, false);

                                    } else {
                                        // No bag with items, e.g. all were removed: nothing to
                                        // merge, so the event counts as done and is deleted
                                    }
                                } else {
                                    // should never happen, case to trouble shoot
                                    Timber.e("Unable to get shopping bags");

                                    Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(200,
                                            shoppingListEventEntity.getSyncEventModel().getEvent());
                                    // A null response fails the event, so it stays queued for the
                                    // next run.
                                    isSuccessful = false;
                                }
                            }
                            break;
                        // An unknown event is not deleted, so it stays in the repository.
                        default:
                            Timber.e("processOtherSLEvent, unknown event: %s", eventName);
                            isSuccessful = false;
                            break;
                    }

                } catch (IkeaNetworkRequestThrowable e) {
                    int statusCode = e.getStatusCode();
                    // The caller treats 403 and 404 as an expired session. The event and those
                    // queued after it are kept in memory, in order, for replay after re-login,
                    // except event_sync, because replay always appends one sync anyway. The queue
                    // is cleared, and isSuccessful stays true so the loop continues on an empty
                    // queue.
                    if (statusCode == 403 || statusCode == 404) {
                        // Preserve the session expired error to do a sync later on
                        Timber.d("Session expired code when processing event, add to pending events");

                        // Drains the repository queue, starting with the failed event, until the
                        // lookup returns null, deleting each entry as it goes. Example: queue [add
                        // A, sync, remove B] gives pending [add A, remove B]; after re-login these
                        // are queued again as add A, remove B, sync.
                        for (ShoppingListEventEntity queued = shoppingListEventEntity; queued != null; queued = getShoppingListEventToProcess()) {
                            if (!"event_sync".equals(queued.getSyncEventModel().getEvent())) {
                                mSessionExpiredPendingEvents.add(queued.getSyncEventModel());
                            }
                            mShoppingListRepository.deleteEvent(queued);
                        }
                        clearEvents();
                        // Listeners are told the session expired. The worker loop goes on with an
                        // empty queue and finishes.
                        notifySessionExpired(false);
                    } else {
                        Timber.d("Not implemented status code %d", statusCode);
                        // Any other HTTP status fails the event so that it is retried; the status
                        // is tracked for analysis.
                        isSuccessful = false;
                        Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(statusCode,
                                shoppingListEventEntity.getSyncEventModel().getEvent(),
                                "Unhandled status code");
                    }
                } catch (IOException e) {
                    // Request for the next iteration cycle
                    Timber.w(e, "Request exception when processing event: %s", eventName);
                    // Network I/O errors fail the event, so it stays queued and is retried on the
                    // next run.
                    isSuccessful = false;
                } catch (Exception e) {
                    // Case to trouble shoot
                    Timber.e(e, "Unable to process event: %s", eventName);
                    isSuccessful = false;
                }
            }
        } else {
            // Bag data is missing, the sync call gets fresh data to fill bag details
            Timber.e("processOtherEvent called with empty bag id, clear queue and sync. Event: %s", eventName);
            clearEvents();
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(0, eventName,
                    "Bag id is empty, perform sync instead");
            return processShoppingListEvent(
                    new ShoppingListEventEntity(new SyncEventModel("event_sync")));
        }

        // Successfully processed
        if (isSuccessful) {
            // Only successful events are removed; this includes the one-off event_sync built for
            // the empty bag id case, which was never stored.
            mShoppingListRepository.deleteEvent(shoppingListEventEntity);
        }
        // Cleared on success and on failure, so the flag only stays set while a sync is actually
        // running.
        if ("event_sync".equals(eventName)) {
            mSyncInProgress = false;
        }
        return isSuccessful;
    }

    @Override
    public boolean isSyncCompleted() {
        // True when no worker was ever submitted or the last one has finished. It is also true
        // once the worker has reset mFuture, just before it sends its final notification.
        Future<?> future = mFuture;
        return (future == null || future.isDone());
    }

    @Override
    protected boolean isShoppingListSyncInProgress() {
        // Reports the flag set only around event_sync handling in processShoppingListEvent.
        return mSyncInProgress;
    }

    /**
     * Method to process the session expired events in defined order
     */
    private void processSessionExpiredPendingEvents() {
        // Runs on the worker thread from processLoginEvent. processEventQueue at the end therefore
        // sees the worker's own unfinished future and does nothing; the same loop picks up the
        // queued events on its next lookup.
        Timber.d("processSessionExpiredPendingEvents, size: %d", mSessionExpiredPendingEvents.size());
        if (!mSessionExpiredPendingEvents.isEmpty()) {
            Iterator<SyncEventModel> iterator = mSessionExpiredPendingEvents.iterator();

            // Preserve order of events
            while (iterator.hasNext()) {
                // Events are queued again in the order they were saved, so server-side add, remove
                // and update calls are repeated in their original order.
                mShoppingListRepository.addSyncEvent(new ShoppingListEventEntity(iterator.next()));
            }

            // Add a sync event always within the block
            mShoppingListRepository.addSyncEvent(new ShoppingListEventEntity(new SyncEventModel(
                    "event_sync")));
            // Clearing the list prevents a later auto-login from replaying the same events a
            // second time.
            mSessionExpiredPendingEvents.clear();
            processEventQueue();
        }
    }
}
