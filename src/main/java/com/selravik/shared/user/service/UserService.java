/*
 * Keeps the current user for the older screens, persisted in the "userdata" folder through a
 * DataPersister and kept in step with com.selravik.kompis.base.user.service.UserService. Each save
 * here makes that service reread the folder, its public reloadIfInitialised rereads the folder
 * here, and its login start triggers this class's bag selection. Login and sign-up run on a
 * background executor against WLEngine and return a random request id at once. A result goes
 * straight to the callback, or is parked as a sticky response that a later attacheRequest or
 * attachSignUpRequest with the same id picks up. After a successful login the user is rebuilt from
 * the auth response and saved, then ShoppingBagsManager is asked for fresh bag data, and the first
 * data it reports goes to every ShoppingBagLoginListener; init must run before getInstance.
 */
package com.selravik.shared.user.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.baseNetwork.WLEngine;
import com.selravik.baseNetwork.network.WLRequest;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.bus.BusHelper;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.SignUpStickyRequest;
import com.selravik.shared.SignUpStickyResponse;
import com.selravik.shared.StickyRequest;
import com.selravik.shared.StickyResponse;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.cart.model.ShoppingBagRef;
import com.selravik.shared.cart.model.SyncEventModel;
import com.selravik.shared.managers.BaseManager;
import com.selravik.shared.network.RequestUtil;
import com.selravik.shared.shopping.ShoppingBagsManager;
import com.selravik.shared.shopping.service.ShoppingCartService;
import com.selravik.shared.user.event.LogoutDoneEvent;
import com.selravik.shared.user.model.AuthResponse;
import com.selravik.shared.user.model.CaptchaChallenge;
import com.selravik.shared.user.model.CaptchaResponse;
import com.selravik.shared.user.model.FamilyCard;
import com.selravik.shared.user.model.SignUpResponse;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.model.UserDetails;
import com.splunk.mint.Mint;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import timber.log.Timber;

/**
 * One instance per process, built by init from the application context so no activity is held by
 * the static field.
 */
public final class UserService {

    private static final String FOLDER_NAME = "userdata";
    private static final String DEFAULT_SHOPPING_LIST_NAME = "Shopping list";
    private static final String MINT_TRANSACTION_KEY = "Sign up";
    /**
     * Both caches evict before adding and only when the size exceeds 5, so a list peaks at six
     * entries: at six the oldest is dropped to five, then the new entry makes six again.
     */
    private static final int STICKY_REQUEST_CACHE_SIZE = 5;
    private static final int STICKY_RESPONSE_CACHE_SIZE = 5;
    /**
     * Login, sign-up, captcha and logoutAsync work runs here, off the calling thread.
     */
    private final ExecutorService mExecutorService = AppExecutors.highPrio();
    /**
     * Bound to the main looper; only logout(boolean) uses it, to post LogoutDoneEvent on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A set, so adding the same listener twice keeps one entry, and the order in which listeners
     * are told is not defined.
     */
    private final HashSet<ShoppingBagLoginListener> mShoppingBagLoginListeners = new HashSet<>();
    /**
     * A single reused callback: a second bag selection before data arrives overwrites the flags of
     * the first.
     */
    private final ShoppingBagsCallback mShoppingBagsCallback = new ShoppingBagsCallback();
    private final DataPersister<User> mDataPersister;
    /**
     * Null until loaded or created; getUser creates an empty user on demand, while logout and
     * logout(boolean) dereference it directly.
     */
    private User mUser;
    private static UserService sInstance;
    private static final String WL_CALL_FAIL = "WL call fail ";
    private static final String WL_CALL_SUCCESS = "WL call success ";

    /**
     * Request ids are random longs, so they carry no order and any value, including zero or
     * negatives, may occur.
     */
    private Random mRandomNo = new Random();

    /**
     * Parked login results whose original callback was no longer valid, and callbacks attached
     * later by id; the sign-up pair below works the same way for SignUpResponse.
     */
    private final List<StickyResponse> mResponseList = Collections.synchronizedList(new ArrayList<StickyResponse>());
    private final List<StickyRequest> mRequestList = Collections.synchronizedList(new ArrayList<StickyRequest>());
    private final List<SignUpStickyResponse> mSignUpResponseList = Collections.synchronizedList(new ArrayList<SignUpStickyResponse>());
    private final List<SignUpStickyRequest> mSignUpRequestList = Collections.synchronizedList(new ArrayList<SignUpStickyRequest>());

