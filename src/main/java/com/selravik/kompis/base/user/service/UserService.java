/*
 * Holds the app's single persisted User and a shared way to pass asynchronous login and sign-up
 * results to callbacks that may detach and reattach. init must store the application context
 * before getInstance first builds the UserAwsService subclass, whose constructor loads the first
 * saved User. Each async call returns an ID. A result whose callback is gone is kept as a sticky
 * response until attachRequest or attachSignUpRequest claims it. A caller that attaches first
 * leaves a sticky request for saveResponse to serve. Login-state and family-card listeners are
 * notified by posting to the main looper, after the user has been saved.
 */
package com.selravik.kompis.base.user.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.SignUpStickyRequest;
import com.selravik.kompis.base.SignUpStickyResponse;
import com.selravik.kompis.base.StickyRequest;
import com.selravik.kompis.base.StickyResponse;
import com.selravik.kompis.base.user.model.AuthResponse;
import com.selravik.kompis.base.user.model.CaptchaChallenge;
import com.selravik.kompis.base.user.model.CaptchaResponse;
import com.selravik.kompis.base.user.model.FamilyCard;
import com.selravik.kompis.base.user.model.Profile;
import com.selravik.kompis.base.user.model.ResponseHeaders;
import com.selravik.kompis.base.user.model.SignUpResponse;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.model.UserDetails;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.base.util.ServiceCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import timber.log.Timber;

/**
 * Base class holding the shared cache and persistence logic. Subclasses supply the network calls
 * and report results through saveResponse and saveSignUpResponse.
 */
public abstract class UserService {

    /**
     * Static, so the listeners are shared across instances. Being a HashSet, adding the same
     * listener twice registers it only once.
     */
    private static final HashSet<UserLoginStateListener> LOGIN_STATE_LISTENERS =
            new HashSet<>();
    private static final String FOLDER_NAME = "userdata";
    /**
     * Eviction runs before each add only when the size exceeds this value. At six entries the
     * oldest is dropped, so a list tops out at six.
     */
    private static final int STICKY_REQUEST_CACHE_SIZE = 5;
    private static final int STICKY_RESPONSE_CACHE_SIZE = 5;
    private static Context sApplicationContext;

    private static UserService sInstance;

    private final HashSet<User.LocalFamilyCardChanged>
            mLocalFamilyCardChangedListeners =
            new HashSet<>();

    /**
     * Bound to the main looper, so every listener callback posted through it runs on the UI
     * thread, in the order it was posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final DataPersister<User> mDataPersister;
    /**
     * Four lists, separate for login and sign-up: sticky responses wait for a caller to attach,
     * and sticky requests wait for a result. Each is wrapped with Collections.synchronizedList, so
     * single add, remove and size calls are synchronized on the list.
     */
    private final List<StickyResponse> mResponseList = Collections.synchronizedList(new ArrayList<StickyResponse>());
    private final List<StickyRequest> mRequestList = Collections.synchronizedList(new ArrayList<StickyRequest>());
    private final List<SignUpStickyResponse> mSignUpResponseList = Collections.synchronizedList(new ArrayList<SignUpStickyResponse>());
    private final List<SignUpStickyRequest> mSignUpRequestList = Collections.synchronizedList(new ArrayList<SignUpStickyRequest>());

    private User mUser;
    /**
     * Results are keyed by random long IDs rather than a counter.
     */
    private Random mRandomNo = new Random();

    /**
     * Throws unless init has run. getInstance calls this constructor lazily, so init must come
     * first.
     */
    protected UserService() {
        if(sApplicationContext == null) {
            throw new IllegalStateException("UserService is not initialised, this should be done in your Application class");
        }
        // Every save through this persister also makes the other service reload the shared
        // userdata folder.
        mDataPersister = new DataPersister<User>(sApplicationContext, FOLDER_NAME, User.class) {
            @Override
            public void save(User user) throws IOException {
                super.save(user);
                // The older screens' com.selravik.shared.user.service.UserService keeps the same folder.
                com.selravik.shared.user.service.UserService.reloadIfInitialised();
            }
        };
        // Only the first saved User is used. With nothing saved, mUser stays null until getUser or
        // another method creates one.
        List<User> list = mDataPersister.load();
        if(!list.isEmpty()) {
            mUser = list.get(0);
        }

    }

