/*
 * Keeps the store list and the nearest store for a retail code and language, refreshing them from
 * StoreService on a background executor. applyLocal and applyinBackground both record the code and
 * language, fetch stores, pick the nearest and save it through AppConfigManager. applyinBackground
 * also caches the list, posts a FavStoreChangeEvent and requests catalog data. saveCurrentStore
 * persists whatever the fields hold, so it depends on an earlier applyLocal having filled them.
 */
package com.selravik.kompis.setting;

import android.content.Context;
import android.location.Location;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.baseNetwork.network.KompisRequest;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.browse.model.CatalogListBaseResponse;
import com.selravik.shared.browse.service.CatalogService;
import com.selravik.shared.network.RequestUtil;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.store.service.StoreService;
import com.selravik.shared.stores.model.StoreList;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.user.event.FavStoreChangeEvent;
import com.selravik.shared.util.LocationUtil;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

public final class LocaleManager {

    private final ExecutorService mExecutorService = AppExecutors.stdPrio();

    private final Context mContext;
    private final Bus mBus;

    private static LocaleManager instance = null;

    /**
     * Only stored and returned here; the store lookup reads location elsewhere.
     */
    private Location mCurrentLocation;
    /**
     * These four fields are written by the apply methods, partly on the executor thread, and read
     * by saveCurrentStore.
     */
    private StoreList mStoreList;
    private StoreRef mfavStore;
    private String mRetailCode;
    private String mLanguage;

    private LocaleManager(Context ctx, Bus bus) {
        mContext = ctx;
        mBus = bus;
    }

    /**
     * Later calls ignore their arguments, so the first context and bus stay in use for the life of
     * the process.
     */
    public synchronized static LocaleManager i(Context ctx, Bus bus) {
        if (instance == null) {
            instance = new LocaleManager(ctx, bus);
        }
        return instance;
    }

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        mCurrentLocation = currentLocation;
    }

    /**
     * Saves the store, then caches the list stamped with the current time, then posts the event.
     * An IOException from either call skips the remaining steps and is only logged.
     */
    public void saveCurrentStore() {
        try {
            AppConfigManager.i(mContext).saveFavStore(mfavStore);
            StoreCache.i(mContext).updateStoreList(mStoreList, System.currentTimeMillis(), mRetailCode, mLanguage);

            mBus.post(new FavStoreChangeEvent(mfavStore));
        } catch (IOException io) {
            L.E("saving fav store error  :: " + io.getMessage());
        }
    }

    /**
     * Reports true when a nearest store was saved or store info is switched off, and false on an
     * empty or failed list or an exception. On the fetch path the callback runs on the executor
     * thread; otherwise it runs on the caller's thread.
     */
    public void applyLocal(final ServiceCallback<Boolean> stepCompletion, String retailCode, String language) {
        mLanguage = language;
        mRetailCode = retailCode;
        if (AppConfigManager.i(mContext).getAppConfigData().getKillSwitchConfig().isShowStoreInfo()) {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Refresh store list for country
                    try {
                        mStoreList = StoreService.i(mContext).getStores(mRetailCode, mLanguage);
                        // Success needs a non-null list flagged successful with a non-null,
                        // non-empty store reference list.
                        if (mStoreList != null && mStoreList.isSuccessful() && mStoreList.getStoreRefList() != null && mStoreList.getStoreRefList().getStoreRef() != null && !mStoreList.getStoreRefList().getStoreRef().isEmpty()) {
                            // Get the nearest store and store it in AppConfig
                            mfavStore = StoreService.i(mContext).getNearestStore(mStoreList.getStoreRefList().getStoreRef(), true);
                            AppConfigManager.i(mContext).saveFavStore(mfavStore);
                            stepCompletion.callbackDone(true, null, null);
                        } else {
                            stepCompletion.callbackDone(false, null, null);
                        }
                    } catch (Exception | IkeaNetworkRequestThrowable e) {
                        e.printStackTrace();
                        stepCompletion.callbackDone(false, null, null);
                    }
                }
            });
        } else {
            // With store info off, the fields and the favourite store in the config data are
            // cleared, and the step still counts as done.
            mStoreList = null;
            mfavStore = null;
            AppConfigManager.i(mContext).getAppConfigData().setFavStore(null);
            stepCompletion.callbackDone(true, null, null);
        }
    }

    /**
     * Takes the code and language from LocationUtil, has no callback, and does not check the store
     * info switch.
     */
    public void applyinBackground() {

        mLanguage = LocationUtil.getLanguageCode();
        mRetailCode = LocationUtil.getRetailCode();

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Refresh store list for country
                try {
                    mStoreList = StoreService.i(mContext).getStores(mRetailCode, mLanguage);
                    if (mStoreList != null && mStoreList.isSuccessful() && mStoreList.getStoreRefList() != null && mStoreList.getStoreRefList().getStoreRef() != null && !mStoreList.getStoreRefList().getStoreRef().isEmpty()) {

                        mfavStore = StoreService.i(mContext).getNearestStore(mStoreList.getStoreRefList().getStoreRef(), true);
                        AppConfigManager.i(mContext).saveFavStore(mfavStore);
                        StoreCache.i(mContext).updateStoreList(mStoreList, System.currentTimeMillis(), mRetailCode, mLanguage);
                        mBus.post(new FavStoreChangeEvent(mfavStore));

                        // The catalog request is fired and its result ignored.
                        CatalogService.i(mContext).getTopElementsAsyncNew("functional", new ServiceCallback<CatalogListBaseResponse>() {

                            @Override
                            public void done(CatalogListBaseResponse result, AppError errors, Exception exception) {
                                //DO NOTHING
                            }
                        });
                    }
                } catch (Exception | IkeaNetworkRequestThrowable e) {
                    // Failures are only printed; no event is posted and nothing is cached.
                    e.printStackTrace();
                }
            }
        });
    }
}
