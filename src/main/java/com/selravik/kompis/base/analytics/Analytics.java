/*
 * Collects analytics tracking for the app behind one lazily created singleton that must be given
 * the application context through initialize before any tracking call. Events sent through
 * firebaseTrack are wrapped in a TrackObject and pushed into a PublishSubject. That subject is
 * observed on a dedicated single thread, whose observer calls track, so Firebase logging for those
 * events runs off the caller's thread and in posting order. Screen views, notification events,
 * Tealium events and shopping list sync failures are logged directly on the calling thread
 * instead. Nested classes hold event and parameter names and small typed helpers for particular
 * features.
 */
package com.selravik.kompis.base.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.BluetoothUtil;
import com.selravik.kompis.base.util.LocationUtil;
import com.tealium.library.Tealium;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

/**
 * Used to track events to firebase analytics service.
 * Main tracking method is {@link #post(TrackObject)}, it sends an event to an Observable mPublishAnalytics,
 * which after that calls method {@link TrackObject#track()} which sends the event to a Firebase Analytics service.
 */
public final class Analytics {

    /**
     * The thread name that is used for handling the analytics events.
     */
    public static final String ANALYTICS_THREAD_NAME = "AnalyticsThread";

    /**
     * Never read inside this class.
     */
    private static final String DEBUG_DIVIDER = "***************************************";
    private static final String ESALES_CUSTOMER_KEY = "ESALES_CUSTOMER_KEY";

    /**
     * Central event queue: posts enter here and the subscriber attached in the constructor handles
     * them on the analytics thread.
     */
    private final PublishSubject<TrackObject> mPublishAnalytics = PublishSubject.create();

    /**
     * Application context set by initialize; it stays null until then, and the tracking calls that
     * read it depend on that call having been made.
     */
    private Context mContext;

    /**
     * Generated once per singleton instance, so the session id stays the same for the life of the
     * process and changes on each new process.
     */
    private final String mESalesSessionKey = UUID.randomUUID().toString();

    /**
     * In-memory copy of the persisted customer id so preferences are read at most once per
     * process.
     */
    private String mESalesCustomerKeyCache;

    private Analytics() {
        // One thread named AnalyticsThread handles every posted event, so track calls never
        // overlap and run in the order the events were posted.
        final Scheduler scheduler = RxJavaPlugins.createSingleScheduler(runnable -> new Thread(runnable, ANALYTICS_THREAD_NAME));
        scheduler.start();

        final Observable<TrackObject> observable = mPublishAnalytics.observeOn(scheduler);
        // Subscribed in the constructor, which runs inside LazyHolder before any caller can post,
        // so no event reaches the subject before the observer exists.
        observable.subscribe(new AnalyticsObservableAdapter() {
            @Override
            public void onNext(final TrackObject trackObject) {
                trackObject.track();
            }
        });
    }

    /**
     * Simply sends an object implementing {@link TrackObject} to an Observable
     * to track events related to that TrackObject.
     *
     * @param trackObject An object implementing {@link TrackObject}
     */
    private void post(final TrackObject trackObject) {
        // Returns right away; the actual track call happens later on the analytics thread.
        mPublishAnalytics.onNext(trackObject);
    }

    /**
     * Gets a reference to {@link Observable} of type {@link TrackObject} that is used
     * to distribute various analytics events.
     *
     * @return An observable of type {@link TrackObject}
     */
    public Observable<TrackObject> getAnalyticsObservable() {
        // Observers that subscribe here receive each event on the thread that posts it, not on the
        // analytics thread, and only events posted after they subscribe.
        return mPublishAnalytics;
    }

    public static Analytics getInstance() {
        return Analytics.LazyHolder.INSTANCE;
    }