    private UserService(Context context) {
        mDataPersister = new DataPersister<User>(context, FOLDER_NAME, User.class) {
            @Override
            public void save(User user) throws IOException {
                // Every save through this persister, including those in logout, saveUser and
                // saveLocalIkeaFamilyNumber, then makes the newer service reread the folder.
                super.save(user);
                // The newer com.selravik.kompis.base.user.service.UserService keeps the same folder.
                com.selravik.kompis.base.user.service.UserService.reloadIfInitialised();
            }
        };
        // A failed load is only logged, leaving mUser null; getUser then creates an empty user.
        try {
            List<User> userList = mDataPersister.load();
            if (userList != null && !userList.isEmpty()) {
                // Only the first stored user is used; any further entries are ignored.
                mUser = userList.get(0);
            }
        } catch (Exception exc) {
            Timber.e(exc, "Unable to load stored object");
        }
    }

    /**
     * Synchronized so two threads can neither create two instances nor register the login listener
     * twice.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            // mLoginStateListener is a field initialised during construction, so it is already
            // non-null when registered with the newer service.
            sInstance = new UserService(context.getApplicationContext());
            // The app logs in through the newer UserService: its login starts this one's bag selection.
            com.selravik.kompis.base.user.service.UserService.getInstance().addLoginListener(sInstance.mLoginStateListener);
        }
    }

    /**
     * Turns the newer service's login start into this class's bag selection; both logout callbacks
     * are empty.
     */
    private final com.selravik.kompis.base.user.service.UserService.UserLoginStateListener mLoginStateListener =
            new com.selravik.kompis.base.user.service.UserService.UserLoginStateListener() {
        @Override
        public void onLoginStarted(boolean isAutoLogin, String oldBagId) {
            ShoppingCartService.getInstance().setState(ShoppingCartService.SHOPPING_LIST_STATE.LOGIN_SYNC);
            // An empty bag id means no bag came from a catalogue link, unlike handleUserLogin,
            // which may pass the link's last path segment.
            startBagSelection("", isAutoLogin, oldBagId);
        }

        // The newer service's save of the logged-out user already reached this one (reloadIfInitialised).
        @Override
        public void onLogout() {
        }

        // Empty too: this overload needs no extra work here.
        @Override
        public void onLogout(boolean isLoginSync) {
        }
    };

    /**
     * The accessor of the older callers: initialises on first use with the given context.
     */
    public static UserService i(Context context) {
        // Cheap after the first call: init only takes the lock and finds the instance set.
        init(context);
        return sInstance;
    }

    /**
     * Reads the user again after com.selravik.kompis.base.user.service.UserService wrote the same
     * folder.
     */
    public static void reloadIfInitialised() {
        UserService service = sInstance;
        if (service != null) {
            // Runs on the caller's thread and replaces mUser with the first stored user, or null
            // when none is stored, so in-memory changes not yet saved are lost.
            List<User> userList = service.mDataPersister.load();
            service.mUser = userList.isEmpty() ? null : userList.get(0);
        }
    }

    public static UserService getInstance() {
        // Fails rather than creating the instance, since no Context is available here.
        if (sInstance == null) {
            throw new IllegalStateException("UserService is not initialised, " +
                    "this should be done in your Application class");
        }
        return sInstance;
    }

    /**
     * Handles a login result the original callback could not take: a request attached later under
     * the same id gets it if its callback is valid; otherwise that stale request is dropped and
     * the result is cached for a future attacheRequest.
     */
    private void saveResponse(StickyResponse stickyResponse){
        StickyRequest stickyRequest = getPendingRequest(stickyResponse.getRequestID());
        if (stickyRequest != null && stickyRequest.getCallback().isValid()) {
            stickyRequest.getCallback().callbackDone(stickyResponse.getResult(), stickyResponse.getException());
        } else {
            // remove it from the request list
            if (stickyRequest != null) {
                mRequestList.remove(stickyRequest);
            }

            // Example: with six cached responses the oldest is removed, leaving five, and the add
            // makes six.
            if(mResponseList != null && mResponseList.size() > STICKY_RESPONSE_CACHE_SIZE){
                mResponseList.remove(0);
            }
            assert mResponseList != null;
            mResponseList.add(stickyResponse);
        }
    }

