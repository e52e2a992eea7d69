/*
 * Keeps the shopping list in step with a remote service by storing each list action as an event in
 * a persisted queue and working through it, one event at a time, on a background executor.
 * Login-sync events post the whole local list and take the server's merged bag. Sync events either
 * fetch the full bag or refresh stock only, depending on how long ago the list was last synced.
 * Add, remove and update events send just their items. Each remote call blocks its worker thread
 * on a CountDownLatch until the WLEngine listener answers. Results are written into ShoppingCart
 * together with counts of low-stock, repriced and discontinued items. Listeners and the event bus
 * are notified through a main-thread Handler. A 404 answer logs the user out and posts a
 * SessionExpiredEvent, which is held back until the app returns to the foreground. init must run
 * with the Application before getInstance is used.
 */
package com.selravik.shared.shopping.service;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.selravik.kompis.base.Foreground;
import com.selravik.baseNetwork.WLEngine;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.baseNetwork.network.KompisRequest;
import com.selravik.baseNetwork.network.WLRequest;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.BaseResponse;
import com.selravik.baseNetwork.util.NetworkCaller;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.bus.BusHelper;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.browse.model.ProductListing;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.cart.model.ShoppingBag;
import com.selravik.shared.cart.model.ShoppingBagItem;
import com.selravik.shared.cart.model.ShoppingBagItemList;
import com.selravik.shared.cart.model.ShoppingBagSection;
import com.selravik.shared.cart.model.ShoppingBags;
import com.selravik.shared.cart.model.SyncEventModel;
import com.selravik.shared.network.RequestUtil;
import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.shared.products.model.RetailItemCommChild;
import com.selravik.shared.products.model.RetailItemCommPrice;
import com.selravik.shared.products.model.RetailItemCommPriceList;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.products.service.ProductService;
import com.selravik.shared.shopping.event.SessionExpiredEvent;
import com.selravik.shared.stores.model.RetailItemAvailability;
import com.selravik.shared.stores.model.StockAvailabilityResponse;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.user.event.LoginSyncFailedEvent;
import com.selravik.shared.user.event.SyncFailedEvent;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.selravik.shared.util.IkeaLibTempStateCache;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResponse;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

/*
In this class we load and iterate over the event queue and sync the queue events with remote side.
    - When event process completes we notify the listener for data refresh.
    - When event process fails we retry for MAX_HTTP_FAIL_RETRY times.
*/
public final class ShoppingCartService {

    /**
     * Results of isLoginSessionValid, limited to these three values by the LoginSessionStatus
     * annotation below.
     */
    private static final int LOGIN_SESSION_VALID = 0;
    private static final int LOGIN_SESSION_EXPIRED = 1;
    private static final int LOGIN_SESSION_CHECK_FAILED = 2;
    /**
     * A server status of 500 is read as an unknown bag id and makes the service drop the stored
     * bag data through resetBagData.
     */
    private static final int INVALID_BAGID_CODE = 500;