    /**
     * Get identifier from preferences. If preferences doesn't contain identifier new one is generated.
     */
    public String getAnalyticsCustomerId() {
        // Requires initialize to have run, because mContext is dereferenced to reach the default
        // shared preferences.
        if (mESalesCustomerKeyCache == null) {
            final SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
            // A fresh UUID serves as the default, so on first run the generated id is returned
            // and, below, stored; after that the stored value is read back.
            String eSalesCustomerKey = sharedPreferences.getString(ESALES_CUSTOMER_KEY,
                    UUID.randomUUID().toString());
            if (!sharedPreferences.contains(ESALES_CUSTOMER_KEY)) {
                // apply writes asynchronously, but the value is cached in memory at once, so later
                // calls in this process see it immediately.
                sharedPreferences.edit().putString(ESALES_CUSTOMER_KEY, eSalesCustomerKey).apply();
            }
            mESalesCustomerKeyCache = eSalesCustomerKey;
        }

        return mESalesCustomerKeyCache;
    }

    public String getAnalyticsSessionId() {
        return mESalesSessionKey;
    }

    /**
     * Tracks the view page.
     * @param activity    The fragment activity.
     * @param object      The object of the view (name of the page).
     */
    public static void trackFragmentView(final Activity activity, final Class object) {
        // Null arguments are logged and ignored instead of throwing.
        if (activity == null || object == null) {
            Timber.w("Tracking view failed.");

            return;
        }
        final String viewName = object.getSimpleName();
        Timber.d("Track view: %s", viewName);

        final FirebaseAnalytics analytic = FirebaseAnalytics.getInstance(getInstance().getContext());
        // The simple class name is used as both the screen name and the screen class name.
        analytic.setCurrentScreen(activity, viewName, viewName);
    }

    /**
     * Tracks notification show.
     *
     * @param id        The notification id.
     * @param campaign  The notification name.
     */
    public static void trackNotificationShow(final String id, final String campaign) {
        Bundle bundle = new Bundle();
        bundle.putString(Notification.NOTIFICATION_ID_PARAMETER, id);
        bundle.putString(Notification.NOTIFICATION_NAME, campaign);
        FirebaseAnalytics analytic = FirebaseAnalytics.getInstance(getInstance().getContext());

        analytic.logEvent(Notification.NOTIFICATION_EVENT, bundle);
    }

    /** Sends the values as a Tealium link event. */
    public static void tealiumTrackEvent(final Map<String, String> values) {
        // Sent synchronously from the caller's thread, not through the analytics queue.
        Tealium.track(getInstance().getContext(), values, "link");
    }

    /**
     * Static synchronized serializes callers, so the subject receives onNext calls one at a time,
     * as Rx observers require, even when many threads track at once.
     */
    public static synchronized void firebaseTrack(final String categoryKey, final Bundle valuesBundle) {
        Analytics.getInstance().post(new FirebaseTrackEvent(categoryKey, valuesBundle));
    }

    /**
     * Gets the common app state parameters for analytics events.
     *
     * @param context Context
     * @return Map of parameter values
     */
    private static Map<String, String> getAppStateParameters(final Context context) {
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        Map<String, String> appStateMap = new HashMap<>();
        appStateMap.put(AppStateParameter.Key.VISIT_COUNTRY, appConfigManager.getRetailCode());
        appStateMap.put(AppStateParameter.Key.VISIT_LANGUAGE, appConfigManager.getLanguageCode());

        // The currency entry is skipped when the code is null; uppercasing uses Locale.US so the
        // result does not change with the device language.
        if (appConfigManager.getCurrency().getCode() != null) {
            appStateMap.put(AppStateParameter.Key.CURRENCY_CODE,
                    appConfigManager.getCurrency().getCode().toUpperCase(Locale.US));
        }

        appStateMap.put(AppStateParameter.Key.VISIT_WIFI,
                LocationUtil.isConnectedToIkeaWifi(context) ? AppStateParameter.Value.VISIT_WIFI_USED :
                        AppStateParameter.Value.VISIT_WIFI_NOT_USED);

        appStateMap.put(AppStateParameter.Key.LOCATION_SERVICE_SETTING,
                LocationUtil.isLocationEnabled(context) ?
                        AppStateParameter.Value.ENABLED :
                        AppStateParameter.Value.DISABLED);

        appStateMap.put(AppStateParameter.Key.BLUETOOTH_SETTING,
                BluetoothUtil.isBluetoothEnabled(context) ?
                        AppStateParameter.Value.ENABLED :
                        AppStateParameter.Value.DISABLED);

        final User user = UserService.getInstance().getUser();

        String userType;
        // Family status takes precedence over login: a logged-in user with a family card is
        // reported as family, and only a logged-in user without family status counts as private.
        if (user.isFamilyCardRegistered() || user.isFamilyAccount()) {
            userType = AppStateParameter.Value.VISITOR_TYPE_FAMILY;
        } else if (user.isLoggedIn()) {
            userType = AppStateParameter.Value.VISITOR_TYPE_PRIVATE;
        } else {
            userType = AppStateParameter.Value.VISITOR_TYPE_ANONYMOUS;
        }
        appStateMap.put(AppStateParameter.Key.VISITOR_TYPE, userType);

        final StoreRef favStoreRef = appConfigManager.getFavStore();
        // Reports the favourite store's number only when the device is inside that store; with no
        // favourite store or when outside it the value is none.
        String storeName = AppStateParameter.Value.NONE;
        if (favStoreRef != null) {
            if (LocationUtil.isInStore(context, favStoreRef)) {
                storeName = favStoreRef.getStoreNo();
            }
        }
        appStateMap.put(AppStateParameter.Key.VISIT_IN_STORE, storeName);

        return appStateMap;
    }

