/*
 * Handles fence callbacks raised by the PendingIntents that FencesService registers, resolving the
 * fence key to a cached store by store number. On a TRUE state it makes that store the favorite
 * via the main thread, records the entered store with the location manager, sets the in-store flag
 * and fetches enter notifications. On a FALSE state that follows a known state, it fetches exit
 * notifications and clears the flag. Nothing happens when no favorite store is saved.
 */
package com.selravik.kompis.awareness;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.awareness.fence.FenceState;
import com.selravik.kompis.awareness.notifications.GeofenceNotificationService;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.location.IkeaLocationManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.store.StoreManager;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * The StoreAwarenessService is an {@link android.app.IntentService} that handles store geofence transitions.
 * <p>
 * On entering a store geofence it switches the favorite store to the geofenced store, marks the in-store state
 * and fetches the enter notifications. On leaving it clears the in-store state and fetches the exit notifications.
 */
public final class StoreAwarenessService extends IntentService {

    /**
     * Main-looper handler that runs the favorite-store save off this service's worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public StoreAwarenessService() {
        super(StoreAwarenessService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        // Both a missing intent and a missing favorite store end handling here, since switchStore
        // needs a favorite to compare against.
        if (intent == null || favStore == null) {
            Timber.d("Received intent was null");
            return;
        }
        FenceState fenceState = FenceState.extract(intent);
        // The fence key is the store number that FencesService used when adding the fence.
        String geofenceStoreId = fenceState.getFenceKey();
        StoreRef geofenceStore = getFencedStore(geofenceStoreId);
        if (geofenceStore == null) {
            Timber.d("Could not find store by reference: %s", geofenceStoreId);
            return;
        }
        Timber.d("Store: %s\nCurrent state: %d\nPrevious state: %d", geofenceStoreId,
                fenceState.getCurrentState(), fenceState.getPreviousState());
        // Any state other than TRUE or FALSE, such as UNKNOWN, falls through the switch with no
        // action.
        switch (fenceState.getCurrentState()) {
            case FenceState.TRUE:
                switchStore(favStore, geofenceStore);
                IkeaLocationManager.getInstance().setGeofenceEnteredStore(geofenceStore);
                AppConfigManager.getInstance().setInStoreState(true);
                GeofenceNotificationService.fetchGeofenceEnterNotifications(this, geofenceStore);
                break;
            case FenceState.FALSE:
                // A FALSE state after UNKNOWN is a first evaluation rather than a departure and is
                // ignored. For example, previous TRUE with current FALSE fetches exit
                // notifications and clears the flag.
                if (fenceState.getPreviousState() != FenceState.UNKNOWN) {
                    Timber.d("Stop Indoor service for store: %s", geofenceStoreId);
                    GeofenceNotificationService.fetchGeofenceExitNotifications(this, geofenceStore);
                    AppConfigManager.getInstance().setInStoreState(false);
                }
                break;
        }
    }

    private void switchStore(@NonNull StoreRef favStore, @NonNull StoreRef geofenceStore) {
        // Relies on StoreRef.equals; an equal store skips the save entirely.
        if (favStore.equals(geofenceStore)) {
            Timber.d("Favorite store same as geo triggered store.");
            return;
        }
        // The save is posted and not awaited, so the in-store flag and notification fetch in
        // onHandleIntent may run before it finishes.
        mHandler.post(() -> {
            try {
                Timber.d("Switching to Geo store: %s", geofenceStore.getStoreName());
                AppConfigManager.getInstance().saveFavStore(geofenceStore);
            } catch (IOException e) {
                Timber.w("failed to save new geofence store");
            }
        });
    }

    @Nullable
    private StoreRef getFencedStore(@NonNull String geofenceStoreId) {
        if (TextUtils.isEmpty(geofenceStoreId)) {
            Timber.w("Geofence store not found.");
            return null;
        }
        // Lookup uses only the cached store list. If nothing is cached, or no store number
        // matches, the transition is dropped.
        List<StoreRef> stores = StoreManager.getInstance().getCachedStores();
        if (stores == null) {
            Timber.w("No cached stores");
            return null;
        }
        for (StoreRef store : stores) {
            if (geofenceStoreId.equals(store.getStoreNo())) {
                return store;
            }
        }
        return null;
    }
}