    /**
     * Stores the application context rather than the one passed in, so the service does not keep
     * an Activity alive.
     */
    public static synchronized void init(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    public static synchronized UserService getInstance() {
        if(sInstance == null) {
            sInstance = new UserAwsService();
        }
        return sInstance;
    }

    /**
     * Reads the user again after com.selravik.shared.user.service.UserService wrote the same folder.
     */
    public static void reloadIfInitialised() {
        // Reads sInstance once. If the service was never created there is nothing cached to
        // refresh, so nothing is loaded. This method only loads and never saves.
        UserService service = sInstance;
        if (service != null) {
            List<User> list = service.mDataPersister.load();
            service.mUser = list.isEmpty() ? null : list.get(0);
        }
    }

    public interface UserLoginStateListener {
        void onLoginStarted(boolean isAutoLogin, String oldBagId);
        void onLogout();

        void onLogout(boolean isLoginSync);
    }

    public abstract long loginAsync(String username, String password, ServiceCallback<AuthResponse> callback);
    public abstract long signupAsync(
        UserDetails details,
        CaptchaResponse captchaResponse,
        ServiceCallback<SignUpResponse> signUpCallback,
        String languageCode, String countryCode
    );
    @Deprecated
    public abstract void getCaptcha(ServiceCallback<CaptchaChallenge> callback);

    /**
     * If a caller attached under this ID and its callback is still valid, the result goes straight
     * to it and the request entry stays in the list. Otherwise any stale request is dropped and
     * the result is cached for a later attachRequest.
     */
    protected void saveResponse(StickyResponse response) {
        StickyRequest request = getPendingRequest(response.getRequestID());
        if(request != null && request.getCallback().isValid()) {
            request.getCallback().callbackDone(response.getResult(), response.getException());
        } else {
            if(request != null) {
                mRequestList.remove(request);
            }
            if (mResponseList != null && mResponseList.size() > STICKY_RESPONSE_CACHE_SIZE) {
                mResponseList.remove(0);
            }
            mResponseList.add(response);
        }
    }

    /**
     * Same routing as saveResponse, but over the sign-up request and response lists.
     */
    protected void saveSignUpResponse(SignUpStickyResponse response) {
        SignUpStickyRequest request = getSignUpPendingRequest(response.getRequestID());
        if(request != null && request.getCallback().isValid()) {
            request.getCallback().callbackDone(response.getResult(), response.getException());
        } else {
            if(request != null){
                mSignUpRequestList.remove(request);
            }
            if(mSignUpResponseList.size() > STICKY_RESPONSE_CACHE_SIZE) {
                mSignUpResponseList.remove(0);
            }
            mSignUpResponseList.add(response);
        }
    }

    /**
     * Handles both attach orders. If the result came first, it is delivered at once and removed,
     * so it is delivered only once per attach. If the result has not arrived, the callback is
     * stored so saveResponse can reach it.
     */
    public void attachRequest(long requestID, ServiceCallback<AuthResponse> callback) {
        StickyResponse response = getResponse(requestID);
        if(response != null) {
            callback.callbackDone(response.getResult(), response.getException());
            mResponseList.remove(response);
        } else {
            saveRequest(requestID, callback);
        }
    }

    /**
     * Sign-up counterpart of attachRequest. Because signupAsync stores every result, this can
     * repeat a result the original callback already received.
     */
    public void attachSignUpRequest(long requestID, ServiceCallback<SignUpResponse> callback) {
        SignUpStickyResponse response = getSignUpResponse(requestID);
        if(response != null) {
            callback.callbackDone(response.getResult(), response.getException());
            mSignUpResponseList.remove(response);
        } else {
            saveSignUpRequest(requestID, callback);
        }
    }

    public void registerLocalFamilyCardListener(
        final User.LocalFamilyCardChanged changed) {
        // Registration is posted to the main thread, so the set is only changed there. A notify
        // call made right after registering is still queued behind it.
        mHandler.post(() -> {
            if (!mLocalFamilyCardChangedListeners.add(changed)) {
                Timber.w("You have already added this listener");
            }
        });
    }

    public void unregisterLocalFamilyCardListener(
        final User.LocalFamilyCardChanged changed) {
        // Removal is also posted, so a listener may still receive a notification that was queued
        // before this call ran.
        mHandler.post(() -> {
            if (!mLocalFamilyCardChangedListeners.remove(changed)) {
                Timber.w(new IllegalStateException("You have already "
                    + "tried deleting this"));
            }
        });
    }

    public void notifyLocalFamilyCardChanged() {
        // Calls localCardAdded on every registered listener on the main thread. With no listeners,
        // nothing happens.
        mHandler.post(() -> {
            for (User.LocalFamilyCardChanged changed : mLocalFamilyCardChangedListeners) {
                changed.localCardAdded();
            }
        });
    }

    /**
     * Evicts the oldest entry when over capacity, then replaces any entry with the same ID.
     * Re-attaching therefore swaps in the new callback instead of adding a second one.
     */
    private void saveSignUpRequest(long requestID, ServiceCallback<SignUpResponse> callback) {
        if(mSignUpRequestList.size()> STICKY_REQUEST_CACHE_SIZE){
            mSignUpRequestList.remove(0);
        }
        int index = -1;
        for(SignUpStickyRequest request : mSignUpRequestList) {
            if(request.getRequestID() == requestID) {
                index = mSignUpRequestList.indexOf(request);
                break;
            }
        }

        if(index != -1) {
            mSignUpRequestList.remove(index);
        }
        mSignUpRequestList.add(new SignUpStickyRequest(requestID, callback));
    }

    /**
     * Login counterpart of saveSignUpRequest, with the same eviction and one-entry-per-ID rule.
     */
    private void saveRequest(long requestID, ServiceCallback<AuthResponse> callback) {
        if(mRequestList != null && mRequestList.size() > STICKY_REQUEST_CACHE_SIZE) {
            mRequestList.remove(0);
        }
        int index = -1;
        for(StickyRequest request : mRequestList) {
            if(request.getRequestID() == requestID) {
                index = mRequestList.indexOf(request);
                break;
            }
        }

        if(index != -1) {
            mRequestList.remove(index);
        }
        mRequestList.add(new StickyRequest(requestID, callback));
    }

    private StickyRequest getPendingRequest(long requestID) {
        if(mRequestList != null) {
            // Iterating a synchronized list needs a lock on the list itself. Holding it stops
            // other threads' add or remove calls during the search.
            synchronized (mRequestList) {
                for(StickyRequest r : mRequestList){
                    if(r.getRequestID() == requestID) {
                        return r;
                    }
                }
            }
        }
        return null;
    }

    private SignUpStickyRequest getSignUpPendingRequest(long requestID) {
        if(mSignUpRequestList != null && !mSignUpRequestList.isEmpty()) {
            for(SignUpStickyRequest r : mSignUpRequestList){
                if(r.getRequestID() == requestID) {
                    return r;
                }
            }
        }
        return null;
    }

    private SignUpStickyResponse getSignUpResponse(long requestID) {
        if(mSignUpResponseList != null && !mSignUpResponseList.isEmpty()) {
            for(SignUpStickyResponse r : mSignUpResponseList){
                if(r.getRequestID() == requestID) {
                    return r;
                }
            }
        }
        return null;
    }

    private StickyResponse getResponse(long requestID) {
        if(mResponseList != null && !mResponseList.isEmpty()) {
            for(StickyResponse r : mResponseList){
                if(r.getRequestID() == requestID) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Returns a random 64-bit value. IDs are not ordered and say nothing about when a request was
     * made.
     */
    protected long getNextRequestID() {
        if(mRandomNo == null) {
            mRandomNo = new Random();
        }
        return mRandomNo.nextLong();
    }

    /**
     * Clears the persisted data, strips auth data from the current User and saves it again, so
     * whatever resetAuthData leaves is kept. Listeners are told afterwards on the main thread,
     * even if the save failed.
     */
    public void logout() {
        mDataPersister.reset();
        mUser.resetAuthData();
        try {
            mDataPersister.save(mUser);
        } catch(IOException e) {
            Timber.e(e, "Unable to save user during logout");
        }
        mHandler.post(() -> {
            for(UserLoginStateListener listener : LOGIN_STATE_LISTENERS) {
                listener.onLogout();
            }
        });
    }

    /**
     * Same steps as logout(), but it passes isLoginSync on to each listener's onLogout(boolean).
     */
    public void logout(boolean isLoginSync) {
        Timber.d("logout, isLoginSync: %b", isLoginSync);
        mDataPersister.reset();
        mUser.resetAuthData();
        try {
            mDataPersister.save(mUser);
        } catch (IOException e) {
            Timber.e(e, "Unable to save user during logout, isLoginSync: %b", isLoginSync);
        }
        mHandler.post(() -> {
            for (UserLoginStateListener listener : LOGIN_STATE_LISTENERS) {
                listener.onLogout(isLoginSync);
            }
        });
    }

    /**
     * Creates an empty User if none is loaded, so the number can be stored before any login. Save
     * failures are only logged.
     */
    public void saveLocalIkeaFamilyNumber(String familyNumber) {
        try {
            if (mUser == null){
                mUser = new User();
            }
            mUser.setLocalIkeaFamilyNumber(familyNumber);
            mDataPersister.reset();
            mDataPersister.save(mUser);
        } catch (IOException e) {
            Timber.w(e, "Exception saving family number");
        }
    }

    /**
     * Never returns null. Without a saved user it creates a blank User in memory, which is not
     * written to disk here.
     */
    public User getUser() {
        if (mUser == null) {
            mUser = new User();
        }
        return mUser;
    }

    /**
     * mUser is replaced before writing, so the in-memory user changes even if the save throws
     * IOException.
     */
    public void saveUser(User user) throws IOException {
        mUser = user;
        mDataPersister.reset();
        mDataPersister.save(mUser);
    }


    private void saveUserAndNotify(final User user, final boolean onAutoLogin,
                                   final String previousBagId) {
        try {
            saveUser(user);
        } catch (IOException e) {
            Timber.e(e, "Saving user data during login failed, auto login %s", onAutoLogin);
        }

        // Iterates over a copy, so a listener can add or remove itself inside onLoginStarted
        // without disturbing the loop.
        mHandler.post(() -> {
            HashSet<UserLoginStateListener> listeners =
                new HashSet<>(LOGIN_STATE_LISTENERS);
            for(UserLoginStateListener listener : listeners) {
                listener.onLoginStarted(onAutoLogin, previousBagId);
            }
        });
    }

    public void saveUserAndNotify(final User user) {
        saveUserAndNotify(user,false, null);
    }

    /**
     * Acts only when auth succeeded; otherwise nothing is saved and no listener is called. On
     * success it builds a fresh User from the profile, the cookie headers and the family card
     * data, then saves it and notifies listeners with the auto-login flag and the previous bag ID.
     */
    public void handleUserLogin(AuthResponse authResponse, String username,
                                boolean isAutoLogin, String previousBagId) {
        Timber.d("handleUserLogin, isAuthSuccessful: %b, isAutoLogin: %b, previous bagId: %s", authResponse.isAuthSuccessful(), isAutoLogin, previousBagId);
        if(authResponse.isAuthSuccessful()) {
            User user = new User();
            Profile profile = authResponse.getProfile();
            if (profile != null) {
                user.setSessionContext(profile.getSessionContext());
                if (profile.getCustomer() != null) {
                    user.setCustomer(profile.getCustomer());
                }
            } else {
                Timber.e("No user profile");
            }
            user.setEmail(username);
            ResponseHeaders responseHeaders = authResponse.getResponseHeaders();
            if (responseHeaders != null) {
                user.setSessionKey(responseHeaders.getCookies());
            } else {
                Timber.e("No response headers");
            }
            AppConfigManager configManager = AppConfigManager.getInstance();
            final boolean configFound = configManager.hasConfig();
            // The full family card is stored only when a config is loaded and reports full
            // membership.
            if (configFound && configManager.isMemberFull()) {
                user.setFamilyCard(authResponse.getFamilyCard());
            }
            FamilyCard card = authResponse.getFamilyCard();
            // The family-account flag does not depend on the config. For example, a card whose
            // first ID is non-empty sets the flag even when no config is loaded.
            if (FamilyCard.hasFamilyCard(card) && !TextUtils
                .isEmpty(FamilyCard.getFirstFamilyCardId(card))) {
                user.setFamilyAccount(true);
            }

            // Carries over a locally saved family number from the previous User, since the new
            // User would otherwise lose it.
            if (!TextUtils.isEmpty(getUser().getLocalIkeaFamilyNumber())) {
                user.setLocalIkeaFamilyNumber(getUser().getLocalIkeaFamilyNumber());
            }
            saveUserAndNotify(user, isAutoLogin, previousBagId);
        }
    }

    /**
     * Listeners are held strongly in a static set, so each one stays registered until
     * removeLoginListener is called.
     */
    public void addLoginListener(UserLoginStateListener listener) {
        LOGIN_STATE_LISTENERS.add(listener);
    }

    public void removeLoginListener(UserLoginStateListener listener) {
        LOGIN_STATE_LISTENERS.remove(listener);
    }


}
