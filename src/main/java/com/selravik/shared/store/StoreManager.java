/*
 * Serves the store list for the current retail and language codes through a callback, with a
 * two-hour copy kept in memory. When the kill-switch config hides store info, getStores clears
 * that copy and the favourite store and reports null. Otherwise a valid copy is returned at once
 * on the caller's thread. A miss runs the blocking StoreService.getStores on AsyncTask's serial
 * executor, saves the result to StoreCache and to memory, and calls back on that background
 * thread.
 */
package com.selravik.shared.store;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.baseNetwork.util.Persistable;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.store.service.StoreService;
import com.selravik.shared.stores.model.StoreList;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.util.LocationUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

public class StoreManager {

    /**
     * Two hours is 7,200,000 ms; a StoresHolder older than this fails isValid.
     */
    private static final long STORE_LIST_VALID_CACHE_TIME = TimeUnit.HOURS.toMillis(2);

    @Nullable
    private StoresHolder mStoresHolder;

    private StoreManager() {
    }

    public static StoreManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Gives null for an expired holder or for one made for other codes, which makes getStores
     * fetch again.
     */
    @Nullable
    private synchronized ArrayList<StoreRef> getCachedStores() {
        ArrayList<StoreRef> stores = null;
        if (mStoresHolder != null && mStoresHolder.isValid()) {
            stores = mStoresHolder.mStores;
        }
        return stores;
    }

    /**
     * A null list clears the holder instead of being stored, because StoresHolder copies the list
     * and would throw on null.
     */
    private synchronized void setStoreList(@NonNull String rCode, @NonNull String lCode, @Nullable ArrayList<StoreRef> stores) {

        if (stores != null) {
            mStoresHolder = new StoresHolder(rCode, lCode, stores);
        } else {
            mStoresHolder = null;
        }
    }

    public void getStores(@NonNull final ServiceCallback<ArrayList<StoreRef>> callback) {
        // The codes are read once here, so the fetch, the StoreCache entry and the holder all use
        // the same pair even if the locale changes before the task runs.
        final String retailCode = LocationUtil.getRetailCode();
        final String languageCode = LocationUtil.getLanguageCode();
        if (!AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo()) {
            Timber.i("Store info is disabled in kill switch, return null as store list");
            setStoreList(retailCode, languageCode, null);
            try {
                AppConfigManager.getInstance().clearFavoriteStore();
            } catch (IOException ex) {
                Timber.w(ex, "Unable to reset favorite store");
            }
            // Both arguments are null, so callers get neither a list nor an error while the
            // feature is off.
            callback.callbackDone(null, null);
        } else {
            ArrayList<StoreRef> cached = getCachedStores();
            Timber.d("Get stores, cached: %s", cached);
            if (cached != null) {
                callback.callbackDone(cached, null);
            } else {
                // The serial executor runs queued fetches one at a time, so two calls that both
                // miss each hit the network in turn.
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<StoreRef> stores = null;
                        try {
                            StoreList storeList = StoreService.getInstance().getStores(retailCode, languageCode);
                            if (storeList != null && storeList.getStoreRefList() != null) {
                                // StoreCache is written before the memory copy. If it throws
                                // IOException, the catch below logs it and stores stays null, so
                                // the callback gets null.
                                StoreCache.getInstance().updateStoreList(storeList, System.currentTimeMillis(), retailCode, languageCode);
                                stores = storeList.getStoreRefList().getStoreRef();
                                setStoreList(retailCode, languageCode, stores);
                            }
                        } catch (JsonSyntaxException ex) {
                            Timber.e(ex, "Apply Locale api failed due to wrong json syntax.");
                        } catch (SSLHandshakeException ex) {
                            Timber.w(ex, "Apply Locale api failed due to SSLHandshakeException.");
                        } catch (IOException ex) {
                            Timber.d(ex, "Apply Locale api failed due to network timeout.");
                        } catch (IkeaNetworkRequestThrowable t) {
                            Timber.w(t, "Apply Locale failed, getStores returned error");
                        } catch (Exception e) {
                            Timber.e(e, "Apply Locale failed");
                        }
                        // Reached on every path, with null after any failure or an empty response;
                        // the error argument is never set here.
                        callback.callbackDone(stores, null);
                    }
                });
            }
        }
    }

    private static class StoresHolder implements Serializable, Persistable {
        private final String mRetailCode;
        private final String mLanguageCode;
        private final ArrayList<StoreRef> mStores;
        private final long mTime;

        private StoresHolder(String retailCode, String languageCode, ArrayList<StoreRef> stores) {
            mRetailCode = retailCode;
            mLanguageCode = languageCode;
            mStores = new ArrayList<>(stores);
            mTime = System.currentTimeMillis();
        }

        @Override
        public String getId() {
            return StoresHolder.class.getSimpleName();
        }

        /**
         * Valid only when both stored codes match the app config, ignoring case, and fewer than
         * 7,200,000 ms have passed. For example, a holder made at 10:00 fails from 12:00 on.
         */
        public boolean isValid() {
            boolean isSameCountry = mRetailCode != null &&
                    mRetailCode.equalsIgnoreCase(AppConfigManager.getInstance().getRetailCode());
            boolean isSameLanguage = mLanguageCode != null &&
                    mLanguageCode.equalsIgnoreCase(AppConfigManager.getInstance().getLanguageCode());
            boolean isNotExpired = (System.currentTimeMillis() - mTime) < STORE_LIST_VALID_CACHE_TIME;
            return isSameCountry && isSameLanguage && isNotExpired;
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with no explicit
     * locking.
     */
    private static class LazyHolder {
        private static final StoreManager INSTANCE = new StoreManager();
    }

}
