/*
 * Keeps one CacheInfo in memory and mirrors it to disk through a DataPersister folder. The
 * constructor loads the first stored entry, updates replace the stored copy, and reads check the
 * catalog against the current country, language and age before returning it. init must run once
 * with the Application before getInstance, which otherwise throws. The instance methods are
 * synchronized on the singleton, so a write and a validity check never interleave.
 */
package com.selravik.kompis.base;

import android.app.Application;
import android.content.Context;

import com.selravik.kompis.base.browse.model.CatalogListBaseResponse;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.base.util.Persistable;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * Persistent cache for the top catalog list response, valid for one week and for the current
 * country and language: the base-model counterpart of {@link com.selravik.shared.AppCache}.
 */
public final class AppCache {

    private static final String FOLDER_NAME = "baseAppCache";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the final L makes the last multiplication a long
     * one.
     */
    private static final long A_WEEK_IN_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    private static AppCache sInstance;
    private final DataPersister<CacheInfo> mDataPersister;
    private CacheInfo mCacheInfo;

    /** Wrapper holding the catalog response for DataPersister storage, under one fixed id. */
    public static class CacheInfo implements Persistable {
        private CatalogListBaseResponse mCatalogListBaseResponse;

        @Override
        public String getPersistableId() {
            return CacheInfo.class.getSimpleName();
        }
    }

    private AppCache(Context context) {
        mDataPersister = new DataPersister<>(context, FOLDER_NAME, CacheInfo.class);
        // Only the first stored entry is used; an empty folder leaves mCacheInfo null until the
        // first update.
        List<CacheInfo> stored = mDataPersister.load();
        if (!stored.isEmpty()) {
            mCacheInfo = stored.get(0);
        }
    }

    /**
     * Can be used only after {@link #init(Context)} method is called.
     */
    public static synchronized AppCache getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(
                    "AppCache is not initialised, this should be done in your Application class");
        }
        return sInstance;
    }

    public static void init(Context context) {
        if (sInstance == null) {
            // The check runs on the passed context itself, so an Activity is refused even though
            // its application context would do.
            if (!(context instanceof Application)) {
                throw new IllegalArgumentException("Context have to be application context.");
            }
            sInstance = new AppCache(context.getApplicationContext());
        }
    }

    public synchronized void updateTopCatalogInfo(CatalogListBaseResponse catalogListBaseResponse)
            throws IOException {
        if (mCacheInfo == null) {
            mCacheInfo = new CacheInfo();
        }
        mCacheInfo.mCatalogListBaseResponse = catalogListBaseResponse;
        // The stored copy is cleared before saving, so the folder holds just the fresh entry; if
        // save throws, the memory copy is already updated while the disk copy is gone.
        mDataPersister.reset();
        mDataPersister.save(mCacheInfo);
    }

    public synchronized void resetAppCache() {
        mCacheInfo = null;
        mDataPersister.reset();
    }

    /**
     * A lookup that is not valid also wipes the cache, so a stale, empty or foreign-locale catalog
     * is removed on first read.
     */
    public synchronized CatalogListBaseResponse getCatalogListBaseResponse() {
        if (mCacheInfo != null && isValidCache(mCacheInfo.mCatalogListBaseResponse)) {
            return mCacheInfo.mCatalogListBaseResponse;
        }
        resetAppCache();
        return null;
    }

    private boolean isValidCache(CatalogListBaseResponse catalog) {
        // All five checks must hold. For example, a catalog stamped 8 days ago gives 691,200,000
        // ms, which is not below 604,800,000, so it is rejected, and so is one saved under another
        // retail code. An empty listing fails too.
        boolean isValid = catalog != null && catalog.getCatalogList() != null
                && !catalog.getCatalogList().isEmpty()
                && AppConfigManager.getInstance().getRetailCode().equals(catalog.getCountryCode())
                && AppConfigManager.getInstance().getLanguageCode().equals(catalog.getLanguageCode())
                && System.currentTimeMillis() - catalog.getLastUpdatedTime() < A_WEEK_IN_MILLIS;
        Timber.d("Check if valid catalog cache: %b", isValid);
        return isValid;
    }
}
