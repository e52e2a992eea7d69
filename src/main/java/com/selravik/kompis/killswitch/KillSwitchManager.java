/*
 * Keeps the active kill switch configuration as the first entry of the inherited data list and
 * answers feature-flag queries from it. The lazily created singleton's constructor starts
 * LoadConfigFromFile, which applies any config saved by SaveConfigToFile and then always asks
 * KillSwitchService for a fresh one. A language change repeats that network request. Results
 * arrive in mNetworkCallback: a success goes through setKillSwitchConfig, and a failure keeps the
 * current entry or sets a default one. Because the saved config is applied first, the
 * cache-clearing comparison in setKillSwitchConfig can already run against it on the first network
 * reply.
 */
package com.selravik.kompis.killswitch;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;

import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.util.KillSwitchUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.browse.service.CatalogService;
import com.selravik.shared.config.model.KillSwitchConfig;
import com.selravik.shared.managers.BaseManager;
import com.selravik.shared.network.NetworkCallback;
import com.selravik.shared.network.RetrofitHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Class for checking if the kill switch is activated for a specific function.
 */
public class KillSwitchManager extends BaseManager<KillSwitchConfig> implements AppConfigManager.LanguageListener {

    /**
     * Age limit used by isDataUpdateNeeded: 2 hours is 7,200,000 ms.
     */
    private static final long TWO_HOURS_MILLIS = TimeUnit.HOURS.toMillis(2);

    /**
     * Receives the result of every KillSwitchService request started by loadDataFromCloud.
     */
    private final NetworkCallback<KillSwitchConfig> mNetworkCallback = new NetworkCallback<KillSwitchConfig>() {
        @Override
        public void onSuccess(@NonNull KillSwitchConfig data, int responseCode) {
            setKillSwitchConfig(data);
        }

        @Override
        public void onRequestFailure(int responseCode) {
            handleError();
        }

        @Override
        public void onFailure(Throwable throwable) {
            handleError();
        }

        // On any network failure the list keeps the current config, or holds one default config
        // when none was loaded, so the getters never read an empty list.
        private void handleError() {
            //Keep the current configuration, or fall back to a default one.
            ArrayList<KillSwitchConfig> list = new ArrayList<>(mDataList.isEmpty()
                    ? Collections.singletonList(new KillSwitchConfig()) : mDataList);
            setData(list);
        }
    };

    private KillSwitchManager() {
        // Reads the saved config off the calling thread; its onPostExecute then starts the first
        // cloud load, so no request is made here directly.
        AsyncTaskCompat.executeParallel(new LoadConfigFromFile(this), new Void[0]);
        // Registers this instance so that onLanguageChanged fetches the config again for the new
        // language.
        AppConfigManager.getInstance().registerLanguageListener(this);
    }

    public static KillSwitchManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public void onLanguageChanged() {
        loadDataFromCloud();
    }

    /**
     * Unlike isCampaignEnabled and isOffersEnabled, this check and isAugmentedRealityEnabled only
     * need a config to exist, even one fetched for another language or retail code.
     */
    public boolean isStoreNavigationEnabled() {
        return !mDataList.isEmpty() && mDataList.get(0).isLBSEnabled();
    }

    public boolean isAugmentedRealityEnabled() {
        return !mDataList.isEmpty() && mDataList.get(0).isAugmentedRealityEnabled();
    }

    /**
     * Requires the stored config to match the current language and retail codes through
     * isDataValid; otherwise returns false.
     */
    public boolean isCampaignEnabled() {
        return isDataValid() && mDataList.get(0).isShowCampaigns();
    }

    public boolean isOffersEnabled() {
        return isDataValid() && mDataList.get(0).isShowStoreInfo();
    }