    /**
     * The sign-up counterpart of saveResponse, with the same delivery, dropping and six-entry cap.
     */
    private void saveSignUpResponse(SignUpStickyResponse stickyResponse) {
        SignUpStickyRequest stickyRequest = getSignUpPendingRequest(stickyResponse.getRequestID());
        if (stickyRequest != null && stickyRequest.getCallback().isValid()) {
            stickyRequest.getCallback().callbackDone(stickyResponse.getResult(), stickyResponse.getException());
        } else {
            if (stickyRequest != null) {
                mSignUpRequestList.remove(stickyRequest);
            }

            if (mSignUpResponseList.size() > STICKY_RESPONSE_CACHE_SIZE) {
                mSignUpResponseList.remove(0);
            }
            mSignUpResponseList.add(stickyResponse);
        }
    }

    /**
     * Lets a caller holding an id from loginAsyncWL reattach a fresh callback: a cached result is
     * delivered at once and removed, otherwise the callback waits in mRequestList until
     * saveResponse finds it by id.
     */
    public void attacheRequest(long requestID, ServiceCallback<AuthResponse> callback){
        StickyResponse stickyResponse = getResponse(requestID);
        if(stickyResponse != null){
            callback.callbackDone(stickyResponse.getResult(), stickyResponse.getException());
            mResponseList.remove(stickyResponse);
        } else {
            saveRequest(requestID, callback);
        }
    }

    /**
     * Same as attacheRequest for ids returned by signupAsyncWL.
     */
    public void attachSignUpRequest(long requestID, ServiceCallback<SignUpResponse> callback) {
        SignUpStickyResponse stickyResponse = getSignUpResponse(requestID);
        if (stickyResponse != null) {
            callback.callbackDone(stickyResponse.getResult(), stickyResponse.getException());
            mSignUpResponseList.remove(stickyResponse);
        } else {
            saveSignUpRequest(requestID, callback);
        }
    }

    /**
     * Evicts the oldest entry once over five, then replaces any entry with the same id, so the
     * newest callback for an id wins.
     */
    private void saveSignUpRequest(long requestID, ServiceCallback<SignUpResponse> callback) {
        if (mSignUpRequestList.size() > STICKY_REQUEST_CACHE_SIZE) {
            mSignUpRequestList.remove(0);
        }

        int index = -1;
        for(SignUpStickyRequest req : mSignUpRequestList){
            if(req.getRequestID() == requestID){
                index = mSignUpRequestList.indexOf(req);
                break;
            }
        }

        // Dropping the older entry keeps one request per id, so getSignUpPendingRequest cannot
        // return a superseded callback.
        if(index != -1){
            mSignUpRequestList.remove(index);
        }
        mSignUpRequestList.add(new SignUpStickyRequest(requestID, callback));
    }

    /**
     * Same cap and same-id replacement as saveSignUpRequest, for login callbacks.
     */
    private void saveRequest(long requestID, ServiceCallback<AuthResponse> callback){
        if(mRequestList != null && mRequestList.size() > STICKY_REQUEST_CACHE_SIZE){
            mRequestList.remove(0);
        }

        int index = -1;
        assert mRequestList != null;
        for(StickyRequest req : mRequestList){
            if(req.getRequestID() == requestID){
                index = mRequestList.indexOf(req);
                break;
            }
        }

        if(index != -1){
            mRequestList.remove(index);
        }
        mRequestList.add(new StickyRequest(requestID, callback));
    }

    private StickyRequest getPendingRequest(long requestID) {
        if(mRequestList == null || mRequestList.size() <= 0){
            return null;
        }
        // Iteration is done under the list's own lock, because the synchronized wrapper does not
        // lock its iterators.
        synchronized (mRequestList) {
            for(StickyRequest request : mRequestList){
                if(request.getRequestID() == requestID){
                    return request;
                }
            }
        }
        return null;
    }

    private SignUpStickyRequest getSignUpPendingRequest(long requestID) {
        if (mSignUpRequestList.size() <= 0) {
            return null;
        }
        for (SignUpStickyRequest request : mSignUpRequestList) {
            if (request.getRequestID() == requestID) {
                return request;
            }
        }
        return null;
    }

    private SignUpStickyResponse getSignUpResponse(long requestID) {
        if (mSignUpResponseList.size() <= 0) {
            return null;
        }
        for (SignUpStickyResponse response : mSignUpResponseList) {
            if (response.getRequestID() == requestID) {
                return response;
            }
        }
        return null;
    }

