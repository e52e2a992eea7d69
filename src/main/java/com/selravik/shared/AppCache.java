/*
 * Keeps one process-wide cache of the top catalog list response, loaded from a DataPersister when
 * the instance is built and saved back on each update, plus the last used welcome image id in
 * shared preferences. init must run with the Application before getInstance or i, which otherwise
 * throw IllegalStateException. Each read checks that the catalog is non-empty, matches the current
 * retail and language codes and is under a week old; a failed check wipes the cache.
 */
package com.selravik.shared;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.shared.browse.model.CatalogListBaseResponse;
import com.selravik.shared.util.LocationUtil;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * Persistent cache for the top catalog list response, valid for one week
 * and for the current country and language.
 */
public final class AppCache {

    /**
     * Names both the persister folder and the shared preferences file, so the two stores share
     * this name.
     */
    private static final String FOLDER_NAME = "appCache";

    private static AppCache sInstance;
    private static final String PREF_LAST_USED_IMAGE_ID = "PREF_LAST_USED_IMAGE_ID";
    private final DataPersister<AppCacheInfo> mDataPersister;
    private final SharedPreferences mPreferences;
    private AppCacheInfo mAppCacheInfo;

    private AppCache(Context context) {
        mDataPersister = new DataPersister<>(context, FOLDER_NAME, AppCacheInfo.class);
        mPreferences = context.getSharedPreferences(FOLDER_NAME, Context.MODE_PRIVATE);
        // Only the first loaded entry is used; an empty result leaves the cache empty until the
        // next update.
        List<AppCacheInfo> lAppCacheInfo = mDataPersister.load();
        if (!lAppCacheInfo.isEmpty()) {
            mAppCacheInfo = lAppCacheInfo.get(0);
        }
    }

    /**
     * Can be used only after {@link #init(Context)} method is called.
     * @return instance of AppCache
     */
    public synchronized static AppCache getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(
                    "AppCache is not initialised, this should be done in your Application class");
        }
        return sInstance;
    }

    public static void init(Context context) {
        if(sInstance == null) {
            // Only the first call builds the instance; later calls return without checking their
            // context.
            if (!(context instanceof Application)) {
                throw new IllegalArgumentException("Context have to be application context.");
            }
            sInstance = new AppCache(context.getApplicationContext());
        }
    }

    /**
     * The in-memory info is replaced before the persister is reset and saved, so the new response
     * stays in memory even when saving throws.
     */
    public synchronized void updateTopCatalogInfo(CatalogListBaseResponse catalogListBaseResponse)
            throws IOException {
        try {
            if(mAppCacheInfo == null){
                mAppCacheInfo = new AppCacheInfo();
            }
            mAppCacheInfo.setCatalogListBaseResponse(catalogListBaseResponse);
            mDataPersister.reset();
            mDataPersister.save(mAppCacheInfo);
        } catch (IOException e) {
            Timber.w(e, "exception saving");
            throw e;
        }
    }

    public synchronized void resetAppCache(){
            mAppCacheInfo = null;
            mDataPersister.reset();
    }

    public synchronized CatalogListBaseResponse getCatalogListBaseResponse() {
        if(mAppCacheInfo != null && isValidCache(mAppCacheInfo.getCatalogListBaseResponse())){
            return mAppCacheInfo.getCatalogListBaseResponse();
        }
        // A miss or a stale entry clears memory and persisted data alike, so later reads return
        // null until updateTopCatalogInfo runs.
        resetAppCache();
        return null;
    }

    private boolean isValidCache(CatalogListBaseResponse catalog) {
        boolean isValid = false;
        if(catalog != null && catalog.getCatalogList() != null
                && !catalog.getCatalogList().isEmpty()) {
            //catalog not empty
            final String currentCountry = LocationUtil.getRetailCode();
            final String currentLanguageCode = LocationUtil.getLanguageCode();
            // Both codes must be equal exactly, case included, so switching either one invalidates
            // the cache.
            if (currentCountry.equals(catalog.getCountryCode())
                    && currentLanguageCode.equals(catalog.getLanguageCode())) {
                //locale is also the same
                final long aWeekInMillis = 7 * 24 * 60 * 60 * 1000L;
                long lastUpdatedDiff = System.currentTimeMillis() - catalog.getLastUpdatedTime();
                if (lastUpdatedDiff < aWeekInMillis) {
                    //cache is younger than week
                    isValid = true;
                }
            }
        }
        Timber.d("Check if valid catalog cache: %b", isValid);
        return isValid;
    }


    /**
     * The instance; the older screens pass their context, which the initialised cache does not need.
     */
    public static AppCache i(Context context) {
        // The context argument is ignored; init must already have run.
        return getInstance();
    }

    /** The welcome background shown last, kept across starts; -1 before the first. */
    public int getLastUsedImageId() {
        return mPreferences.getInt(PREF_LAST_USED_IMAGE_ID, -1);
    }

    public void updateLastUsedImageId(int imageId) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the value is readable right after this call.
        mPreferences.edit().putInt(PREF_LAST_USED_IMAGE_ID, imageId).apply();
    }
}