    /**
     * Source-only IntDef, so lint checks that only the three status constants above are assigned
     * to or returned from values marked with it; nothing is kept at runtime.
     */
    @IntDef(flag = false, value = {
            LOGIN_SESSION_VALID,
            LOGIN_SESSION_EXPIRED,
            LOGIN_SESSION_CHECK_FAILED
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface LoginSessionStatus {
    }

    /**
     * Name under which PersistentQueue stores its events, so queued events survive a restart of
     * the process.
     */
    private static final String ROOT_PATH = "sync_cart_service";
    /**
     * FIFO of pending sync events. The head is read with peak() while it is processed and removed
     * with pop() only once it has succeeded, so a failed event stays first in line.
     */
    private final PersistentQueue mQueue;
    /**
     * True while processSync runs. reset() and notifyShoppingList clear it, and processSync drops
     * a fetched result if the flag has been cleared in the meantime.
     */
    private boolean mSyncInProgress;
    /**
     * True from startSyncSL until processLoginSync ends. If reset() clears it first, the
     * login-sync result is ignored.
     */
    private boolean mLoginSyncInProgress;
    /**
     * Merge text from the last login sync, and whether the UI should still show it.
     * setShowShoppingListMergeResult(false) empties the text.
     */
    private boolean mShowShoppingListMergeResult = false;
    private String mShoppingListMergeResult = "";

    private final Context mContext;
    private final ExecutorService mExecutorService = AppExecutors.highPrio();
    /**
     * The job submitted to the executor. Null or done means no worker is running, so
     * startProcessingIfRequired may submit a new one.
     */
    private Future<Boolean> mFuture;
    /**
     * Local items from a failed login sync. getPostDataForSync leaves them out, and
     * updateShoppingList removes the ones the server returns and re-sends the rest as an update
     * event.
     */
    private List<ShoppingBagItem> mOfflineItemList = new ArrayList<>();

    /**
     * Bound to the main looper, so listener and bus callbacks run on the UI thread even though the
     * events are processed on the executor.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final HashSet<ShoppingCartMergeListener> mMergeListeners = new HashSet<>();
    private final HashSet<ShoppingCartSyncListener> mSyncListeners = new HashSet<>();
    /**
     * Events taken out of mQueue when an edit got a 404. They are replayed in their original order
     * after the next auto login sync succeeds.
     */
    private final Queue<SyncEventModel> mSessionExpiredPendingEvents = new ArrayDeque<>();

    /**
     * LOGIN_SYNC makes processSyncSL discard every event except login-sync ones. NORMAL accepts
     * all events.
     */
    public enum SHOPPING_LIST_STATE {
        LOGIN_SYNC,
        NORMAL
    }

    private SHOPPING_LIST_STATE mState = SHOPPING_LIST_STATE.NORMAL;

    /**
     * The static field holds only the application context, which init enforces, so the warning
     * about a static Context is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static ShoppingCartService sInstance;

    private static final String WL_CALL_FAIL = "WL call fail ";

    /**
     * Loads the persisted queue straight away, so events left over from an earlier run can be
     * processed. It also registers a foreground listener that fires a deferred
     * SessionExpiredEvent.
     */
    private ShoppingCartService(Context ctx) {
        mContext = ctx;
        mQueue = new PersistentQueue(ctx, ROOT_PATH);
        loadEventQueueIfRequired();
        mForeground = Foreground.getInstance();
        Foreground.Listener listener = new Foreground.Listener() {

            @Override
            public void onBecameForeground() {
                Timber.d("onBecameForeground");
                //Fire the SessionExpiredEvent that was held back while the app was in background
                if (mIsPendingSessionExpiredEvent) {
                    mIsPendingSessionExpiredEvent = false;
                    //post with a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Timber.d("SessionExpiredEvent fired");
                            BusHelper.post(new SessionExpiredEvent(mUserOrFamilyNbr, mSessionExpiredShoppingBagId));
                        }
                    }, 100);
                }
            }

            @Override
            public void onBecameBackground() {
                Timber.d("onBecameBackground");
            }
        };
        mForeground.addListener(listener);
    }

    /**
     * Throws instead of creating the instance, because creating it needs an Application context
     * that this method does not have.
     */
    public static ShoppingCartService getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("ShoppingCartService is not initialised, this should"
                    + " be done in your Application class");
        }
        return sInstance;
    }

    /**
     * The instance for the older callers; initialises it on first use with the application context.
     */
    public static ShoppingCartService i(Context context) {
        init(context.getApplicationContext());
        return sInstance;
    }

    /**
     * Called with NORMAL when a login sync succeeds and from reset(). While the state is
     * LOGIN_SYNC, edits made by the user are dropped instead of queued.
     */
    public void setState(SHOPPING_LIST_STATE state) {
        Timber.d("setState: %s", state);
        mState = state;
    }

    public SHOPPING_LIST_STATE getState() {
        return mState;
    }

    /**
     * Only the first call creates the instance; later calls change nothing, even when given a
     * different context. A context that is not an Application throws IllegalArgumentException on
     * that first call.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            if (!(context instanceof Application)) {
                throw new IllegalArgumentException("Context have to be application context.");
            }
            sInstance = new ShoppingCartService(context.getApplicationContext());
        }
    }

    /**
     * Loads from storage only once. The worker job calls this again before it reads the queue
     * size.
     */
    private void loadEventQueueIfRequired() {
        if (!mQueue.isLoaded()) {
            mQueue.load();
        }
    }

    /**
     * <p>
     * This function getting called when user performs the action in shopping list(Eg: addToSL, productClick, removeSL).
     * Push respected data to {@link #mQueue},then call {@link #startProcessingIfRequired()} again.
     * A clear event resets the queue instead.
     *
     * @param eventData data to be pushed in queue for further process on success(Success from remote call to server).
     */
    public void processSyncSL(@NonNull final SyncEventModel eventData) {
        Timber.d("processSyncSL, eventData: %s, mState: %s", eventData, mState);
        // For example, an event_add that arrives while the state is LOGIN_SYNC returns here
        // without being queued. The login sync will post the whole local list anyway, so the edit
        // still reaches the server.
        if (mState == SHOPPING_LIST_STATE.LOGIN_SYNC && !"event_login_sync".equals(eventData.getEvent()) &&
                !"event_auto_login_sync".equals(eventData.getEvent())) {
            Timber.i("We are in login sync state, discard event: %s", eventData);
            return;
        }

        // A clear event empties the queue and starts no job, so any events still pending are
        // dropped without reaching the server.
        if ("event_clear".equals(eventData.getEvent())) {
            mQueue.reset();
        } else {
            mQueue.push(eventData);
            // Now lets start the background thread
            startProcessingIfRequired();
        }
        Timber.d("sync service request for event processing. with data: %s", eventData);
    }

    /**
     * <p>
     * If {@link #mFuture} is null or done, there's no thread running in background currently,
     * in this case we kick off a job to process the events pushed in {@link #mQueue}
     * ({@link #processEventQueue()}), pausing shortly between events.
     */
    public void startProcessingIfRequired() {
        Timber.d("Lets start the sync service background thread");
        // Lets see if a future exist. if it does then just ignore this request.
        // Submit a job
        if (mFuture == null || mFuture.isDone()) {
            mFuture = mExecutorService.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Load the queue if there are any pending ops to be done.
                    loadEventQueueIfRequired();
                    Timber.d("pending event in event queue are: %d", mQueue.size());
                    int failCounter = 0;
                    // With a limit of 0, the condition failCounter <= 0 ends the loop after the
                    // first failed event. That event stays at the head of the queue until the next
                    // startProcessingIfRequired call.
                    int MAX_HTTP_FAIL_RETRY = 0;
                    while (!mQueue.isEmpty() && failCounter <= MAX_HTTP_FAIL_RETRY) {
                        boolean isSuccess = processEventQueue();
                        if (!isSuccess) {
                            failCounter++;
                        }
                        try {
                            // Waits 100 ms between events, after successes and failures alike,
                            // before checking the queue again.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            Timber.w(e, "Sleep interrupted when processing queue");
                        }
                    }
                    // Cleared before the listeners are notified, so a refresh they request can
                    // submit a new job right away. Listeners are told the list was refreshed even
                    // when the loop stopped after a failure.
                    mFuture = null;
                    notifyShoppingList();
                    return true;
                }
            });
        }
    }

    @Nullable
    private ProductListing getGuestShoppingBagsSync()  throws Exception,IkeaNetworkRequestThrowable {
        ShoppingBagSection shoppingBagSection = createPostData(getPostDataForSync());
        Timber.d("getGuestShoppingBagsSync, shoppingBagSection: %s",shoppingBagSection);
        if (shoppingBagSection == null) {
            Timber.i("The current guest shopping list is empty, no need to sync");
            return null;
        }
        KompisRequest kompisRequest = RequestUtil
                .getLatestGuestShoppingListRequest(shoppingBagSection);
        return new NetworkCaller<>(ProductListing.class).execute(kompisRequest);
    }

    @NonNull
    private List<ShoppingBagItem> getPostDataForSync() {

        Collection<RetailItemCommunication> items = ShoppingCart.getInstance().getProductList();
        List<ShoppingBagItem> postItemList = new ArrayList<>();
        if(items != null && !items.isEmpty() ) { // Get numbers from DB for sync
            for(RetailItemCommunication retailItemComm: items) {
                Quantity quantity = retailItemComm.getQuantity();
                // Postdata to be created now
                String qty = "1";
                if (quantity != null) {
                    qty = quantity.getQuantity();
                }
                ShoppingBagItem shoppingBagItem = new ShoppingBagItem(retailItemComm.getItemNo(),
                    qty, retailItemComm.getItemType(), retailItemComm.getItemUnitCode());
                if (!mOfflineItemList.contains(shoppingBagItem)) {
                    postItemList.add(shoppingBagItem);
                }
            }
        }
        return postItemList;
    }

    /**
     * Fetches one bag by id for the logged-in user. It throws the request throwable when the
     * server answers with a status that is not successful.
     */
    private ShoppingBags getShoppingBagWLSync(
            User user, String shoppingBegID)throws Exception, IkeaNetworkRequestThrowable {
        WLRequest request = RequestUtil.getShoppingBagRequestWL(user.getEmailID(), shoppingBegID,
            user.getSessionKey());
        return invokeRequestWlResponseListener(request);
    }

    /**
     * Fetches the bag with the given id off the main thread, fills in its items' stock for storeId
     * and hands the answer to the callback, an unsuccessful one (e.g. 404, session expired) too.
     */
    public void getShoppingBagByIdWLAsyncWL(final ServiceCallback<ShoppingBags> callback,
            final User user, final String storeId, final String bagId) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                ShoppingBags shoppingBags = null;
                Exception exception = null;
                try {
                    final CountDownLatch latch = new CountDownLatch(1);
                    WLEngine.GenericInvokeRequestWlResponseListener<ShoppingBags> listener =
                        new WLEngine.GenericInvokeRequestWlResponseListener<ShoppingBags>(null,
                            ShoppingBags.class) {
                        @Override
                        public void onFailure(WLFailResponse failRes) {
                            mResponse = super.parseResponse(failRes);
                            latch.countDown();
                        }

                        @Override
                        public void onSuccess(WLResponse wlResponse) {
                            mResponse = super.parseResponse(wlResponse);
                            latch.countDown();
                        }
                    };
                    // When invoke returns false, no listener call will come. The method therefore
                    // creates a WlException instead of waiting, and shoppingBags stays null.
                    if (WLEngine.getInstance().invoke(RequestUtil.getShoppingBagRequestWL(
                            user.getEmailID(), bagId, user.getSessionKey()), listener)) {
                        latch.await();
                        shoppingBags = listener.getResponse();
                        List<ShoppingBagItem> items = shoppingBags == null ? null
                            : shoppingBags.getShoppingBagItemList(bagId);
                        // Stock is looked up only for a successful answer that contains the bag's
                        // items. An unsuccessful answer is passed to the callback unchanged, with
                        // no exception.
                        if (items != null && shoppingBags.isSuccessful()) {
                            updateStockInfo(items, storeId);
                        }
                    } else {
                        exception = new WLEngine.WlException();
                    }
                } catch (Exception e) {
                    Timber.e(e, "getShoppingBagByIdWLAsyncWL failed");
                    exception = e;
                }
                callback.callbackDone(shoppingBags, exception);
            }
        });
    }

    @Nullable
    public ShoppingBags getShoppingBagsWLSync(@NonNull User user)
            throws InterruptedException, IkeaNetworkRequestThrowable {

        ShoppingBags shoppingBags;
        if (TextUtils.isEmpty(user.getEmailID())) {
            return null;
        } else {
            WLRequest request = RequestUtil.getShoppingBagsRequestWL(user.getEmailID(),
                user.getSessionKey());
            shoppingBags = invokeRequestWlResponseListener(request);
        }
        return shoppingBags;
    }

    /**
     * Sends the event's items to the remove request for ShoppingCart's current bag id. An event
     * with no items gives a null section.
     */
    private ShoppingBags removeItemWLSync(SyncEventModel syncEventModel,
            User user) throws Exception, IkeaNetworkRequestThrowable {
        ShoppingBagSection shoppingBagSection = createPostData(syncEventModel.getItems());
        WLRequest request = RequestUtil.getDeleteItemRequestWL(user.getEmailID(),
                ShoppingCart.getInstance().getShoppingBagId(), shoppingBagSection, user
                .getSessionKey());
        return invokeRequestWlResponseListener(request);
    }

    /**
     * Sends the event's items to the add request for the current bag id. It works like
     * removeItemWLSync apart from the request builder used.
     */
    private ShoppingBags addItemWLSync(SyncEventModel syncEventModel,
            User user) throws Exception, IkeaNetworkRequestThrowable {
        ShoppingBagSection shoppingBagSection = createPostData(syncEventModel.getItems());
        WLRequest request = RequestUtil.getAddItemRequestWL(user.getEmailID(),
                ShoppingCart.getInstance().getShoppingBagId(), shoppingBagSection, user
                .getSessionKey());
        return invokeRequestWlResponseListener(request);
    }

    /**
     * Waits for the single listener callback and maps the answer in three ways. If invoke fails or
     * nothing is parsed, it returns null. An unsuccessful response throws with its status code and
     * errors; a 404, for example, becomes a throwable whose status code is 404, which the callers
     * treat as an expired session. Any other response is returned.
     */
    private ShoppingBags invokeRequestWlResponseListener(final WLRequest request)
            throws InterruptedException, IkeaNetworkRequestThrowable {
        ShoppingBags response = null;
        final Class<ShoppingBags> responseClass = ShoppingBags.class;
        final CountDownLatch latch = new CountDownLatch(1);
        WLEngine.GenericInvokeRequestWlResponseListener<ShoppingBags> listener = new WLEngine
            .GenericInvokeRequestWlResponseListener<ShoppingBags>(
                null, responseClass) {
            @Override
            public void onFailure(WLFailResponse failRes) {
                Timber.d("%s %s, request: %s", WL_CALL_FAIL, failRes, request);
                mResponse = super.parseResponse(failRes);
                latch.countDown();
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Timber.d("onSuccess, request: %s", request);
                mResponse = super.parseResponse(wlResponse);
                latch.countDown();
            }
        };
        if (WLEngine.getInstance().invoke(request, listener)) {
            latch.await();
            if (listener.getResponse() != null && !listener.getResponse().isSuccessful()) {
                Timber.w("Response was unsuccessful, status code: %s, request: %s", listener
                    .getResponse().getStatusCode(), request);

                throw new IkeaNetworkRequestThrowable(listener.getResponse().getStatusCode(),listener.getResponse().getErrors());
            }
            response = listener.getResponse();
        }
        return response;
    }

    /**
     * Sends the event's items as quantity updates to the current bag. Offline items that
     * updateShoppingList re-sends also come through here.
     */
    private ShoppingBags updateItemWLSync(
            SyncEventModel syncEventModel, User user) throws Exception, IkeaNetworkRequestThrowable {
        ShoppingBagSection shoppingBagSection = createPostData(syncEventModel.getItems());
        WLRequest request = RequestUtil.getUpdateItemRequestWL(user.getEmailID(),
                ShoppingCart.getInstance().getShoppingBagId(), shoppingBagSection, user
                        .getSessionKey());
        return invokeRequestWlResponseListener(request);
    }

    @Nullable
    private ShoppingBagSection createPostData(@Nullable List<ShoppingBagItem> items) {
        ShoppingBagSection shoppingBagSection = null;
        if (items != null && !items.isEmpty()) {
            shoppingBagSection = new ShoppingBagSection();
            ShoppingBagItemList shoppingBagItemList = new ShoppingBagItemList();
            shoppingBagSection.setShoppingBagItemList(shoppingBagItemList);
            shoppingBagItemList.setShoppingBagItem(items);
        }
        return shoppingBagSection;
    }

    /**
     * Posts the full local list (minus offline items) to the current bag id. The answer is the
     * server's merged bag list.
     */
    private ShoppingBags syncSLWLSync(User user) throws Exception, IkeaNetworkRequestThrowable {
        List<ShoppingBagItem> shoppingBagItems = getPostDataForSync();
        Timber.d("syncSLWLSync, shoppingBagItems size: %d",shoppingBagItems.size());
        ShoppingBagSection shoppingBagSection = createPostData(shoppingBagItems);
        WLRequest request = RequestUtil.getSyncSLRequestWL(user.getEmailID(),
                ShoppingCart.getInstance().getShoppingBagId(), shoppingBagSection, user.getSessionKey());

        return invokeRequestWlResponseListener(request);
    }

    @LoginSessionStatus
    private int isLoginSessionValid(@NonNull User user) throws Exception {

        @LoginSessionStatus int status;
        WLRequest request = RequestUtil.getCheckValidSessionRequestWL(user.getSessionKey());
        try {
            BaseResponse sessionResponse =
                    invokeLoginSessionValidRequestWlResponseListener(request);
            Timber.d("isLoginSessionValid response: %s", sessionResponse);
            // A null response, for example because invoke returned false, counts as a failed check
            // and not as an expired session.
            if (sessionResponse == null) {
                Timber.e("Invalid session sessionResponse");
                status = LOGIN_SESSION_CHECK_FAILED;
            } else {
                status = LOGIN_SESSION_VALID;
            }
        } catch (IkeaNetworkRequestThrowable ikeaNetworkRequestThrowable) {
            Timber.d("isLoginSessionValid, status code: %s", ikeaNetworkRequestThrowable
                    .getStatusCode());
            // Only 404 means the session expired. Any other status, for example 500, is treated as
            // a check that could not be done.
            if (ikeaNetworkRequestThrowable.getStatusCode() == 404) {
                status = LOGIN_SESSION_EXPIRED;
            } else {
                status = LOGIN_SESSION_CHECK_FAILED;
            }
        }
        return status;
    }

    /**
     * Follows the same latch pattern as invokeRequestWlResponseListener, but parses a BaseResponse
     * and throws with the status code alone, without errors.
     */
    private BaseResponse invokeLoginSessionValidRequestWlResponseListener(final WLRequest request)
            throws IkeaNetworkRequestThrowable, InterruptedException {
        BaseResponse response = null;
        final Class<BaseResponse> responseClass = BaseResponse.class;
        final CountDownLatch latch = new CountDownLatch(1);
        WLEngine.GenericInvokeRequestWlResponseListener<BaseResponse> listener = new WLEngine
            .GenericInvokeRequestWlResponseListener<BaseResponse>(
                null, responseClass) {
            @Override
            public void onFailure(WLFailResponse failRes) {
                Timber.d("%s %s, request: %s", WL_CALL_FAIL, failRes.getStatus(), request);
                mResponse = super.parseResponse(failRes);
                latch.countDown();
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                mResponse = super.parseResponse(wlResponse);
                latch.countDown();
            }
        };
        if (WLEngine.getInstance().invoke(request, listener)) {
            latch.await();
            if (listener.getResponse() != null && !listener.getResponse().isSuccessful()) {
                Timber.w("Response was unsuccessful, status code: %s, request: %s", listener
                    .getResponse().getStatusCode(), request);
                throw new IkeaNetworkRequestThrowable(listener.getResponse().getStatusCode());
            }
            response = listener.getResponse();
        }

        return response;
    }

    /**
     * If there are any pending operations require  to perform. Fetches the top element
     * from queue and sync the queue event with remote side.
     *
     * @return true on success and false on failure
     */
    private boolean processEventQueue() {
        // The queue must not be empty here; the worker loop checks that before each call. Event
        // names are compared ignoring case, whereas processSyncSL uses exact equals.
        SyncEventModel syncEventModel = mQueue.peak();
        String syncEvent = syncEventModel.getEvent();
        Timber.d("Process event: %s", syncEvent);
        if (syncEvent.equalsIgnoreCase("event_login_sync") || syncEvent
                .equalsIgnoreCase("event_auto_login_sync")) {
            return processLoginSync(syncEventModel);
        } else if (syncEvent.equalsIgnoreCase("event_sync")) {
            return processSync();
        } else {
            return processOtherSLEvent(syncEventModel);
        }
    }

    /**
     * Handles event_sync in four ways: logged in or guest, and last sync more or less than a day
     * ago. The event is popped only if bResult is true, so a failure or exception leaves it at the
     * head of the queue.
     */
    private boolean processSync() {
        boolean bResult = false;
        try {
            mSyncInProgress = true;
            User user = UserService.getInstance().getUser();
            StoreRef store = AppConfigManager.getInstance().getFavStore();
            String storeID = "";
            if (store != null) {
                storeID = store.getStoreNo();
            }
            if (user.isLoggedIn()) {
                long lastSyncedTime = ShoppingCart.getInstance().getLastSyncedTime();
                // 86,400,000 ms is 24 hours. A last sync time of 0, for example, gives a huge
                // difference and leads to a full fetch. Math.abs makes a timestamp in the future
                // count as well.
                if (Math.abs(System.currentTimeMillis() - lastSyncedTime) >= 86400000L) {
                    try {
                        ShoppingBags shoppingBags = getShoppingBagWLSync(user,
                            ShoppingCart.getInstance().getShoppingBagId());
                        if (shoppingBags != null) {

                            // If reset() cleared the flag while the request was running, the
                            // fetched bag is thrown away. bResult then stays false and the event
                            // remains queued.
                            if (mSyncInProgress) {
                                ShoppingBag shoppingBag = shoppingBags
                                        .getFirstShoppingListWithItems();
                                if (shoppingBag != null) {
                                    String bagId = shoppingBag.getBagId();
                                    String bagName = shoppingBag.getBagName();
                                    List<ShoppingBagItem> shoppingBagItem = shoppingBags
                                            .getShoppingBagItemList(bagId);
                                    updateStockInfo(shoppingBagItem, storeID);
                                    mSyncInProgress = false;
                                    updateShoppingList(shoppingBagItem, bagId, bagName, false);
                                    bResult = true;
                                } else {
                                    // A server with no bag that holds items still counts as
                                    // success, so the event is popped and the local list stays as
                                    // it is.
                                    Timber.d("processSync, server bag has no items");
                                    bResult = true;
                                }
                            }
                        } else {
                            Timber.e("Unable to get shopping bags");
                        }
                    } catch (IkeaNetworkRequestThrowable throwable) {
                        // An expired session empties the queue and logs the user out, and the
                        // event counts as handled.
                        if (throwable.getStatusCode() == 404 || throwable.isStatusCode(404)) {
                            mQueue.reset();
                            notifySessionExpired(false);
                            bResult = true;
                        }
                        // The bag id is cleared but bResult stays false. On the next run,
                        // processOtherSLEvent sees the empty bag id and goes back to processSync.
                        if (throwable.getStatusCode() == INVALID_BAGID_CODE || throwable
                                .isStatusCode(INVALID_BAGID_CODE)) {
                            resetBagData();
                        }
                    }
                } else {
                    Timber.d("processSync, user is logged in. Sync done within PIP_REFRESH_TIME, "
                            + "only update stock");
                    //Check whether the login session is still valid before updating stock
                    int isLoginValid = isLoginSessionValid(user);
                    if (isLoginValid == LOGIN_SESSION_VALID) {
                        Collection<RetailItemCommunication> slList = ShoppingCart.getInstance()
                                .getProductList();
                        setStockInfo(slList, storeID);
                        bResult = true;
                    } else if (isLoginValid == LOGIN_SESSION_EXPIRED) {
                        mQueue.reset();
                        notifySessionExpired(false);
                        bResult = true;
                    } else {
                        // The event is consumed so that the loop is not blocked, but a
                        // SyncFailedEvent is posted for the UI.
                        bResult = true;
                        notifySyncFailed();
                        //the event is consumed even though the check failed
                    }
                }
            } else {
                // at this point user is not logged in
                long lastSyncedTime = ShoppingCart.getInstance().getLastSyncedTime();
                if (Math.abs(System.currentTimeMillis() - lastSyncedTime) >= 86400000L) {
                    // Guest path: the local list is sent to the guest endpoint and comes back with
                    // fresh product data.
                    ProductListing productList = getGuestShoppingBagsSync();
                    if (productList != null) {
                        // A successful guest fetch empties the whole queue. Guest edits are not
                        // sent to the server individually, as processOtherSLEvent also shows.
                        mQueue.reset();
                        int lowOrOutOfStockProducts = updateGuestStockInfo(productList
                                .getRetailItemComm(), storeID);
                        // -1 means more than two stock lookups failed. The event then stays queued
                        // and a SyncFailedEvent is posted.
                        if (lowOrOutOfStockProducts != -1) {
                            mSyncInProgress = false;
                            updateGuestShoppingList(productList.getRetailItemComm(),
                                lowOrOutOfStockProducts);
                            bResult = true;
                        } else {
                            notifySyncFailed();
                        }
                    } else {
                        // A null listing means there was nothing local to sync, which counts as
                        // success.
                        bResult = true;
                    }
                } else {
                    Timber.d("processSync, user logged out, sync done within PIP_REFRESH_TIME, "
                            + "only update stock");
                    Collection<RetailItemCommunication> productList = ShoppingCart.getInstance()
                            .getProductList();
                    setStockInfo(productList, storeID);
                    bResult = true;
                }
            }
        } catch (JsonSyntaxException e) {
            Timber.e(e, "Get GuestShoppingBagsSync api failed due to wrong json syntax.");
        } catch (SSLHandshakeException e) {
            Timber.w(e, "Get GuestShoppingBagsSync api failed due to SSLHandshakeException.");
        } catch (IOException e) {
            Timber.d(e, "Get GuestShoppingBagsSync api failed due to network timeout.");
        } catch (IkeaNetworkRequestThrowable throwable) {
            Timber.w(throwable, "Get GuestShoppingBagsSync api failed with error");
        } catch(Exception e) {
            Timber.e(e.getMessage());
        }

        if (bResult) {
            mQueue.pop();
        }
        // Cleared on every path, whether the sync succeeded or failed.
        mSyncInProgress = false;
        return bResult;
    }

    private boolean processLoginSync(SyncEventModel eventModel) {
        boolean result = false;
        ShoppingBags shoppingBags = null;
        try {
            // The queue is emptied first because the login sync posts the complete local list
            // (getPostDataForSync), which makes any queued edits redundant. The event itself is
            // put back in process, so the pop on success removes it and not an event pushed
            // meanwhile; on failure it is pushed back below.
            mQueue.reset();
            mQueue.push(eventModel);
            // The value returned by peak() is not used; only the reset and push above change the
            // queue.
            mQueue.peak();
            // Sets mLoginSyncInProgress and tells the listeners on the main thread that a sync has
            // started, before the blocking request.
            startSyncSL();
            User user = UserService.getInstance().getUser();
            try {
                shoppingBags = syncSLWLSync(user);
                Timber.d("processLoginSync, mLoginSyncInProgress: %b, "
                        + "user logged in: %b, shoppingBags: %s,",mLoginSyncInProgress,
                        user.isLoggedIn(), shoppingBags);
                // The result counts only while the flag is still set. A reset() during the request
                // drops it.
                if (shoppingBags != null && mLoginSyncInProgress) {
                    // The user logged out during the request, so the merged bag is not applied and
                    // the remaining events are dropped.
                    if (!user.isLoggedIn()) {
                        mQueue.reset();
                        result = true;
                    } else {
                        ShoppingBag shoppingBag = shoppingBags.getFirstShoppingListWithItems();
                        // If no bag has items, result stays false. The event is not pushed again
                        // and stays at the head of the queue, and the state stays LOGIN_SYNC.
                        if (shoppingBag != null) {
                            String bagId = shoppingBag.getBagId();
                            String bagName = shoppingBag.getBagName();
                            List<ShoppingBagItem> shoppingBagItemList =
                                    shoppingBags.getShoppingBagItemList(bagId);
                            mLoginSyncInProgress = false;
                            Timber.d("processLoginSync, bagName: %s, shoppingBagItemList: %s",
                                    bagName, shoppingBagItemList);
                            updateShoppingList(shoppingBagItemList, bagId, bagName, true);
                            notifyLoginSync(shoppingBags);
                            result = true;
                        }
                    }
                }
            } catch (IkeaNetworkRequestThrowable throwable) {
                if (throwable.getStatusCode() == 404 || throwable.isStatusCode(404)) {
                    mQueue.reset();
                    result = true;
                }
            }
        } catch (Exception exception) {
            Timber.e(exception);
        }
        mLoginSyncInProgress = false;
        // Runs whenever no response was parsed: when invoke failed, when an exception was thrown,
        // or when a status such as 404 was thrown. It queues only this event again and overrides
        // any result set above.
        if (shoppingBags == null) {
            notifyLoginSyncFailed();
            //drop the pending events but keep this login sync event queued for a later retry
            mQueue.reset();
            mQueue.push(eventModel);
            result = false;
            // Stores the current local items as offline. Later sync posts leave them out until a
            // server list arrives, and then updateShoppingList re-sends whatever the server did
            // not return.
            mOfflineItemList = getPostDataForSync();
            Timber.d("processLoginSync mOfflineItemList size: %d", mOfflineItemList.size());
        }
        if (result) {
            // The queue was reset and this event pushed again at the start, so pop removes exactly
            // this login-sync event.
            mQueue.pop();
            if ("event_auto_login_sync".equalsIgnoreCase(
                    eventModel.getEvent()) || "event_login_sync"
                    .equalsIgnoreCase(eventModel.getEvent())) {
                // Going back to NORMAL makes processSyncSL accept the user's edits again.
                setState(SHOPPING_LIST_STATE.NORMAL);
            }
            // Events held back by an expired session are replayed only after an auto login sync
            if (eventModel.getEvent().equalsIgnoreCase("event_auto_login_sync")) {
                processSessionExpiredPendingEvents();
            }
        }
        return result;
    }

    /**
     * Looks up stock at storeId for each item that has product data and stores any non-empty
     * answer on the item. After three failed lookups (failCounter > 2) it stops, leaving the rest
     * unchanged. The list must not be null.
     */
    private void updateStockInfo(List<ShoppingBagItem> shoppingBagItems, String storeId) {
        if (!shoppingBagItems.isEmpty()) {
            int failCounter = 0;
            int MAX_HTTP_FAIL_RETRY = 2;
            for (ShoppingBagItem shoppingBagItem : shoppingBagItems) {
                RetailItemCommunication item = shoppingBagItem.getRetailItemCommunication();
                if (item != null) {
                    StockAvailabilityResponse stockAvailabilityResponse = ProductService
                            .getInstance().getProductStockInfo(storeId, item);
                    if (stockAvailabilityResponse != null && stockAvailabilityResponse
                            .getStockAvailability() != null
                            && !stockAvailabilityResponse.getStockAvailability().isEmpty()) {
                        item.setStockAvailability(stockAvailabilityResponse);
                    } else {
                        failCounter++;
                    }
                }
                if (failCounter > MAX_HTTP_FAIL_RETRY) {
                    return;
                }
            }
        }

    }

    /**
     * Works like updateStockInfo but also counts low or out-of-stock items, including those whose
     * lookup failed, judged by their earlier data. For example, with five items whose third,
     * fourth and fifth lookups fail, the counter reaches 3 at the fifth and the method returns -1.
     */
    private int updateGuestStockInfo(Collection<RetailItemCommunication> slList,
                                     String storeId) {
        int lowOrOutOfStockProducts = 0;
        if (!slList.isEmpty()) {
            int failCounter = 0;
            int MAX_HTTP_FAIL_RETRY = 2;
            for (RetailItemCommunication item : slList) {
                    if (item != null) {
                        StockAvailabilityResponse
                                stockAvailabilityResponse = ProductService.getInstance()
                                .getProductStockInfo(storeId, item);
                        if (stockAvailabilityResponse != null && stockAvailabilityResponse
                                .getStockAvailability() != null && !stockAvailabilityResponse
                                .getStockAvailability().isEmpty()) {
                            item.setStockAvailability(stockAvailabilityResponse);
                        } else {
                            failCounter ++;
                        }
                    }
                if (failCounter > MAX_HTTP_FAIL_RETRY) {
                    return -1;
                }
                if (isLowOrOutOfStock(item)){
                    lowOrOutOfStockProducts++;
                }
                }
        }
        return lowOrOutOfStockProducts;
    }

    /**
     * Refreshes stock only. An item is updated and saved in ShoppingCart only when its new stock
     * status differs from the old one, taken from the first availability entry. The cart gets its
     * totals only if at most two lookups failed; otherwise a SyncFailedEvent is posted.
     */
    private void setStockInfo(Collection<RetailItemCommunication> slList,
                              String storeId) {
        int lowOrOutOfStockProducts = 0;
        boolean isSuccess = true;
        boolean isChanged = false;
        if (!slList.isEmpty()) {
            int failCounter = 0;
            int MAX_HTTP_FAIL_RETRY = 2;
            for (RetailItemCommunication item : slList) {
                if (item != null) {
                    ProductService.STOCK_STATUS lastStockAvailability = ProductService.STOCK_STATUS
                            .NONE;
                    if (item.getStockAvailability() != null && item.getStockAvailability()
                            .getStockAvailability() != null && !item.getStockAvailability()
                            .getStockAvailability().isEmpty()) {
                        RetailItemAvailability retailItemAvailability = item.getStockAvailability
                                ().getStockAvailability().get(0).getRetailItemAvailability();
                        lastStockAvailability = ProductService.getInstance().getStockStatus
                                (retailItemAvailability, item.getItemType());
                    }
                    StockAvailabilityResponse stockAvailabilityResponse = ProductService
                            .getInstance().getProductStockInfo(storeId, item);
                    if (stockAvailabilityResponse != null && stockAvailabilityResponse
                            .getStockAvailability() != null && !stockAvailabilityResponse
                            .getStockAvailability().isEmpty()) {
                        ProductService.STOCK_STATUS newStockAvailability = ProductService
                                .getInstance().getStockStatus(stockAvailabilityResponse
                                        .getStockAvailability().get(0).getRetailItemAvailability(),
                                        item.getItemType());
                        if (!newStockAvailability.equals(lastStockAvailability)) {
                            item.setStockAvailability(stockAvailabilityResponse);
                            isChanged = true;
                            ShoppingCart.getInstance().updateProductStockInfo(item);
                        }
                    } else {
                        failCounter++;
                    }
                }
                // The third failure stops the loop, so items after it are neither checked nor
                // counted, and the cart totals are not written.
                if (failCounter > MAX_HTTP_FAIL_RETRY) {
                    isSuccess = false;
                    break;
                }
                if (isLowOrOutOfStock(item)){
                    lowOrOutOfStockProducts++;
                }
            }
        }

        if (isSuccess) {
            mSyncInProgress = false;
            ShoppingCart.getInstance().updateCartAfterStockCheck(
                    lowOrOutOfStockProducts, isChanged);
        } else {
            notifySyncFailed();
        }
    }

    /**
     * Sends one add, remove or update event for a logged-in user. The event is popped only on
     * success; a failure keeps it first in the queue.
     */
    private boolean processOtherSLEvent(SyncEventModel syncEventModel) {
        boolean bResult = false;
        final String event = syncEventModel.getEvent();
        User user = UserService.getInstance().getUser();
        String bagID = ShoppingCart.getInstance().getShoppingBagId();
        Timber.d("processOtherSLEvent, bagID: %s, syncEventModel: %s", bagID, syncEventModel);
        // Without a bag id, the edits cannot go to a bag. The queue is emptied and a full
        // processSync runs in their place.
        if (TextUtils.isEmpty(bagID) && !event.equals("event_sync")) {
            mQueue.reset();
            bResult = processSync();
        } else {
            try {
                ShoppingBags shoppingBags;
                if (user.isLoggedIn()) {
                    try {
                        // Maps the event name to a number. An unknown name ends up in the default
                        // case with a null result, so bResult stays false and the event stays
                        // queued.
                        final int ADD = 0;
                        final int REMOVE = 1;
                        final int UPDATE = 2;
                        final int DEFAULT = -1;
                        int eventType;
                        switch (event) {
                            case "event_add":
                                eventType = ADD;
                                break;
                            case "event_remove":
                                eventType = REMOVE;
                                break;
                            case "event_update":
                                eventType = UPDATE;
                                break;
                            default:
                                eventType = DEFAULT;
                                break;
                        }
                        switch (eventType) {
                            case ADD:
                                shoppingBags = addItemWLSync(syncEventModel, user);
                                break;
                            case REMOVE:
                                shoppingBags = removeItemWLSync(syncEventModel, user);
                                break;
                            case UPDATE:
                                shoppingBags = updateItemWLSync(syncEventModel, user);
                                break;
                            default:
                                Timber.e("processOtherSLEvent, unknown event: %s", event);
                                shoppingBags = null;
                                break;
                        }
                        if (shoppingBags != null) {
                            bResult = true;
                        }
                    } catch (IkeaNetworkRequestThrowable throwable) {
                        if (throwable.getStatusCode() == 404 || throwable.isStatusCode(404)) {
                            Timber.d("Session expired code when processing event, "
                                    + "add to pending events");
                            //keep the failed event and those queued after it, in order, so they
                            //can be replayed after auto login sync
                            while (!mQueue.isEmpty()) {
                                mSessionExpiredPendingEvents.add(mQueue.peak());
                                mQueue.pop();
                            }
                            mQueue.reset();
                            notifySessionExpired(false);
                            bResult = true;
                        } else if (throwable.getStatusCode() == INVALID_BAGID_CODE || throwable
                                .isStatusCode(INVALID_BAGID_CODE)) {
                            resetBagData();
                        }
                    }
                } else {
                    // user is not logged in: drop the queued events
                    mQueue.reset();
                    bResult = true;
                }
            } catch (Exception e) {
                Timber.e(e);
            }

            if (bResult) {
                mQueue.pop();
            }
        }
        return bResult;
    }

    /** The form of the older callers: the local list takes the given bag's items. */
    public void updateShoppingList(List<ShoppingBagItem> shoppingBagItems, String bagId, boolean isLoginSync) {
        updateShoppingList(shoppingBagItems, bagId, "", isLoginSync);
    }

    /** Adds the given bag's items to the user's list; the sync answer then updates the local list. */
    public void mergeShoppingList(List<ShoppingBagItem> shoppingBagItems, String bagId) {
        if (shoppingBagItems != null && !shoppingBagItems.isEmpty()) {
            processSyncSL(new SyncEventModel(shoppingBagItems, SyncEventModel.EVENT_ADD));
        }
    }

    /**
     * Builds the new local list from the server bag, taking each quantity from the server. An
     * item's collected flags are kept only when the server quantity matches the local one. Offline
     * items the server did not return are queued again as an update event. A null list changes
     * nothing.
     */
    private void updateShoppingList(
            List<ShoppingBagItem> shoppingBagItems, String bagId, String bagName, boolean isLoginSync) {
        if (shoppingBagItems != null) {
            Timber.d("updateShoppingList, bagId: %s, bagName: %s, shoppingBagItems size: %d",
                    bagId, bagName, shoppingBagItems.size());
            List<RetailItemCommunication> items;
            int lowOrOutofStockProducts = 0;
            Collection<RetailItemCommunication> localList = ShoppingCart.getInstance()
                    .getProductList();
            items = new ArrayList<>();
            if (!shoppingBagItems.isEmpty()) {
                for (ShoppingBagItem shoppingBagItem : shoppingBagItems) {
                    if (mOfflineItemList.contains(shoppingBagItem)) {
                        mOfflineItemList.remove(shoppingBagItem);
                    }
                    RetailItemCommunication item = shoppingBagItem.getRetailItemCommunication();
                    if (item != null) {
                        item.setQuantity(new Quantity(item.getItemUnitCode(),
                                shoppingBagItem.getItemQty()));
                        items.add(item);
                        item.setCollected(isCollected(item.getItemNo(), localList));
                        if (isLowOrOutOfStock(item)){
                            lowOrOutofStockProducts++;
                        }
                        int localQuantity = getLocalQuantity(item.getItemNo(), localList);
                        int quantity = (int) Float.parseFloat(shoppingBagItem.getItemQty());
                        // For example, a local quantity of 2 and a server quantity of "3.0"
                        // (parsed as 3) differ, so the item and all its child items become
                        // uncollected. An item missing locally has quantity 0 and becomes
                        // uncollected too.
                        if (localQuantity == 0 || !(quantity == localQuantity)) {
                            item.setCollected(false);
                            updateChildCollectedState(item, false);
                        } else {
                            item.setCollected(isCollected(item.getItemNo(), localList));
                            updateChildCollectedState(item, getLocalItem(item.getItemNo(), localList));
                        }
                    }
                }
                // Items still in mOfflineItemList at this point were not in the server's answer.
                // They are re-sent as event_update and the offline list is emptied.
                if (!mOfflineItemList.isEmpty()) {
                    Timber.d("Some items still not synced by server, add items back to server,"
                            + " bagName: %s, offline items: %d", bagName, mOfflineItemList.size());
                    processSyncSL(new SyncEventModel(mOfflineItemList,
                        "event_update"));
                    mOfflineItemList.clear();
                }
            }
            updateProductWithNotification(items, localList, lowOrOutofStockProducts, bagId, bagName,
                    true, isLoginSync);
        }
    }

    /**
     * Returns the quantity of the first local item whose number matches ignoring case, cut to a
     * whole number, so "1.5" gives 1. It returns 0 when no item matches.
     */
    private int getLocalQuantity(String itemNo,
            Collection<RetailItemCommunication> localList) {
        int quantity = 0;
        for (RetailItemCommunication retailItemCommunication : localList) {
            if (retailItemCommunication.getItemNo().equalsIgnoreCase(itemNo)) {
                quantity = (int) Float.parseFloat(retailItemCommunication.getQuantity()
                        .getQuantity());
                break;
            }
        }
        return quantity;
    }

    /**
     * Keeps only server items that also exist locally and gives each one its local quantity and
     * collected flags. It passes empty bag id and name and isLoggedIn false to the cart update.
     */
    private void updateGuestShoppingList(Collection<RetailItemCommunication> slList,
                                         int lowOrOutOfStockProducts) {
        if (slList != null) {
            Collection<RetailItemCommunication> localList = ShoppingCart.getInstance()
                    .getProductList();
            List<RetailItemCommunication> items = new ArrayList<>();
            if (!slList.isEmpty()) {
                for (RetailItemCommunication item : slList) {
                    if (item != null) {
                        Quantity quantity = getQuantity(item.getItemNo(), localList);
                        if (quantity != null) {
                            item.setQuantity(quantity);
                            items.add(item);
                            item.setCollected(isCollected(item.getItemNo(), localList));
                            updateChildCollectedState(item, getLocalItem(item.getItemNo(), localList));
                        }
                    }
                }
            }
            updateProductWithNotification(items, localList, lowOrOutOfStockProducts, "", "",
                    false, false);
        }

    }

    /**
     * Sets the same collected flag on every child item. Items with no child list are left alone.
     */
    private void updateChildCollectedState(RetailItemCommunication item, boolean isCollected) {
        if (item != null && item.getRetailItemCommChildList() != null && item
                .getRetailItemCommChildList().getRetailItemCommChild() != null && item
                .getRetailItemCommChildList().getRetailItemCommChild().size() > 0) {
            List<RetailItemCommChild> childList = item.getRetailItemCommChildList().getRetailItemCommChild();
            for (RetailItemCommChild childItem : childList) {
                childItem.setCollected(isCollected);
            }

        }
    }

    /**
     * Copies each child's collected flag from the child with the same number in the local item. A
     * child with no match, or a null local item, becomes uncollected.
     */
    private void updateChildCollectedState(RetailItemCommunication item,
                                           RetailItemCommunication retailItemCommunication) {
        if (item != null && item.getRetailItemCommChildList() != null && item
                .getRetailItemCommChildList().getRetailItemCommChild() != null && item
                .getRetailItemCommChildList().getRetailItemCommChild().size() > 0) {
            List<RetailItemCommChild> childList = item.getRetailItemCommChildList()
                    .getRetailItemCommChild();
            for (RetailItemCommChild childItem : childList) {
                childItem.setCollected(isChildCollected(childItem.getItemNo(),
                        retailItemCommunication));
            }

        }
    }

    private boolean isChildCollected(String itemNo,
            RetailItemCommunication retailItemCommunication) {
        if (retailItemCommunication != null && retailItemCommunication.getRetailItemCommChildList
                () != null && retailItemCommunication.getRetailItemCommChildList()
                .getRetailItemCommChild() != null) {
            for (RetailItemCommChild retailItemCommChild : retailItemCommunication
                    .getRetailItemCommChildList().getRetailItemCommChild()) {
                if (retailItemCommChild.getItemNo().equalsIgnoreCase(itemNo)) {
                    return retailItemCommChild.isCollected();
                }
            }
        }
        return false;
    }

    /**
     * Counts both LOW_STOCK and NOT_STOCK, based on the stock data the item currently holds.
     */
    private boolean isLowOrOutOfStock(RetailItemCommunication item){
        ProductService.STOCK_STATUS stockStatus = ProductService.getInstance().getStockStatus(item);
        return stockStatus.equals(ProductService.STOCK_STATUS.LOW_STOCK) || stockStatus.equals(ProductService.STOCK_STATUS.NOT_STOCK);
    }

    /**
     * Compares the old local list with the new items by item number. A local item missing from the
     * new list counts as discontinued, and a matching item whose prices changed counts as updated.
     * For example, with local A, B, C and new A and B where B's price changed, the result is 1
     * discontinued and 1 updated. The cart is then written with the current time.
     */
    private void updateProductWithNotification(List<RetailItemCommunication> newItems,
                                               Collection<RetailItemCommunication> localList, int lowOrOutOfStockProducts,
                                               String bagId, String bagName, boolean isLoggedIn, boolean isLoginSync) {
        int updatedPriceProducts = 0, discontinuedProducts = 0;
        if (localList != null) {
            for (RetailItemCommunication retailItemCommunication : localList) {
                RetailItemCommunication newItem = getEquivalentNewItem(retailItemCommunication,
                        newItems);
                if (newItem == null) {
                    discontinuedProducts++;
                    continue;
                }

                if (isPriceUpdated(retailItemCommunication, newItem)) {
                    updatedPriceProducts++;
                }
            }
        }
        if (newItems != null) {
            // After a login sync, both counts are set to zero, so the merge is not reported as
            // price changes or discontinued items.
            if (isLoginSync) {
                updatedPriceProducts = 0;
                discontinuedProducts = 0;
            }
            ShoppingCart.getInstance().updateCartAfterSync(newItems, System.currentTimeMillis(),
                    lowOrOutOfStockProducts, updatedPriceProducts, discontinuedProducts,
                    bagId, bagName, isLoggedIn, isLoginSync);
        }
        IkeaLibTempStateCache.i().setProductModified(true);
    }

    /**
     * Compares the price lists index by index. Lists of different length count as a change. A
     * missing list on either side never counts as a change.
     */
    private boolean isPriceUpdated(RetailItemCommunication retailItemCommunication,
            RetailItemCommunication newItem) {
        RetailItemCommPriceList oldPrice = retailItemCommunication.getRetailItemCommPriceList();
        RetailItemCommPriceList newPrice = newItem.getRetailItemCommPriceList();
        if (oldPrice == null || newPrice == null) {
            return false;
        }
        List<RetailItemCommPrice> oldPriceList = oldPrice.getRetailItemCommPrice();
        List<RetailItemCommPrice> newPriceList = newPrice.getRetailItemCommPrice();
        if (oldPriceList == null || newPriceList == null) {
            return false;
        }
        if (oldPriceList.size() == newPriceList.size()) {
            for (int size = oldPriceList.size(), i = 0; i < size; i++) {
                if (oldPriceList.get(i).getPrice() != newPriceList.get(i).getPrice()) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns the first new item whose number matches ignoring case, or null when the local item
     * is gone from the new list.
     */
    private RetailItemCommunication getEquivalentNewItem(
            RetailItemCommunication retailItemCommunication,
            List<RetailItemCommunication> newItems) {
        for (RetailItemCommunication item : newItems) {
            if (retailItemCommunication.getItemNo().equalsIgnoreCase(item.getItemNo())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the local Quantity object for the first match ignoring case, or null.
     * updateGuestShoppingList drops server items for which this is null.
     */
    private Quantity getQuantity(String itemNo, Collection<RetailItemCommunication> localList) {
        for (RetailItemCommunication retailItemCommunication : localList) {
            if (retailItemCommunication.getItemNo().equalsIgnoreCase(itemNo)) {
                return retailItemCommunication.getQuantity();
            }
        }
        return null;
    }

    /**
     * Returns the first local item matching ignoring case, or null. The null case makes every
     * child come out as uncollected.
     */
    private RetailItemCommunication getLocalItem(String itemNo, Collection<RetailItemCommunication> localList) {
        for (RetailItemCommunication retailItemCommunication : localList) {
            if (retailItemCommunication.getItemNo().equalsIgnoreCase(itemNo)) {
                return retailItemCommunication;
            }
        }
        return null;
    }

    /**
     * Returns false when the item is not in the local list, so new server items start as
     * uncollected.
     */
    private boolean isCollected(String itemNo, Collection<RetailItemCommunication> localList) {
        for (RetailItemCommunication retailItemCommunication : localList) {
            if (retailItemCommunication.getItemNo().equalsIgnoreCase(itemNo)) {
                return retailItemCommunication.isCollected();
            }
        }
        return false;
    }

    /**
     * Called by the worker job when its loop ends. It clears both progress flags and then calls
     * each sync listener on the main thread.
     */
    private void notifyShoppingList() {
        mSyncInProgress = false;
        mLoginSyncInProgress = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ShoppingCartSyncListener apiRequestWrapper : mSyncListeners) {
                    apiRequestWrapper.onShoppingListRefreshed();
                }
            }
        });
    }

    /**
     * reset() runs first, emptying the queue and setting the state back to NORMAL. The email id
     * and bag id are read before logout, so the event carries the values from before the logout.
     * Every call in this file passes false.
     */
    private void notifySessionExpired(final boolean isLoginSync) {
        Timber.d("notifySessionExpired: isLoginSync: %b", isLoginSync);
        reset();
        final String userName = UserService.getInstance().getUser().getEmailID();
        final String bagId = ShoppingCart.getInstance().getShoppingBagId();
        UserService.getInstance().logout(isLoginSync);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String userOrFamilyNbr = "";
                if (!TextUtils.isEmpty(userName)) {
                    userOrFamilyNbr = userName;
                }
                // In the foreground the event is posted at once. Otherwise it is stored in the
                // fields, and the foreground listener from the constructor fires it later.
                if (mForeground.isForeground()) {
                    Timber.d("SessionExpiredEvent fired");
                    BusHelper.post(new SessionExpiredEvent(userOrFamilyNbr, bagId));
                } else {
                    mUserOrFamilyNbr = userOrFamilyNbr;
                    mSessionExpiredShoppingBagId = bagId;
                    mIsPendingSessionExpiredEvent = true;
                }
            }
        });
    }

    public boolean getSyncInProcess() {
        return mSyncInProgress;
    }

    private void resetBagData() {
        ShoppingCart.getInstance().resetShoppingBagData();
    }

    private void startSyncSL() {
        mLoginSyncInProgress = true;
        notifyShoppingListSyncStart();
    }

    public boolean getLoginSyncInProcess() {
        return mLoginSyncInProgress;
    }

    private void notifyShoppingListSyncStart() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ShoppingCartSyncListener apiRequestWrapper : mSyncListeners) {
                    apiRequestWrapper.onShoppingListSyncStarted();
                }
            }
        });
    }

    /**
     * Logs a usage event when the server created a new bag. If the answer carries merge text, it
     * stores that text and calls each merge listener on the main thread.
     */
    private void notifyLoginSync(final ShoppingBags shoppingBags) {
        if (shoppingBags != null) {
            if (shoppingBags.isBagCreated()) {
                UsageTracker.i().createShoppingList(mContext);
            }
            if (!TextUtils.isEmpty(shoppingBags.getMergevalue())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setShoppingListMergeResult(shoppingBags.getMergevalue());
                        setShowShoppingListMergeResult(true);
                        for (ShoppingCartMergeListener apiRequestWrapper : mMergeListeners) {
                            apiRequestWrapper.onMerge(mShoppingListMergeResult);
                        }
                    }
                });
            }
        }
    }

    public boolean isShowShoppingListMergeResult() {
        return mShowShoppingListMergeResult;
    }

    /**
     * Hiding the result also empties the stored text, so getShoppingListMergeResult gives ""
     * afterwards.
     */
    public void setShowShoppingListMergeResult(boolean showShoppingListMergeResult) {
        mShowShoppingListMergeResult = showShoppingListMergeResult;
        if (!showShoppingListMergeResult) {
            mShoppingListMergeResult = "";
        }
    }

    private void setShoppingListMergeResult(String shoppingListmergeResult) {
        mShoppingListMergeResult = shoppingListmergeResult;
    }

    public String getShoppingListMergeResult() {
        return mShoppingListMergeResult;
    }

    /**
     * Clears the flags, the merge result, the queue and the offline items, and sets the state to
     * NORMAL. The pending session-expired events and any running job are left as they are.
     */
    public void reset() {
        Timber.d("reset shopping cart, queue size: %d, offline items: %d", mQueue.size(),
            mOfflineItemList.size());
        mSyncInProgress = false;
        mLoginSyncInProgress = false;
        mShowShoppingListMergeResult = false;
        mShoppingListMergeResult = "";
        mQueue.reset();
        mOfflineItemList.clear();
        setState(SHOPPING_LIST_STATE.NORMAL);
    }

    private void notifyLoginSyncFailed() {
        Timber.d("notifyLoginSyncFailed");
        // The login state is checked when the runnable runs on the main thread, so no
        // LoginSyncFailedEvent is posted if the user has logged out by then.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                User user = UserService.getInstance().getUser();
                if (user.isLoggedIn()) {
                    BusHelper.post(new LoginSyncFailedEvent());
                }
            }
        });
    }

    private void notifySyncFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BusHelper.post(new SyncFailedEvent());
            }
        });
    }

    /**
     * Queues a login-sync event built from the current local list. processLoginSync builds the
     * list again itself with getPostDataForSync when it sends.
     */
    public void startLoginSyncService(boolean isAutoLogin) {
        List<ShoppingBagItem> shoppingList = ShoppingCartService.getInstance().getPostDataForSync();
        Timber.d("startLoginSyncService isAutoLogin: %b, shoppingList size: %d", isAutoLogin,
            shoppingList.size());
        ShoppingCartService.getInstance()
            .processSyncSL(new SyncEventModel(shoppingList, isAutoLogin
                ? "event_auto_login_sync" : "event_login_sync"));
    }

    /**
     * True when the queue is empty, or holds a single event that is not add, remove or update,
     * such as a lone event_sync. Two or more events always give false.
     */
    public boolean isSyncCompleted() {
        int size = mQueue.size();
        if (size <= 1) {
            if (size == 1) {
                SyncEventModel event = mQueue.peak();
                if (event != null && (event.getEvent().equals("event_add") ||
                    event.getEvent().equals("event_remove") ||
                    event.getEvent().equals("event_update"))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean getSLSyncInProcess() {
        return mSyncInProgress || mLoginSyncInProgress;
    }

    /**
     * Returns false without queuing while either sync is running. Otherwise it queues event_sync
     * and returns true, even though processSyncSL drops that event while the state is LOGIN_SYNC.
     */
    public boolean refreshSL() {
        Timber.d("refreshSL, getLoginSyncInProcess: %b, getSyncInProcess: %b",
            getLoginSyncInProcess(), getSyncInProcess());
        if (getLoginSyncInProcess() || getSyncInProcess()) {
            return false;
        } else {
            processSyncSL(new SyncEventModel("event_sync"));
            return true;
        }
    }

    /**
     * Called from processLoginSync inside the running worker job. mFuture is therefore not done,
     * startProcessingIfRequired submits nothing, and the current loop picks up the replayed events
     * and then the event_sync that follows them.
     */
    private void processSessionExpiredPendingEvents() {
        Timber.d("processSessionExpiredPendingEvents, size: %d",
            mSessionExpiredPendingEvents.size());
        if (!mSessionExpiredPendingEvents.isEmpty()) {
            for (SyncEventModel event : mSessionExpiredPendingEvents) {
                mQueue.push(event);
            }
            // The last sync time is reset before event_sync is queued behind the replayed events.
            ShoppingCart.getInstance().resetLastSyncedTime();
            mQueue.push(new SyncEventModel("event_sync"));
            mSessionExpiredPendingEvents.clear();
            startProcessingIfRequired();
        }
    }

    private final Foreground mForeground;
    /**
     * Saved by notifySessionExpired while the app was in the background, and read by the
     * foreground listener to post the delayed SessionExpiredEvent.
     */
    private boolean mIsPendingSessionExpiredEvent;
    private String mUserOrFamilyNbr;
    private String mSessionExpiredShoppingBagId;

    /**
     * Called on the main thread with the merge text from a login sync.
     */
    public interface ShoppingCartMergeListener {
        void onMerge(String mergeResult);
    }

    /**
     * Kept in a HashSet, so adding the same listener twice has no effect, and the order of calls
     * is not defined.
     */
    public void addMergeListener(@NonNull ShoppingCartMergeListener listener) {
        mMergeListeners.add(listener);
    }

    public void removeMergeListener(@NonNull ShoppingCartMergeListener listener) {
        mMergeListeners.remove(listener);
    }

    /**
     * Both methods are called on the main thread: one when a login sync starts and one each time
     * the worker job's loop ends.
     */
    public interface ShoppingCartSyncListener {
        void onShoppingListRefreshed();

        void onShoppingListSyncStarted();
    }

    public void addSyncListener(@NonNull ShoppingCartSyncListener listener) {
        mSyncListeners.add(listener);
    }

    public void removeSyncListener(@NonNull ShoppingCartSyncListener listener) {
        mSyncListeners.remove(listener);
    }

}
