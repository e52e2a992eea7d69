/*
 * Keeps a single shared instance that registers a circular geofence around every cached store that
 * has coordinates, and keeps the cached in-store flag up to date. Creating the instance runs
 * addGeofences at once. registerAllStore works on a background executor: it first removes the
 * geofence ids recorded in the store cache, and whatever the removal outcome, the remove callback
 * adds the fences afresh. The add callback writes the ids just requested back to the cache, so the
 * next removal knows what to clear. Geofence transitions arrive through notifyStoreInOut, which
 * updates the cache and posts a StoreInOutEvent on the main thread.
 */
package com.selravik.shared.geofence;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.Geofence;
import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.LibConfig;
import com.selravik.shared.location.event.StoreInOutEvent;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.stores.model.StoreList;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.util.LocationUtil;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class GeofenceService {

    /**
     * Radius in meters given to every store fence built in addGeofences.
     */
    protected static final float GEOFENCE_RADIUS = 250.0f;// 250 meters

    private final ExecutorService mExecutorService;
    /**
     * Store numbers of the fences built in the latest addGeofences call. The list is cleared and
     * refilled each time, and it is handed to the store cache only once the add request reports
     * SUCCESS.
     */
    private final List<String> mGeofenceIdsAdded;
    /**
     * Bound to the main looper, so bus events posted through it reach subscribers on the main
     * thread whatever thread produced them.
     */
    private final Handler mHandler;
    private GeofenceRequester mGeofenceRequester;
    private GeofenceRemover mGeofenceRemover;
    private final ServiceCallback<Integer> mAddServiceCallback;
    private final ServiceCallback<Integer> mRemoveServiceCallback;
    private final Context mContext;
    private static GeofenceService instance;
    /**
     * Store number of the favourite store when it was last found near. It is set only inside
     * addGeofences and read when the cached status is switched to in-store.
     */
    private String mStoreID = "";
    private final Bus mBus;

    /** Constructor */
    private GeofenceService(final Context ctx) {

        mExecutorService = AppExecutors.stdPrio();
        mGeofenceIdsAdded = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());

        mAddServiceCallback = new ServiceCallback<Integer>() {

            @Override
            public void done(final Integer result, final AppError errors, final Exception exception) {
                // A null result or any code other than SUCCESS leaves the cached geofence list
                // unchanged, so the ids of a failed request are not recorded.
                if ((result != null) && (result == GeofenceUtils.SUCCESS)) {
                    try {
                        StoreCache.i(mContext).updateGeofencesList(mGeofenceIdsAdded);
                        L.I(this,"registerAllStore  all success");
                    } catch (IOException e) {
                        L.E("Error occured:-"+e.getMessage());
                    }
                }
                else {
                    L.E("Geofence Add request failed");
                }
            }
        };

        mRemoveServiceCallback = new ServiceCallback<Integer>() {

            @Override
            public void done(final Integer result, final AppError errors, final Exception exception) {
                // Both outcomes re-add the fences, so a failed removal still leads to a fresh add
                // request.
                if ((result != null) && (result == GeofenceUtils.SUCCESS)) {
                    addGeofences();
                }
                else {
                    addGeofences();
                }
            }
        };

        // The callbacks above read mContext only when they run, so assigning it here is enough. It
        // must precede init, which passes it to the requester and remover.
        mContext = ctx;
        mBus = LibConfig.getInstance().bus();
        init();
    }

    private void init() {
        mGeofenceRequester = new GeofenceRequester(mContext);
        mGeofenceRemover = new GeofenceRemover(mContext);
        // Registration starts during construction, on whichever thread first calls i.
        addGeofences();
    }

    /**
     * Lazily creates the single instance. It is synchronized so that two threads calling at once
     * cannot build two. Later calls ignore their context and return the first instance, which
     * keeps the context it was created with.
     */
    public static final synchronized GeofenceService i(final Context ctx) {
        if (instance == null) {
            instance = new GeofenceService(ctx);
        }
        return instance;
    }

    /** Check if Google play services is available */
    private boolean servicesConnected() {
        boolean ret = false;

        // Check that Google Play services is available
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);

        // Any other code is logged as its error string and reported as unavailable.
        if (ConnectionResult.SUCCESS == resultCode) {
            Log.d(GeofenceUtils.APPTAG, "Location Services is available");
            ret = true;
        }
        else {
            final String error = GooglePlayServicesUtil.getErrorString(resultCode);
            L.E("Error occured:-"+error);
        }

        return ret;
    }

    /**
     * Does nothing when Play services is unavailable. Otherwise the cache read and the
     * remove-or-add step run on the standard-priority executor, not on the calling thread.
     */
    public void registerAllStore() {
        // get the service when connected
        if (servicesConnected()) {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<String> geofencesList = StoreCache.i(mContext).getGetGeofencesAddedList();
                        /**
                         * geofences are registered
                         **/
                        if ((null != geofencesList) && !geofencesList.isEmpty()) {
                            // remove geofences
                            mGeofenceRemover.removeGeofencesById(geofencesList, mRemoveServiceCallback);
                        } else {
                            // With no recorded ids there is nothing to remove, so the fences are
                            // added directly without waiting for a callback.
                            addGeofences();
                        }
                    } catch (final Exception e) {
                        // Any exception from the cache read, the removal or the add step is logged
                        // here and the task ends, so registration waits for the next call.
                        e.printStackTrace();
                        L.E(this, "Exception registerAllStore " + e.getMessage());
                    }
                }
            });
        }
    }

    /** Add geofence to all store */
    protected void addGeofences() {

        // Runs in two phases. First it works out the in-store flag from the cached flag, the
        // favourite store's distance and the store Wi-Fi check. Then it builds and requests a
        // fence for every store with coordinates. It is reached from the constructor, the
        // executor, the remove callback and the provider receiver, so it may run on different
        // threads.
        boolean isInStore = StoreCache.i(mContext).isInStore();
        boolean isNeartoStore = false;

        StoreList stores = StoreCache.i(mContext).getStoreList();
        // The status phase runs only with a non-empty store list; with none, the cached in-store
        // flag is left as it was.
        if (stores != null && stores.getStoreRefList() != null && stores.getStoreRefList().getStoreRef() != null && stores.getStoreRefList().getStoreRef().size() > 0) {
            StoreRef favStore = AppConfigManager.i(mContext).getAppConfigData().getFavStore();
            if (favStore != null) {
                for (StoreRef store : stores.getStoreRefList().getStoreRef()) {
                    // Only the store whose id matches the favourite's id is measured, and the loop
                    // stops at the first near match.
                    if (store.getId().equals(favStore.getId())) {
                        String distance = String.valueOf(LocationUtil.calculateStoreDistance(store));
                        // A distance text of "-1" is skipped without parsing.
                        if (!distance.equals("-1")) {
                            // The distance text may use a comma as decimal separator, so it is
                            // normalised before parsing. For example, "0,4" becomes 0.4, which
                            // lies in [0, 1) and marks the store near, while 1.0 or more does not.
                            Double distanceDouble = Double.parseDouble(distance.replace(",","."));
                            if (distanceDouble >= 0 && distanceDouble < 1) {
                                isNeartoStore = true;
                                mStoreID = store.getStoreNo();
                                break;
                            }
                        }
                    }
                }
            }
            // When the status is neither cached as in-store nor near, the else below clears it.
            if (isInStore || isNeartoStore) {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                // With Wi-Fi on, the store Wi-Fi check decides. With Wi-Fi off or no manager,
                // nearness alone decides.
                if (wifiManager != null && wifiManager.isWifiEnabled()) {
                    boolean inRange = LocationUtil.isIkeaWifiAccessible(mContext);
                    if (!inRange) {
                        // Being out of Wi-Fi range clears the status only when the favourite is
                        // not near. Near but out of range keeps the current status.
                        if (!isNeartoStore) {
                            try {
                                StoreCache.i(mContext).updateInStoreStatus(false, "");
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        // Reaching here with isInStore false means isNeartoStore is true, so
                        // mStoreID was just set. An already cached in-store status is left alone,
                        // and no event is repeated.
                        if (!isInStore) {
                            try {
                                StoreCache.i(mContext).updateInStoreStatus(true, mStoreID);
                                // The event is posted through the handler so bus subscribers
                                // receive it on the main thread, not on the executor.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBus.post(new StoreInOutEvent(true,mStoreID));
                                    }
                                });
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }

                        }
                    }
                } else {
                    // Without Wi-Fi, being near sets in-store but posts no event. Not near means
                    // only the cached flag led here, and it is cleared.
                    if (isNeartoStore) {
                        if (!isInStore) {
                            try {
                                StoreCache.i(mContext).updateInStoreStatus(true, mStoreID);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            StoreCache.i(mContext).updateInStoreStatus(false, "");
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    StoreCache.i(mContext).updateInStoreStatus(false, "");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }

        final List<Geofence> mCurrentGeofences = new ArrayList<>();

        // The id list is emptied so that the add callback records only the stores of this request.
        mGeofenceIdsAdded.clear();
        if (mCurrentGeofences != null) {
            mCurrentGeofences.clear();
        }


        if (stores != null && stores.getStoreRefList() != null && stores.getStoreRefList().getStoreRef() != null) {
            // Iterates over a copy, so changes to the cached list during the loop do not affect
            // it.
            ArrayList<StoreRef> storeRef = new ArrayList<>(stores.getStoreRefList().getStoreRef());
            if (storeRef != null && !storeRef.isEmpty()) {
                int size = storeRef.size();
                for (int i = 0; i < size; i++) {

                    // Stores without a location, or with an empty latitude or longitude, get no
                    // fence and no recorded id.
                    if (storeRef.get(i).getStoreLocation() != null
                            && !TextUtils.isEmpty(storeRef.get(i).getStoreLocation().getLat())
                            && !TextUtils.isEmpty(storeRef.get(i).getStoreLocation().getLong())) {
                        mGeofenceIdsAdded.add(storeRef.get(i).getStoreNo());
                        // The store number is the fence's request id. Each fence is a circle of
                        // GEOFENCE_RADIUS around the parsed coordinates that fires on enter and
                        // exit and never expires.
                        final Geofence geofence = new Geofence.Builder().setRequestId(storeRef.get(i).getStoreNo())
                                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                                .setCircularRegion(Double.valueOf(storeRef.get(i).getStoreLocation().getLat()), Double.valueOf(storeRef.get(i).getStoreLocation().getLong()), GeofenceService.GEOFENCE_RADIUS)
                                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();

                        mCurrentGeofences.add(geofence);
                        L.I(this,"register Stroe Id " + storeRef.get(i).getStoreNo());
                    }
                }
                L.I(this,"registerAllStore  all Stroe");
                // If no store had coordinates, no request is sent and the add callback does not
                // run, so the cached id list keeps its old content.
                if (!mCurrentGeofences.isEmpty()) {
                    mGeofenceRequester.addGeofences(mCurrentGeofences, mAddServiceCallback);
                }
            }
        }

    }

    /** Adds fixed test geofences; not used by the store registration. */
    private void addDummyFences(List<Geofence> currentGeofences) {
        final Geofence geofence = new Geofence.Builder().setRequestId("office")
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).setCircularRegion(28.4997293, 77.0682131, 250f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        currentGeofences.add(geofence);
        mGeofenceIdsAdded.add("office");

        final Geofence geofenceATM = new Geofence.Builder().setRequestId("atm")
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).setCircularRegion(28.499614, 77.067830, 250f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        mGeofenceIdsAdded.add("atm");
        currentGeofences.add(geofenceATM);

        final Geofence geofencePlot5 = new Geofence.Builder().setRequestId("plot5")
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).setCircularRegion(28.499353, 77.068040, 250f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        mGeofenceIdsAdded.add("plot5");
        currentGeofences.add(geofencePlot5);

        final Geofence geofenceCafeteria = new Geofence.Builder().setRequestId("cafeteria")
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).setCircularRegion(28.500418, 77.069070, 250f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        mGeofenceIdsAdded.add("cafeteria");
        currentGeofences.add(geofenceCafeteria);

        final Geofence geofenceTea = new Geofence.Builder().setRequestId("tea")
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).setCircularRegion(28.499315, 77.066634, 250f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        mGeofenceIdsAdded.add("tea");
        currentGeofences.add(geofenceTea);

        final Geofence geofenceHome = new Geofence.Builder().setRequestId("home")
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).setCircularRegion(28.502219, 77.025488, 250f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        mGeofenceIdsAdded.add("home");
        currentGeofences.add(geofenceHome);

        final Geofence geofenceBBQ = new Geofence.Builder().setRequestId("bbq")
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).setCircularRegion(28.472416, 77.093228, 250f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        mGeofenceIdsAdded.add("bbq");
        currentGeofences.add(geofenceBBQ);

        final Geofence geofenceSector17 = new Geofence.Builder().setRequestId("sector17")
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).setCircularRegion(28.489177, 77.055925, 250f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        mGeofenceIdsAdded.add("sector17");
        currentGeofences.add(geofenceSector17);

        final Geofence geofenceIffco = new Geofence.Builder().setRequestId("iffco")
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).setCircularRegion(28.479671, 77.069786, 250f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        mGeofenceIdsAdded.add("iffco");
        currentGeofences.add(geofenceIffco);
    }

    /**
     * The whole body is posted to the main thread, so the cache update and the bus post happen
     * there, in that order.
     */
    public void notifyStoreInOut(final int transition, final String storeId) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isInStore = false;
                    // Any transition code other than enter is treated as out of store.
                    if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                        isInStore = true;
                    } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                        isInStore = false;
                    }
                    StoreList storeList = StoreCache.i(mContext).getStoreList();
                    if (storeList == null || storeList.getStoreRefList() == null || storeList.getStoreRefList().getStoreRef() == null
                            || storeList.getStoreRefList().getStoreRef().isEmpty()) {
                        // With no cached stores, the transition is ignored.
                        return;
                    }
                    boolean isStoreEnteredIsPresentinList = false;
                    List<StoreRef> storeRefList = new ArrayList<>(storeList.getStoreRefList().getStoreRef());
                    for (StoreRef store : storeRefList) {
                        // Matching is case-insensitive on the store number, the same value used as
                        // the fence request id in addGeofences.
                        if (store.getStoreNo().equalsIgnoreCase(storeId)) {
                            isStoreEnteredIsPresentinList = true;
                            break;
                        }
                    }

                    // Ids not found in the cached list are dropped. The event is still posted if
                    // writing the status fails with IOException.
                    if (isStoreEnteredIsPresentinList) {
                        try {
                            StoreCache.i(mContext).updateInStoreStatus(isInStore, storeId);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mBus.post(new StoreInOutEvent(isInStore, storeId));
                    }
                }
            });
        }catch (Exception e){
            // Catches failures when posting to the handler only; exceptions thrown later inside
            // the runnable are not caught here.
            e.printStackTrace();
        }
    }
}
