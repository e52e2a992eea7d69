/*
 * Holds the remote feature-toggle config for the app and answers feature checks from it.
 * Initialization loads the persisted config on a background task, applies it on the main thread,
 * and then requests a fresh one from the server for the current language and retail codes. A
 * language change triggers a new request. Server results pass through setKillSwitchConfig, which
 * may clear catalog caches, stores and persists the config only when it differs, and forwards it
 * to AppConfigManager. Failures republish the current config or a default one, and the config sits
 * at index 0 of the inherited data list.
 */
package com.selravik.kompis.base.killswitch;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.browse.service.CatalogService;
import com.selravik.kompis.base.config.model.KillSwitchConfig;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.network.NetworkCallback;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.base.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class KillSwitchManager extends BaseManager<KillSwitchConfig> implements AppConfigManager.LanguageListener {

    /**
     * Set by init, which replaces any previous instance; getInstance throws until init has run.
     */
    private static KillSwitchManager sInstance;
    /**
     * 7,200,000 ms, the age after which isDataUpdateNeeded treats the config as stale.
     */
    private static final long TWO_HOURS_MILLIS = TimeUnit.HOURS.toMillis(2);

    /**
     * Sent as the version query parameter of each server request.
     */
    private final String mAppVersion;

    /**
     * Persists the config under a name taken from this class's simple name.
     */
    private final DataPersister<KillSwitchConfig> mDataPersister;

    public static KillSwitchManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must be initialized before using");
        }
        return sInstance;
    }

    public static synchronized void init(Context context) {
        sInstance = new KillSwitchManager(context);
    }

    /**
     * Order matters here. The persister must exist before the load task uses it. The task's
     * completion is what starts the first server request, so a cached config is applied before any
     * network result can arrive. Registering as a language listener makes every language change
     * refetch the config.
     */
    private KillSwitchManager(Context context) {
        mDataPersister = new DataPersister<>(context.getApplicationContext(), KillSwitchManager.class.getSimpleName(),
                KillSwitchConfig.class);
        mAppVersion = Util.getAppVersionName(context);
        new LoadConfigFromFile(this, mDataPersister).execute();
        AppConfigManager.getInstance().registerLanguageListener(this);
    }

    /**
     * Routes the three outcomes of KillSwitchService: success goes through setKillSwitchConfig,
     * while HTTP errors and transport failures both go to handleError.
     */
    private final NetworkCallback<KillSwitchConfig> mNetworkCallback = new NetworkCallback<KillSwitchConfig>() {

        @Override
        public void onSuccess(KillSwitchConfig killSwitchConfig, int httpResponseCode) {
            setKillSwitchConfig(killSwitchConfig);
        }

        @Override
        public void onRequestFailure(int httpErrorCode) {
            handleError();
        }

        @Override
        public void onFailure(Throwable t) {
            handleError();
        }

        // On any failure the list keeps the current config, or holds a default config when none
        // was loaded, so feature checks fall back to that object's defaults.
        private void handleError() {
            // Keep the current config, or fall back to a default one, so listeners still receive data.
            ArrayList<KillSwitchConfig> killSwitchConfigs = new ArrayList<>(KillSwitchManager.this.mDataList.isEmpty()
                    ? Collections.singletonList(new KillSwitchConfig()) : KillSwitchManager.this.mDataList);
            KillSwitchManager.this.setData(killSwitchConfigs);
        }
    };

    @Override
    public void onLanguageChanged() {
        loadDataFromCloud();
    }

    /**
     * Feature checks read the config at index 0 and return false when none is loaded. Unlike
     * isCampaignEnabled and isOffersEnabled, they do not check that the config matches the current
     * language and retail codes.
     */
    public boolean isMCommerceEnabled() {
        return !mDataList.isEmpty() && mDataList.get(0).isMCommerceEnabled();
    }

    public boolean isStoreNavigationEnabled() {
        // Store navigation maps to the config's LBS flag.
        return !mDataList.isEmpty() && mDataList.get(0).isLBSEnabled();
    }

    public boolean isAugmentedRealityEnabled() {
        return !mDataList.isEmpty() && mDataList.get(0).isAugmentedRealityEnabled();
    }

    public boolean isRatingsAndReviewsEnabled() {
        return !mDataList.isEmpty() && mDataList.get(0).isRatingsAndReviewsEnabled();
    }

    public boolean isDigitalTicketEnabled() {
        return !mDataList.isEmpty() && mDataList.get(0).isDigitalTicketEnabled();
    }

    public boolean isSurveyEnabled() {
        return !mDataList.isEmpty() && mDataList.get(0).isSurveyEnabled();
    }

    public boolean isSuperSignUpEnabled() {
        return !mDataList.isEmpty() && mDataList.get(0).isSuperSignUpEnabled();
    }
    public boolean isSearchSuggestionsEnabled() {
        return !mDataList.isEmpty() && mDataList.get(0).isSearchSuggestionsEnabled();
    }

    /**
     * Returns false when no config is loaded, and also when the stored config was fetched for a
     * different language or retail code than the current ones.
     */
    public boolean isCampaignEnabled() {
        if (!isDataValid()) {
            return false;
        }
        return mDataList.get(0).isShowCampaigns();
    }

    public boolean isOffersEnabled() {
        if (!isDataValid()) {
            return false;
        }
        return mDataList.get(0).isShowStoreInfo();
    }

    /**
     * The cache check compares the previous config with the incoming one, so it must run before
     * setData replaces index 0. An equal config skips the store and the file write, but
     * AppConfigManager is still updated on every call.
     */
    public void setKillSwitchConfig(KillSwitchConfig killSwitchConfig) {
        if (!mDataList.isEmpty() && KillSwitchUtil.isCatalogCachedToBeCleared(mDataList.get(0), killSwitchConfig)) {
            // Evicts the HTTP cache and the cached catalog, then requests the top elements again.
            RetrofitHelper.evictAllCache();
            CatalogService.getInstance().removeCatalogFromCache();
            CatalogService.getInstance().getTopElementsAsync();
        }
        // only store and persist the config when it has changed
        if (mDataList.isEmpty() || !killSwitchConfig.equals(mDataList.get(0))) {
            setData(new ArrayList<>(Collections.singletonList(killSwitchConfig)));
            saveToFile(killSwitchConfig);
        }
        AppConfigManager.getInstance().setKillSwitchConfig(killSwitchConfig);
    }

    @Override
    protected void loadDataFromCloud() {
        String languageCode = AppConfigManager.getInstance().getLanguageCode();
        String retailCode = AppConfigManager.getInstance().getRetailCode();
        if (TextUtils.isEmpty(languageCode) || TextUtils.isEmpty(retailCode)) {
            Timber.w("Invalid country and language codes, %s, %s", retailCode, languageCode);
            return;
        }
        KillSwitchService.getKillSwitchConfig(mAppVersion, mNetworkCallback);
    }

    /**
     * The write runs on an AsyncTask, so file I/O stays off the calling thread.
     */
    private void saveToFile(KillSwitchConfig killSwitchConfig) {
        new SaveConfigToFile(mDataPersister).execute(killSwitchConfig);
    }

    private static class SaveConfigToFile extends AsyncTask<KillSwitchConfig, Void, Void> {

        private final DataPersister<KillSwitchConfig> mDataPersisterSave;

        SaveConfigToFile(DataPersister<KillSwitchConfig> dataPersister) {
            this.mDataPersisterSave = dataPersister;
        }

        @Override
        protected Void doInBackground(KillSwitchConfig... killSwitchConfigs) {
            // A missing or null argument is ignored. A failed write is only logged, and the
            // in-memory config stays in use.
            if (killSwitchConfigs.length > 0 && killSwitchConfigs[0] != null) {
                try {
                    mDataPersisterSave.save(killSwitchConfigs[0]);
                } catch (IOException e) {
                    Timber.d(e, "Failed to save kill switch configuration.");
                }
            }
            return null;
        }
    }

    private static class LoadConfigFromFile extends AsyncTask<Void, Void, KillSwitchConfig> {

        private final DataPersister<KillSwitchConfig> mDataPersisterLoad;
        private final KillSwitchManager mKillSwitchManager;

        LoadConfigFromFile(KillSwitchManager killSwitchManager, DataPersister<KillSwitchConfig> dataPersister) {
            this.mDataPersisterLoad = dataPersister;
            this.mKillSwitchManager = killSwitchManager;
        }

        @Override
        protected KillSwitchConfig doInBackground(Void... params) {
            // An empty result yields null, which onPostExecute treats as no cached config.
            List<KillSwitchConfig> killSwitchConfigs = mDataPersisterLoad.load();
            return killSwitchConfigs.isEmpty() ? null : killSwitchConfigs.get(0);
        }

        @Override
        protected void onPostExecute(KillSwitchConfig killSwitchConfig) {
            // Runs on the main thread after loading, and a cloud request is made whether or not a
            // cached config was found.
            if (killSwitchConfig != null) {
                mKillSwitchManager.setKillSwitchConfig(killSwitchConfig);
            }
            mKillSwitchManager.loadDataFromCloud();
        }
    }

    @Override
    protected boolean isDataUpdateNeeded() {
        // The config is stale when none exists or when its last update is older than two hours.
        // For example, a config updated at 10,000,000 ms is stale when the clock reads 17,300,000,
        // because the cutoff of 10,100,000 is later.
        return mDataList.isEmpty() || mDataList.get(0).getLastUpdatedTime() <
                (System.currentTimeMillis() - TWO_HOURS_MILLIS);
    }

    @Override
    protected boolean isDataValid() {
        // Valid only when a config exists and was stored for the current language and retail
        // codes, which KillSwitchService stamps onto each server result.
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        return !mDataList.isEmpty() && mDataList.get(0).isValidLocaleParameters(
                appConfigManager.getLanguageCode(), appConfigManager.getRetailCode());
    }
}
