/*
 * Keeps the store list and the device's store state in memory and on disk through two
 * DataPersister folders. One folder holds a StoreCacheInfo record with codes, update time,
 * geofence IDs and in-store status, and the other holds each StoreRef saved separately. Because
 * the record's list is transient, the constructor rebuilds it from the saved refs. The getters
 * differ: getCachedStoreList needs matching codes and an age under two hours, getStoreList accepts
 * any age but starts a background refresh when stale, and getCachedStores checks only the codes.
 * init must run before getInstance.
 */
package com.selravik.shared.store.service;

import android.content.Context;
import android.support.annotation.Nullable;

import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.stores.model.StoreList;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.stores.model.StoreRefList;
import com.selravik.shared.util.LocationUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class StoreCache {

    private static final String FOLDER_NAME = "storeCache";
    private static final String FOLDER_NAME_STORE = "storeCacheLists";

    private static StoreCache sInstance;

    /*
    * Used for background refreshes of the cache; the result is ignored.
    * */
    private final ServiceCallback<StoreList> mServiceCallback = new ServiceCallback<StoreList>() {
        @Override
        public void done(StoreList storeList, Exception e) {
            //do nothing.
        }
    };

    private final DataPersister<StoreCacheInfo> mStoreCacheDataPersister;
    private final DataPersister<StoreRef> mStoreRefDataPersister;

    /**
     * Refs loaded from disk at startup; only the constructor assigns this field.
     */
    private List<StoreRef> mStoreRef;
    private StoreCacheInfo mStoreCacheInfo;

    private StoreCache(Context context) {
        mStoreCacheDataPersister = new DataPersister<>(context, FOLDER_NAME, StoreCacheInfo.class);
        mStoreRefDataPersister = new DataPersister<>(context, FOLDER_NAME_STORE, StoreRef.class);

        // on initiation of the app, folder_name_store becomes the single source of truth
        try {
            // Any load failure is caught below and logged, keeping whatever was loaded before it,
            // so a broken folder leaves the cache empty instead of failing startup.
            List<StoreRef> storeRefs = mStoreRefDataPersister.load();
            if (storeRefs != null && !storeRefs.isEmpty()) {
                mStoreRef = storeRefs;
            }

            List<StoreCacheInfo> cacheInfos = mStoreCacheDataPersister.load();

            if (cacheInfos != null && !cacheInfos.isEmpty()) {
                // Only the first record is used; every update resets the folder before saving, so
                // a single record is expected.
                mStoreCacheInfo = cacheInfos.get(0);
            }

            // The list is rebuilt only when both parts exist; refs without a record, or a record
            // without refs, leave getStoreList returning null.
            if (mStoreRef != null && mStoreCacheInfo != null) {
                StoreRefList sl = new StoreRefList();
                sl.setStoreRef(mStoreRef);
                StoreList storeList = new StoreList();
                storeList.setStoreRefList(sl);
                mStoreCacheInfo.setStoreList(storeList);
            }
        } catch (Throwable t) {
            Timber.e(t, "Unable to initialize StoreCache");
        }
    }

    /**
     * Keeps the application context so the singleton holds no activity; later calls with another
     * context change nothing.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new StoreCache(context.getApplicationContext());
        }
    }

    /** The cache for G1 callers: made from the context on first use. */
    public static StoreCache i(Context context) {
        init(context);
        return getInstance();
    }

    public static StoreCache getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else {
            throw new IllegalStateException("StoreCache is not initialised, this should be done in your Application class");
        }
    }

    /**
     * Clears the ref folder and saves each ref as its own entry, then updates and rewrites the
     * record. An IOException is logged and rethrown, while any other throwable is only logged, so
     * the caller sees success. A null list, or one without refs, leaves the ref folder empty and
     * puts the null list in the record.
     */
    public synchronized void updateStoreList(StoreList storeList, long lastUpdatedTime, String countryCode, String langCode) throws IOException {
        try {
            StoreCacheInfo storeCacheInfo = getStoreCacheInfo();
            StoreList tmpStoreList = storeList;
            List<StoreRef> tmpStoreRef = null;
            if (storeList != null && storeList.getStoreRefList() != null) {
                tmpStoreRef = storeList.getStoreRefList().getStoreRef();
            }

            mStoreRefDataPersister.reset();
            if (tmpStoreRef != null && !tmpStoreRef.isEmpty()) {
                for (int storeRefPos = 0; storeRefPos < tmpStoreRef.size(); storeRefPos++) {
                    mStoreRefDataPersister.save(tmpStoreRef.get(storeRefPos));
                }
            }

            storeCacheInfo.setLastUpdatedTime(lastUpdatedTime);
            storeCacheInfo.setCountryCode(countryCode);
            storeCacheInfo.setLangCode(langCode);
            // This sets memory only: the field is transient, and after a restart the refs saved
            // above rebuild it.
            storeCacheInfo.setStoreList(tmpStoreList);

            mStoreCacheDataPersister.reset();
            mStoreCacheDataPersister.save(storeCacheInfo);
        } catch (IOException ioe) {
            Timber.w(ioe, "exception saving");
            throw ioe;
        } catch (Throwable t) {
            Timber.e(t, "Update store list failed");
        }
    }

    public synchronized void updateGeofencesList(List<String> geofenceIdsAdded) throws IOException {
        try {
            StoreCacheInfo storeCacheInfo = getStoreCacheInfo();
            storeCacheInfo.setGeofenceIdsAdded(geofenceIdsAdded);
            mStoreCacheDataPersister.reset();
            mStoreCacheDataPersister.save(storeCacheInfo);
        } catch (IOException ioe) {
            Timber.w(ioe, "exception saving");
            throw ioe;
        }
    }

    /**
     * Whether the user is inside a store's geofence (GeofenceService), and which store; kept with
     * the geofence IDs.
     */
    public synchronized void updateInStoreStatus(boolean isInStore, String storeId) throws IOException {
        try {
            StoreCacheInfo storeCacheInfo = getStoreCacheInfo();
            storeCacheInfo.setInStore(isInStore, storeId);
            mStoreCacheDataPersister.reset();
            mStoreCacheDataPersister.save(storeCacheInfo);
        } catch (IOException ioe) {
            Timber.w(ioe, "exception saving");
            throw ioe;
        }
    }

    public synchronized boolean isInStore() {
        return mStoreCacheInfo != null && mStoreCacheInfo.isInStore();
    }

    /**
     * Clears the record in memory and on disk but leaves the saved refs. With no record at the
     * next start they are not attached, so getStoreList stays null until the next update.
     */
    public synchronized void resetAppCache() {
        mStoreCacheInfo = null;
        mStoreCacheDataPersister.reset();
    }

    /**
     * Called only from synchronized methods, so the lazy creation runs under the instance lock.
     */
    private StoreCacheInfo getStoreCacheInfo() {
        if (mStoreCacheInfo == null) {
            mStoreCacheInfo = new StoreCacheInfo();
        }
        return mStoreCacheInfo;
    }

    @Nullable
    public synchronized StoreList getStoreList() {
        return mStoreCacheInfo != null && isValidCacheWithRefresh() ? mStoreCacheInfo.getStoreList() : null;
    }

    @Nullable
    public synchronized StoreList getCachedStoreList() {
        return mStoreCacheInfo != null && isValidCache() ? mStoreCacheInfo.getStoreList() : null;
    }

    @Nullable
    public synchronized ArrayList<StoreRef> getCachedStores() {
        ArrayList<StoreRef> result = null;
        if (mStoreCacheInfo != null &&
                mStoreCacheInfo.getStoreList() != null &&
                mStoreCacheInfo.getStoreList().getStoreRefList() != null &&
                isValidCountryAndLanguage()) {
            result = mStoreCacheInfo.getStoreList().getStoreRefList().getStoreRef();
        }
        return result;
    }

    public synchronized List<String> getGetGeofencesAddedList() {
        return mStoreCacheInfo != null ? mStoreCacheInfo.getGeofenceIdsAdded() : null;
    }

    /**
     * Exact, case-sensitive match of the current codes against the saved ones; callers have
     * already checked mStoreCacheInfo for null.
     */
    private boolean isValidCountryAndLanguage() {
        String currentCountry = LocationUtil.getRetailCode();
        String langCode = LocationUtil.getLanguageCode();
        return currentCountry.equals(mStoreCacheInfo.getCountryCode()) && langCode.equals(mStoreCacheInfo.getLangCode());
    }

    // the cache is valid for two hours
    private boolean isValidCache() {
        // 7,200,000 ms is 2 × 60 × 60 × 1000. For example, a cache updated at T holds until
        // T+7,199,999 and fails from T+7,200,000.
        return isValidCountryAndLanguage() && ((System.currentTimeMillis() - mStoreCacheInfo.getLastUpdatedTime()) < 7200000L);
    }

    private boolean isValidCacheWithRefresh() {
        boolean isValid = isValidCountryAndLanguage();
        if (isValid) {
            // Each stale read starts another request, because lastUpdatedTime moves only once a
            // response is cached.
            if ((System.currentTimeMillis() - mStoreCacheInfo.getLastUpdatedTime()) >= 7200000L) {
                // update cache by calling webservice store call and dont wait for the response
                StoreService.getInstance().getStoresAsync(mServiceCallback);
            }
        }
        return isValid;
    }
}