    private StickyResponse getResponse(long requestID) {
        if(mResponseList == null || mResponseList.size() <= 0){
            return null;
        }
        for(StickyResponse response : mResponseList){
            if(response.getRequestID() == requestID){
                return response;
            }
        }
        return null;
    }

    /**
     * Returns the request id before any work starts; the request is built and invoked on the
     * executor, and every outcome either reaches the callback when isValid is true or is parked
     * through saveResponse under that id.
     */
    public long loginAsyncWL(final String userID, final String pwd, final ServiceCallback<AuthResponse> callback) {
        final long requestID = getNextRequestID();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WLRequest wlRequest = RequestUtil.getLoginRequestWL(userID, pwd);
                    WLEngine.GenericInvokeRequestWlResponseListener<AuthResponse> listener =
                            new WLEngine.GenericInvokeRequestWlResponseListener<AuthResponse>(callback, AuthResponse.class) {
                                @Override
                                public void onSuccess(WLResponse wlResponse) {
                                    Timber.d(WL_CALL_SUCCESS);
                                    try {
                                        // A parse failure falls to the catch below and is
                                        // delivered or parked as an error instead of a result.
                                        AuthResponse authResponse = super.parseResponse(wlResponse);
                                        if (callback.isValid()) {
                                            callback.callbackDone(authResponse, null);
                                        } else {
                                            saveResponse(new StickyResponse(requestID, authResponse, null));
                                        }
                                    } catch (Exception exc) {
                                        Timber.e(exc, "Saving data after login failed");
                                        if (callback.isValid()) {
                                            callback.callbackDone(null, exc);
                                        } else {
                                            saveResponse(new StickyResponse(requestID, null, exc));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(WLFailResponse wlFailResponse) {
                                    Timber.d(WL_CALL_FAIL);
                                    // A valid callback leaves failure reporting to the base
                                    // listener; an invalid one parks a generic WlException,
                                    // dropping the failure details.
                                    if (callback.isValid()) {
                                        super.onFailure(wlFailResponse);
                                    } else {
                                        saveResponse(new StickyResponse(requestID, null, new WLEngine.WlException()));
                                    }
                                }
                            };

                    // A false return means the request was not submitted and no listener method
                    // will fire, so the failure is reported here.
                    if (!WLEngine.getInstance().invoke(wlRequest, listener)) {
                        if (callback.isValid()) {
                            callback.callbackDone(null, new WLEngine.WlException());
                        } else {
                            saveResponse(new StickyResponse(requestID, null, new WLEngine.WlException()));
                        }
                    }
                } catch (Exception exc) {
                    Timber.e(exc, "Login api failed");
                    if (callback.isValid()) {
                        callback.callbackDone(null, exc);
                    } else {
                        saveResponse(new StickyResponse(requestID, null, exc));
                    }
                }
            }
        });
        return requestID;
    }

    private long getNextRequestID() {
        // Recreates the generator if the field is null, so an id can always be produced.
        if (mRandomNo == null) {
            mRandomNo = new Random();
        }
        return mRandomNo.nextLong();
    }

    /**
     * Clears stored data, keeps the user object with its auth data reset and saves it, resets both
     * carts, sends a clear-sync event, logs the newer service out, then posts LogoutDoneEvent on
     * the calling thread. mUser must be non-null here.
     */
    public void logout() {
        mDataPersister.reset();
        mUser.resetAuthData();
        try {
            mDataPersister.save(mUser);
        } catch (IOException exc) {
            Timber.e(exc, "Unable to save user during logout");
        }

        ShoppingCart.getInstance().reset();
        ShoppingCartService.getInstance().reset();

        // Sent after both carts are reset, so the clear sync starts from empty carts.
        ShoppingCartService.getInstance().processSyncSL(new SyncEventModel("event_clear"));
        // The newer service's log out reaches the carts its log in reaches (product details', the providers').
        com.selravik.kompis.base.user.service.UserService.getInstance().logout();
        // Posted on the calling thread: the executor thread when reached through logoutAsync,
        // unlike logout(boolean), which posts through the main handler.
        BusHelper.post(new LogoutDoneEvent());
    }

    /**
     * The older screens' log out: logs out off the calling thread and reports true when done.
     */
    public void logoutAsync(final ServiceCallback<Boolean> callback) {
        // The callback receives true on the executor thread, after logout has returned.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                logout();
                callback.callbackDone(true, null);
            }
        });
    }

    /**
     * A lighter logout: it clears stored data and auth and saves the user like logout, but resets
     * ShoppingCart only outside a login sync. It touches neither ShoppingCartService nor the newer
     * service and posts LogoutDoneEvent on the main thread.
     */
    public void logout(final boolean isLoginSync) {
        Timber.d("logout, isLoginSync: %b", isLoginSync);
        mDataPersister.reset();
        mUser.resetAuthData();
        try {
            mDataPersister.save(mUser);
        } catch (IOException exc) {
            Timber.e(exc, "Unable to save user during logout, isLoginSync: %b", isLoginSync);
        }

        // During a login sync the cart's contents are kept for the sync that follows.
        if (!isLoginSync) {
            ShoppingCart.getInstance().reset();
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BusHelper.post(new LogoutDoneEvent());
            }
        });
    }

    /**
     * Stores the local family number on the current user, creating one if none exists; a write
     * failure is only logged and the in-memory value stays set.
     */
    public void saveLocalIkeaFamilyNumber(String ikeaFamilyLocal) {
        try {
            if (this.mUser == null) {
                mUser = new User();
            }
            mUser.setLocalIkeaFamilyNumber(ikeaFamilyLocal);
            mDataPersister.reset();
            mDataPersister.save(mUser);
        } catch (IOException exc) {
            Timber.w(exc, "Exception saving family number");
        }
    }

    @NonNull
    public User getUser() {
        // Never returns null, but a user created here is not persisted until a later save.
        if (mUser == null) {
            mUser = new User();
        }
        return mUser;
    }

    /**
     * mUser is replaced before the write, so after an IOException memory holds the new user while
     * the folder may not.
     */
    public void saveUser(User user) throws IOException {
        mUser = user;
        mDataPersister.reset();
        mDataPersister.save(mUser);
    }

    /**
     * Does nothing unless authentication succeeded; otherwise it builds a fresh user from the
     * response, saves it and starts bag selection.
     */
    public void handleUserLogin(AuthResponse result,
                                @Nullable Uri launchedFromCatalogueURI,
                                String loginID,
                                boolean isAutoLogin,
                                @Nullable String previouslySelectedShoppingBagId) {
        Timber.d("handleUserLogin, isAuthSuccessful: %b, isAutoLogin: %b, previous bagId: %s", result.isAuthSuccessful(), isAutoLogin, previouslySelectedShoppingBagId);

        if (result.isAuthSuccessful()) {
            // Sets the cart state to LOGIN_SYNC before the new user is saved and bags are fetched,
            // as onLoginStarted does.
            ShoppingCartService.getInstance().setState(ShoppingCartService.SHOPPING_LIST_STATE.LOGIN_SYNC);
            User user = new User();
            if(result.getProfile() != null){
                user.setSessionContext(result.getProfile().getSessionContext());
            }

            if(result.getProfile() != null && result.getProfile().getCustomer() != null){
                user.setCustomer(result.getProfile().getCustomer());
            }
            user.setEmailID(loginID);
            // The session key is taken from the response cookies.
            user.setSessionKey(result.getResponseHeaders().getCookies());

            // The family card is stored only when a config is loaded and isMemberFull is true,
            // while the family-account flag below is set regardless of config.
            if(AppConfigManager.getInstance().hasConfig() && AppConfigManager.getInstance().isMemberFull()){
                user.setFamilyCard(result.getFamilyCard());
            }

            // A user with a loyalty card id is a family account
            FamilyCard mFamilyCard = result.getFamilyCard();
            if ((mFamilyCard != null) && (mFamilyCard.getCustomerLoyaltyCardList() != null)
                    && (mFamilyCard.getCustomerLoyaltyCardList().getLoyaltyCardList() != null)
                    && (mFamilyCard.getCustomerLoyaltyCardList().getLoyaltyCardList().getLoyaltyCardEntry() != null)
                    && (mFamilyCard.getCustomerLoyaltyCardList().getLoyaltyCardList().getLoyaltyCardEntry().size() > 0)) {
                // Only the first entry is examined; later entries never make the user a family
                // account.
                String loyaltyCardId = mFamilyCard.getCustomerLoyaltyCardList().getLoyaltyCardList().getLoyaltyCardEntry().get(0).getLoyaltyCardId();
                if (!TextUtils.isEmpty(loyaltyCardId)) {
                    user.setFamilyAccount(true);
                }
            }

            // carry the locally stored IKEA Family number over to the new user
            if (!TextUtils.isEmpty(getUser().getLocalIkeaFamilyNumber())) {
                user.setLocalIkeaFamilyNumber(getUser().getLocalIkeaFamilyNumber());
            }

            try {
                // A failed write is only logged: mUser is already the new user, and bag selection
                // still runs.
                saveUser(user);
            } catch (IOException exc) {
                Timber.e(exc, "Saving user data during login failed");
            }
            String bagID = "";
            // Example: a URI whose path ends in /bags/abc123 gives bagID "abc123"; without a URI
            // or path segment it stays empty.
            if (launchedFromCatalogueURI != null && launchedFromCatalogueURI.getLastPathSegment() != null) {
                bagID = launchedFromCatalogueURI.getLastPathSegment();
            }
            startBagSelection(bagID, isAutoLogin, previouslySelectedShoppingBagId);
        }
    }

    /**
     * Saves the chosen bag id under the default list name and invalidates the manager's data so
     * fresh bags are loaded. The flags are set before registering, so they are in place when data
     * arrives.
     */
    private void startBagSelection(String bagID, boolean isAutoLogin, @Nullable String previouslySelectedShoppingBagId) {
        ShoppingCart.getInstance().saveSelectedShoppingBagData(bagID, DEFAULT_SHOPPING_LIST_NAME);
        ShoppingBagsManager.getInstance().invalidateCurrentData();
        mShoppingBagsCallback.setIsAutoLogin(isAutoLogin, previouslySelectedShoppingBagId);
        ShoppingBagsManager.getInstance().registerCallback(mShoppingBagsCallback);
    }

    /**
     * The callback may be null, and every use of it is guarded; a null language code returns
     * before any request is made.
     */
    public void getCaptcha(@Nullable final ServiceCallback<CaptchaChallenge> callback) {
        final String languageCode = AppConfigManager.getInstance().getLanguageCode();
        final String retailCode = AppConfigManager.getInstance().getRetailCode();
        if ((languageCode == null) || ((retailCode == null) && (callback != null))) {
            if (callback != null) {
                callback.callbackDone(null, new IllegalArgumentException("Language and/ or countryCode was null"));
            }
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WLRequest wlRequest = RequestUtil.getCaptchaRequestWL(languageCode, retailCode);
                    WLEngine.GenericInvokeRequestWlResponseListener<CaptchaChallenge> listener =
                            new WLEngine.GenericInvokeRequestWlResponseListener<CaptchaChallenge>(callback, CaptchaChallenge.class) {
                                @Override
                                public void onSuccess(@NonNull WLResponse wlResponse) {
                                    Timber.d("%s %s", WL_CALL_SUCCESS, wlResponse.toString());
                                    try {
                                        CaptchaChallenge captchaChallenge = super.parseResponse(wlResponse);
                                        if (callback != null) {
                                            callback.callbackDone(captchaChallenge, null);
                                        }
                                    } catch (Exception exc) {
                                        Timber.e(exc);
                                        if (callback != null) {
                                            callback.callbackDone(null, exc);
                                        }
                                    }
                                }
                            };

                    // When the request is not submitted, no listener method runs, so a WlException
                    // is reported directly.
                    boolean requestSubmitted = WLEngine.getInstance().invoke(wlRequest, listener);
                    if (!requestSubmitted && callback != null) {
                        callback.callbackDone(null, new WLEngine.WlException());
                    }
                } catch (Exception exc) {
                    Timber.e(exc);
                    if (callback != null) {
                        callback.callbackDone(null, exc);
                    }
                }
            }
        });
    }

    /**
     * Returns the request id at once; each outcome handled here goes to the non-null callback and
     * is also passed to saveSignUpResponse, so a callback attached by id gets it or it is cached.
     */
    public long signupAsyncWL(final UserDetails userDetails,
                              @Nullable final CaptchaResponse captchaResponse,
                              @NonNull final ServiceCallback<SignUpResponse> callback,
                              @Nullable final String languageCode,
                              final String retailCode) {
        final long requestID = getNextRequestID();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                final boolean requestSubmitted;
                try {
                    // One Mint transaction per attempt: it is stopped after a successful parse and
                    // cancelled on the failure paths.
                    Mint.transactionStart(MINT_TRANSACTION_KEY);
                    final WLRequest wlRequest = RequestUtil.getSignUpRequestWL(userDetails, captchaResponse, languageCode, retailCode);
                    final WLEngine.GenericInvokeRequestWlResponseListener<SignUpResponse> listener =
                            new WLEngine.GenericInvokeRequestWlResponseListener<SignUpResponse>(callback, SignUpResponse.class) {
                                @Override
                                public void onSuccess(@Nullable WLResponse wlResponse) {
                                    Timber.d("%s", WL_CALL_SUCCESS);
                                    try {
                                        SignUpResponse signupResponse = super.parseResponse(wlResponse);
                                        callback.callbackDone(signupResponse, null);
                                        // Offered after direct delivery: a valid attached request
                                        // under this id receives the result as well, otherwise it
                                        // is cached.
                                        saveSignUpResponse(new SignUpStickyResponse(requestID, signupResponse, null));
                                        Mint.transactionStop(MINT_TRANSACTION_KEY);
                                    } catch (Exception exc) {
                                        callback.callbackDone(null, exc);
                                        saveSignUpResponse(new SignUpStickyResponse(requestID, null, exc));
                                        Mint.transactionCancel(MINT_TRANSACTION_KEY, String.format("OnSuccess failed: %s", exc.getMessage()));
                                    }
                                }

                                @Override
                                public void onFailure(WLFailResponse wlFailResponse) {
                                    // Failures reported here go through the base listener only and
                                    // are not cached as sticky responses.
                                    super.onFailure(wlFailResponse);
                                    Mint.transactionCancel(MINT_TRANSACTION_KEY, wlFailResponse.toString());
                                }
                            };

                    requestSubmitted = WLEngine.getInstance().invoke(wlRequest, listener);
                    if (!requestSubmitted) {
                        callback.callbackDone(null, new WLEngine.WlException());
                        saveSignUpResponse(new SignUpStickyResponse(requestID, null, new WLEngine.WlException()));
                    }
                } catch (UnsupportedEncodingException exc) {
                    Timber.e(exc, "URL encode sign up data failed.");
                    Mint.transactionCancel(MINT_TRANSACTION_KEY, "Encoding fail");
                } catch (Exception exc) {
                    Mint.transactionCancel(MINT_TRANSACTION_KEY, String.format("General exception: %s", exc.getMessage()));
                    Timber.e(exc, "Sign up failed.");
                    callback.callbackDone(null, exc);
                    saveSignUpResponse(new SignUpStickyResponse(requestID, null, exc));
                }
            }
        });
        return requestID;
    }

    /**
     * Listeners are told through ShoppingBagsCallback once bag data arrives after a login.
     */
    public void addLoginListener(@NonNull ShoppingBagLoginListener listener) {
        mShoppingBagLoginListeners.add(listener);
    }

    public void removeLoginListener(@NonNull ShoppingBagLoginListener listener) {
        mShoppingBagLoginListeners.remove(listener);
    }

    public interface ShoppingBagLoginListener {
        void onLogin(@NonNull List<ShoppingBagRef> data, boolean isAutoLogin, @Nullable String shoppingBagId);
    }

    /**
     * A one-shot callback per registration: the first data change after startBagSelection ends it.
     */
    private class ShoppingBagsCallback implements BaseManager.ManagerCallback<ShoppingBagRef> {

        private boolean mIsAutoLogin;
        private String mShoppingBagId;

        void setIsAutoLogin(boolean isAutoLogin, String shoppingBagId) {
            mIsAutoLogin = isAutoLogin;
            mShoppingBagId = shoppingBagId;
        }

        @Override
        public void onDataChanged(@NonNull List<ShoppingBagRef> data) {
            // Unregisters first, so later bag updates do not repeat the login notification.
            ShoppingBagsManager.getInstance().unregisterCallback(mShoppingBagsCallback);
            // Each listener gets the same list together with the auto-login flag and previous bag
            // id stored by setIsAutoLogin.
            for (ShoppingBagLoginListener listener : mShoppingBagLoginListeners) {
                listener.onLogin(data, mIsAutoLogin, mShoppingBagId);
            }
        }
    }
}