    private void setKillSwitchConfig(@NonNull KillSwitchConfig killSwitchConfig) {
        //if the catalog cache has to be cleared, make sure we have a fresh catalog..
        if (!mDataList.isEmpty() && KillSwitchUtil.isCatalogCachedToBeCleared(mDataList.get(0), killSwitchConfig)) {
            // Clears the HTTP response cache, drops the cached catalog and then starts a new
            // top-elements fetch, in that order so the fetch cannot be served from the evicted
            // responses. None of this happens while no config is stored yet.
            RetrofitHelper.evictAllCache();
            CatalogService.getInstance().removeCatalogFromCache();
            CatalogService.getInstance().getTopElementsAsync();
        }

        // A config equal to the stored one, by KillSwitchConfig.equals, is neither stored again
        // nor written to file.
        if (mDataList.isEmpty() || !killSwitchConfig.equals(mDataList.get(0))) {
            // A one-element list keeps the rule that index 0 holds the active config.
            List<KillSwitchConfig> list = new ArrayList<>(Collections.singletonList(killSwitchConfig));
            setData(list);
            saveToFile(killSwitchConfig);
        }

        // Runs for every config passed in, changed or not, so AppConfigManager also receives the
        // one loaded from file.
        AppConfigManager.getInstance().setKillSwitchConfig(killSwitchConfig);
    }

    @Override
    protected void loadDataFromCloud() {
        String languageCode = AppConfigManager.getInstance().getLanguageCode();
        String retailCode = AppConfigManager.getInstance().getRetailCode();
        // Skips the request when either code is empty; no callback runs then, so the list stays as
        // it is.
        if (!TextUtils.isEmpty(languageCode) && !TextUtils.isEmpty(retailCode)) {
            KillSwitchService.getKillSwitchConfig(mNetworkCallback);
        } else {
            Timber.w("Invalid country and language codes, %s, %s", retailCode, languageCode);
        }
    }

    private void saveToFile(@NonNull KillSwitchConfig killSwitchConfig) {
        AsyncTaskCompat.executeParallel(new SaveConfigToFile(), killSwitchConfig);
    }

    @Override
    protected boolean isDataUpdateNeeded() {
        // Stale when empty or stamped more than two hours ago. A config whose last-updated time
        // (set by KillSwitchService) is 3 hours old is below now minus 7,200,000 ms, so an update
        // is needed.
        return mDataList.isEmpty() || mDataList.get(0).getLastUpdatedTime() < (System.currentTimeMillis() - TWO_HOURS_MILLIS);
    }

    @Override
    protected boolean isDataValid() {
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        // Valid only when the stored config was fetched for the current language and retail codes,
        // which KillSwitchService stamps onto each network result.
        return !mDataList.isEmpty() && mDataList.get(0).isValidLocaleParameters(
                appConfigManager.getLanguageCode(),
                appConfigManager.getRetailCode());
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on the first getInstance
     * call, without explicit locking.
     */
    private static class LazyHolder {
        private static final KillSwitchManager INSTANCE = new KillSwitchManager();
    }

    private static class SaveConfigToFile extends AsyncTask<KillSwitchConfig, Void, Void> {

        /**
         * Uses the same name and type as LoadConfigFromFile, so both tasks address the same stored
         * data.
         */
        private final DataPersister<KillSwitchConfig> mDataPersister = new DataPersister<>(IkeaApplication.getContext(), KillSwitchManager.class.getSimpleName(), KillSwitchConfig.class);

        @Override
        protected Void doInBackground(KillSwitchConfig... params) {
            // Ignores a call with no argument or with a null one.
            if (params.length > 0 && params[0] != null) {
                try {
                    mDataPersister.save(params[0]);
                } catch (IOException exception) {
                    Timber.d(exception, "Failed to save kill switch configuration.");
                }
            }
            return null;
        }
    }

    private static class LoadConfigFromFile extends AsyncTask<Void, Void, KillSwitchConfig> {

        private final DataPersister<KillSwitchConfig> mDataPersister = new DataPersister<>(IkeaApplication.getContext(), KillSwitchManager.class.getSimpleName(), KillSwitchConfig.class);
        private final KillSwitchManager mKillSwitchManager;

        LoadConfigFromFile(KillSwitchManager killSwitchManager) {
            mKillSwitchManager = killSwitchManager;
        }

        @Override
        protected KillSwitchConfig doInBackground(Void... params) {
            List<KillSwitchConfig> killSwitchConfigs = mDataPersister.load();
            // Returns null when nothing has been saved, which onPostExecute treats as no config.
            return !killSwitchConfigs.isEmpty() ? killSwitchConfigs.get(0) : null;
        }

        @Override
        protected void onPostExecute(@Nullable KillSwitchConfig killSwitchConfig) {
            if (killSwitchConfig != null) {
                mKillSwitchManager.setKillSwitchConfig(killSwitchConfig);
            }
            mKillSwitchManager.loadDataFromCloud();
        }
    }

}
