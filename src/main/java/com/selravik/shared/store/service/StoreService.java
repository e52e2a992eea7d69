/*
 * Base for the store-list services: it picks the implementation from the configured back-end URL
 * and holds the list handling that both share. getInstance swaps the singleton whenever the URL
 * setting moves between empty and set. getNearestStore sorts the given list in place and prefers
 * the favourite store. filterStoreList drops stores without store information and strips a fixed
 * word from names, and updateFavStore saves the server's copy of the favourite store.
 */
package com.selravik.shared.store.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.stores.model.StoreList;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public abstract class StoreService {
    private static StoreService sInstance;

    /**
     * Serializes getNearestStore's in-place sort and scan across threads.
     */
    private final Object mObj = new Object();

    @Nullable
    @WorkerThread
    public abstract StoreList getStores(@NonNull String countryCode, @NonNull String languageCode) throws Exception, IkeaNetworkRequestThrowable;

    public abstract void getStoresAsync(@Nullable final ServiceCallback<StoreList> callback);

    /** The service for G1 callers; the context is not needed. */
    public static StoreService i(Context context) {
        return getInstance();
    }

    public static synchronized StoreService getInstance() {
        // An empty or null URL selects the other implementation, otherwise StoreAwsService; the
        // instance is recreated only when the kind has to change.
        boolean isWorklight = TextUtils.isEmpty(AppConfigManager.getInstance().getBackEndUrl());

        if (isWorklight) {
            if (!(sInstance instanceof StoreWorklightService)) {
                sInstance = new StoreWorklightService();
            }
        } else {
            if (!(sInstance instanceof StoreAwsService)) {
                sInstance = new StoreAwsService();
            }
        }

        return sInstance;
    }

    /**
     * Sorts the caller's list in place with Util.STORE_REF_COMPARATOR. It then returns the
     * favourite store if asked to and if present, else the first element after sorting; null or
     * empty input gives null.
     */
    public StoreRef getNearestStore(@Nullable List<StoreRef> storeRefs, boolean considerFavorite) {
        StoreRef nearestStore = null;
        if (storeRefs != null && !storeRefs.isEmpty()) {
            synchronized (mObj) {
                Collections.sort(storeRefs, Util.STORE_REF_COMPARATOR);
                StoreRef favouriteStore = AppConfigManager.getInstance().getFavStore();
                if (considerFavorite && (favouriteStore != null)) {
                    for (StoreRef storeRef : storeRefs) {
                        if (storeRef.getStoreNo().equalsIgnoreCase(favouriteStore.getStoreNo())) {
                            nearestStore = storeRef;
                            break;
                        }
                    }
                }
                if (nearestStore == null) {
                    nearestStore = storeRefs.get(0);
                }
            }

        }
        return nearestStore;
    }

    /**
     * Saves the first entry that has the favourite's store number, so the saved details follow the
     * server's; nothing happens without a favourite or a match.
     */
    protected void updateFavStore(@NonNull ArrayList<StoreRef> storeRefs) {
        StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        if (favStore != null) {
            int size = storeRefs.size();
            for (int position = 0; position < size; position++) {
                StoreRef storeRef = storeRefs.get(position);
                if (storeRef.getStoreNo().equals(favStore.getStoreNo())) {
                    try {
                        AppConfigManager.getInstance().saveFavStore(storeRef);
                    } catch (IOException e) {
                        Timber.w(e, "Unable to reset favorite store");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Keeps stores whose information is non-null and removes every case-insensitive occurrence of
     * a fixed word from their names before trimming. Errors are logged rather than thrown.
     */
    protected void filterStoreList(@Nullable StoreList storeList) {
        try {
            if (storeList != null && storeList.getStoreRefList() != null) {
                List<StoreRef> storeRefs = storeList.getStoreRefList().getStoreRef();
                List<StoreRef> filteredStoreRefs = Collections.synchronizedList(new ArrayList<StoreRef>());
                for (StoreRef temp : storeRefs) {
                    // only add Store info that is not null
                    if (temp.getStoreInformation() != null) {
                        String storeName = temp.getStoreName();
                        if (storeName != null) {
                            storeName = storeName.replaceAll("(?i)ikea", "").trim();
                        }
                        temp.setStoreName(storeName);
                        filteredStoreRefs.add(temp);
                    }
                    // Runs after every element and replaces the list's refs with the filtered copy
                    // built so far; the loop keeps iterating the original list held in storeRefs.
                    storeList.getStoreRefList().setStoreRef(filteredStoreRefs);
                }
            }
        } catch (Exception exception) {
            Timber.e(exception, "getStores api failed");
        }
    }
}