    public void initialize(final Application app) {
        // Stores the application context rather than the passed object so the singleton does not
        // hold onto a shorter-lived context.
        mContext = app.getApplicationContext();
    }

    private Context getContext() {
        return mContext;
    }

    private FirebaseAnalytics getFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(getContext());
    }

    /**
     * Unit of work for the analytics queue: track does the actual logging on the analytics thread,
     * while the key and parameters let other observers inspect the event.
     */
    public interface TrackObject<T> {
        void track();
        String getEventKey();
        T getParameters();
    }

    /**
     * Class is used to handle analytics events in a {@link Thread} given by the corresponding
     * {@link Scheduler} until some kind of event is received, then logic defined in this adapter
     * is executed.
     */
    private static class AnalyticsObservableAdapter implements Observer<TrackObject> {

        /**
         * Empty defaults, so the anonymous subclass in the constructor only overrides onNext.
         */
        @Override
        public void onSubscribe(@NonNull final Disposable d) {
        }

        @Override
        public void onError(@NonNull final Throwable e) {
            // Errors are only logged; after onError the subject delivers no further events to this
            // observer.
            Timber.e(e);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onNext(@NonNull final TrackObject trackObject) {
        }
    }

    /**
     * Track event into {@link FirebaseAnalytics} service
     */
    private static class FirebaseTrackEvent implements TrackObject<Bundle> {

        private final String mCategoryKey;

        private final Bundle mValuesBundle;

        FirebaseTrackEvent(final String categoryKey, final Bundle valuesBundle) {
            mCategoryKey = categoryKey;
            mValuesBundle = valuesBundle;
        }

        @Override
        public void track() {
            // Resolves the Firebase instance at track time, so initialize must have run before the
            // queued event is handled.
            Analytics.getInstance().getFirebaseAnalytics().logEvent(mCategoryKey, mValuesBundle);
        }

        @Override
        public String getEventKey() {
            return mCategoryKey;
        }

        @Override
        public Bundle getParameters() {
            return mValuesBundle;
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, when getInstance first touches
     * this class.
     */
    private static class LazyHolder {
        private static final Analytics INSTANCE = new Analytics();
    }

    /**
     * Class that holds constants for general key and values
     */
    public static class GeneralParameter {
        public static class Key {
            public static final String PAGE_NAME = "page_name";

            static final String PAGE_EVENT = "page_event";
        }

        static class Value {
            static final String FUNCTION = "function";

            static final String GREATER_THAN_SYMBOL = ">";
        }
    }

    /**
     * Class that holds constants for key-values used in firebase views
     */
    public static final class Views {
        public static final String HOME_FRAGMENT = "home page";

        static final String PRODUCT_INFORMATION_PAGE = "pip";
    }

    /**
     * Class that holds constants for notification event.
     */
    public static final class Notification {
        public static final String NOTIFICATION_EVENT = "notification_event";
        public static final String NOTIFICATION_NAME = "notification_name";

        static final String NOTIFICATION_ID_PARAMETER = "notification_id";
    }

    /**
     * Holds app state parameter names and values.
     */
    private static class AppStateParameter {

        static class Key {
            static final String VISIT_COUNTRY = "visit_country";
            static final String VISIT_WIFI = "visit_wifi";
            static final String CURRENCY_CODE = "currency_code";
            static final String BLUETOOTH_SETTING = "bluetooth";
            static final String VISIT_LANGUAGE = "visit_language";
            static final String LOCATION_SERVICE_SETTING = "location_tracking";
            static final String VISIT_IN_STORE = "visit_in_store";
            static final String VISITOR_TYPE = "visitor_type";
        }

        static class Value {
            static final String VISITOR_TYPE_PRIVATE = "private";
            static final String VISITOR_TYPE_FAMILY = "family";
            static final String VISITOR_TYPE_ANONYMOUS = "anonymous";
            static final String NONE = "none";
            static final String DISABLED = "disabled";
            static final String ENABLED = "enabled";
            static final String VISIT_WIFI_USED = "used";
            static final String VISIT_WIFI_NOT_USED = "not used";
        }

        /**
         * The appstate parameters that are used in all appropriate analytics events.
         */
        private static final List<String> COMMON_PARAMETER_LIST = Collections.unmodifiableList(Arrays.asList(
                AppStateParameter.Key.VISIT_COUNTRY,
                AppStateParameter.Key.VISIT_LANGUAGE,
                AppStateParameter.Key.VISIT_WIFI,
                AppStateParameter.Key.CURRENCY_CODE,
                AppStateParameter.Key.VISITOR_TYPE,
                AppStateParameter.Key.BLUETOOTH_SETTING,
                AppStateParameter.Key.LOCATION_SERVICE_SETTING,
                AppStateParameter.Key.VISIT_IN_STORE
        ));
    }

    /**
     * Class that provides multiple helper methods to log specific event types registered to
     * Firebase Analytics.
     */
    public static final class AnalyticsFirebase {

        /**
         * Set the user properties that are to be tracked.
         *
         * @param userPropertiesList List of properties.
         */
        public static void setUserProperties(final List<Pair<String, String>> userPropertiesList) {
            Context context = Analytics.getInstance().getContext();
            // Returns quietly when initialize has not run yet, instead of failing.
            if (context == null) {
                Timber.d("Failed to set user properties.");

                return;
            }

            FirebaseAnalytics analytic = FirebaseAnalytics.getInstance(context);

            for (Pair<String, String> userProperty : userPropertiesList) {
                String key = userProperty.first;
                String value = userProperty.second;
                // Each pair is set both as a Firebase user property and as a Crashlytics custom
                // key, so the two tools carry the same values.
                analytic.setUserProperty(key, value);

                FirebaseCrashlytics.getInstance().setCustomKey(key, value);
            }
        }

        /**
         * Builder class to build user properties.
         */
        public static final class Builder {
            private static final String LANGUAGE_KEY = "language";
            private static final String MARKET_KEY = "market";
            private static final String STORE_KEY = "store";

            private final ArrayList<Pair<String, String>> mUserPropertiesList =
                    new ArrayList<>();

            /**
             * @param value: market name.
             */
            public Builder setMarket(final String value) {
                // Null or empty values are skipped, so the built list only contains properties
                // that have a value.
                if (!TextUtils.isEmpty(value)) {
                    mUserPropertiesList.add(new Pair<>(MARKET_KEY, value));
                }
                return this;
            }

            /**
             * @param value: Store name.
             */
            public Builder setStore(final String value) {
                if (!TextUtils.isEmpty(value)) {
                    mUserPropertiesList.add(new Pair<>(STORE_KEY, value));
                }
                return this;
            }

            /**
             * @param value: Language name.
             */
            public Builder setLanguage(final String value) {
                if (!TextUtils.isEmpty(value)) {
                    mUserPropertiesList.add(new Pair<>(LANGUAGE_KEY, value));
                }
                return this;
            }


            /**
             * Returns the builder's own list rather than a copy, so setters called on the same
             * builder later also change the returned list.
             */
            public List<Pair<String, String>> build() {
                return mUserPropertiesList;
            }
        }
    }

    public static final class RatingsAndReviews {
        private static final String RATINGS_AND_REVIEWS_START_EVENT = "ratings_and_reviews_start";

        public static void trackRatingsAndReviewsStart() {
            // Sent with an empty bundle, since the event carries no parameters.
            firebaseTrack(RATINGS_AND_REVIEWS_START_EVENT, new Bundle());
        }
    }

    public static final class Ar {
        private static final String AR_PLAYBACK_EVENT = "ar_playback";
        private static final String AR_VIDEO_NAME = "video_name";
        private static final String AR_PLAYBACK_PERCENTAGE = "playback_percentage";

        public static void trackPlaybackStatus(final String videoName, final int playbackPercentage) {
            final Bundle bundle = new Bundle();
            bundle.putString(AR_VIDEO_NAME, videoName);
            // Stored as an int, so the percentage keeps its numeric type in the event.
            bundle.putInt(AR_PLAYBACK_PERCENTAGE, playbackPercentage);
            firebaseTrack(AR_PLAYBACK_EVENT, bundle);
        }
    }

    public static final class VisualSearch {
        private static final String VISUAL_SEARCH_CLICK_EVENT = "visual_search_position_click";
        private static final String VISUAL_SEARCH_TOP_PRODUCTS_EVENT = "visual_search_top_products";
        private static final String VISUAL_SEARCH_POSITION = "position";
        private static final String VISUAL_SEARCH_ITEM_NO = "item_no";
        private static final String VISUAL_SEARCH_PRODUCTS = "products";

        public static void trackSearchPositionClick(final int position, final String itemNo) {
            final Bundle bundle = new Bundle();
            bundle.putInt(VISUAL_SEARCH_POSITION, position);
            bundle.putString(VISUAL_SEARCH_ITEM_NO, itemNo);
            // Like the other helpers in this class, it goes through the analytics queue via
            // firebaseTrack.
            firebaseTrack(VISUAL_SEARCH_CLICK_EVENT, bundle);
        }

        public static void trackTopProducts(final String topProducts) {
            final Bundle bundle = new Bundle();
            bundle.putString(VISUAL_SEARCH_PRODUCTS, topProducts);
            firebaseTrack(VISUAL_SEARCH_TOP_PRODUCTS_EVENT, bundle);
        }
    }

    public static final class ShoppingListSyncFailures {
        private static final String SHOPPING_LIST_SYNC_FAILURE_EVENT = "shopping_list_sync_failure";
        private static final String SHOPPING_LIST_EVENT_SYNC_CODE = "sync_status_code";
        private static final String SHOPPING_LIST_EVENT_SYNC_EVENT = "sync_event";
        private static final String SHOPPING_LIST_EVENT_SYNC_MESSAGE = "sync_message";

        public static void trackShoppingListSyncFailure(final int status, final String syncEvent) {
            // Passes a null message, which the full overload leaves out of the bundle.
            trackShoppingListSyncFailure(status, syncEvent, null);
        }

        public static void trackShoppingListSyncFailure(final int status, final String syncEvent, final String syncMessage) {
            final Bundle bundle = new Bundle();
            bundle.putInt(SHOPPING_LIST_EVENT_SYNC_CODE, status);
            bundle.putString(SHOPPING_LIST_EVENT_SYNC_EVENT, syncEvent);
            // TextUtils.isEmpty treats null and an empty string alike, so in both cases the bundle
            // has no message key.
            if(!TextUtils.isEmpty(syncMessage)) {
                bundle.putString(SHOPPING_LIST_EVENT_SYNC_MESSAGE, syncMessage);
            }
            // Logged directly on the calling thread instead of through the analytics queue.
            FirebaseAnalytics
                    .getInstance(Analytics.getInstance().getContext())
                    .logEvent(SHOPPING_LIST_SYNC_FAILURE_EVENT, bundle);
        }
    }
}
