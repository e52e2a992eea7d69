/*
 * Keeps the app's configuration as a one-element list in the base manager's data list. It first
 * restores the configuration from local storage and then refreshes it from the network. loadConfig
 * starts a background read of the saved copy, and once that finishes it publishes any config found
 * and then requests a fresh one from the configuration service. A successful response is sorted by
 * country, stored, saved back on a background task and handed to the shared app config manager.
 * Because the singleton registers for favorite-store changes when it is built, each such change
 * reruns the whole load.
 */
package com.selravik.kompis.config;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.kompis.IkeaApplication;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.Config;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.config.service.ConfigService;
import com.selravik.shared.managers.BaseManager;
import com.selravik.shared.network.NetworkCallback;
import com.selravik.shared.stores.model.StoreRef;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class ConfigManager extends BaseManager<Config> implements AppConfigManager.FavoriteStoreListener {

    // Not "configData", where the newer base.config.ConfigManager keeps its own model (no EC lists).
    private static final String FOLDER_NAME = "sharedConfigData";

    /**
     * The instance is created on first access to this holder, which is the first getInstance call,
     * and class initialization guarantees it is created once.
     */
    private static class LazyHolder {

        private static final ConfigManager INSTANCE = new ConfigManager();
    }

    /**
     * Receives the result of the request made by loadDataFromCloud.
     */
    private final NetworkCallback<Config> mNetworkCallback = new NetworkCallback<Config>() {
        @Override
        public void onSuccess(@NonNull Config config, int responseCode) {

            // The country list is sorted in place before the config is stored, saved and handed
            // on, so every copy sees the sorted order.
            ConfigManager.this.sortConfigCountryList(config);
            ConfigManager.this.setData(new ArrayList<>(Collections.singletonList(config)));
            // saveConfigToFile saves whatever is first in mDataList, which is why it is called
            // after setData.
            ConfigManager.this.saveConfigToFile();
            Timber.d("New config downloaded, update config data");
            AppConfigManager.getInstance().resetConfigData(config);
        }

        @Override
        public void onRequestFailure(int responseCode) {
            Timber.i("Request failed, responseCode: %d", responseCode);
            handleError();
        }

        @Override
        public void onFailure(Throwable throwable) {
            Timber.i(throwable, "Get configuration failed");
            handleError();
        }

        // A failed refresh keeps any config already held; only when nothing is held is the data
        // set to an empty list.
        private void handleError() {
            if (mDataList.isEmpty()) {
                ConfigManager.this.setData(Collections.emptyList());
                Timber.w("Application has no current configuration and the request for a new one failed");
            }
        }
    };

    /**
     * Private so LazyHolder is the only way to get an instance; registering here makes each
     * favorite-store change reload the config.
     */
    private ConfigManager() {
        AppConfigManager.getInstance().registerFavoriteStoreCallback(this);
    }

    /**
     * Returns null until a config has been set from file or network.
     */
    @Nullable
    public Config getCachedConfig() {
        return !mDataList.isEmpty() ? mDataList.get(0) : null;
    }

    /**
     * The file read runs off the main thread, and the network request starts only after it, in
     * onPostExecute, so a cloud result replaces the file copy.
     */
    public void loadConfig() {
        new LoadConfigFromFile().execute();
    }

    public static ConfigManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Sorts by the countries' natural order in place; any exception, such as from a null list, is
     * only logged and leaves the config unsorted.
     */
    private void sortConfigCountryList(@NonNull Config config) {
        try {
            List<Country> countryList = config.getCountries();
            Collections.sort(countryList);

        } catch (Exception e) {
            Timber.e(e, "sort Configuration failed");
        }
    }

    /**
     * Always false; refreshes here are started by loadConfig.
     */
    @Override
    protected boolean isDataUpdateNeeded() {
        return false;
    }

    @Override
    protected void loadDataFromCloud() {
        ConfigService.getInstance().getConfiguration(mNetworkCallback);
    }

    @Override
    protected boolean isDataValid() {
        return !mDataList.isEmpty();
    }

    @Override
    public void onFavoriteStoreChanged(@Nullable StoreRef store) {
        loadConfig();
    }

    /**
     * Reads the saved list from FOLDER_NAME and yields its first element, or null when the load
     * returns null or nothing.
     */
    private class LoadConfigFromFile extends AsyncTask<Void, Void, Config> {

        private final DataPersister<Config> mDataPersister =
            new DataPersister<>(IkeaApplication.getContext(), FOLDER_NAME, Config.class);

        @Override
        protected Config doInBackground(Void... voids) {

            List<Config> configs = mDataPersister.load();
            return configs == null || configs.isEmpty() ? null : configs.get(0);
        }

        @Override
        protected void onPostExecute(@Nullable Config config) {
            if (config != null) {
                ConfigManager.this.setData(new ArrayList<>(Collections.singletonList(config)));
            }

            // Called even when no saved config was found, so a fresh install still fetches one.
            ConfigManager.this.loadDataFromCloud();
        }
    }

    /**
     * Skips a missing or null argument, clears the persister before saving the new config, and
     * only logs a save error.
     */
    private class SaveConfigToFile extends AsyncTask<Config, Void, Void> {

        private final DataPersister<Config> mDataPersister =
            new DataPersister<>(IkeaApplication.getContext(), FOLDER_NAME, Config.class);

        @Override
        protected Void doInBackground(Config... params) {

            if (params.length > 0 && params[0] != null) {
                Config config = params[0];
                mDataPersister.reset();
                try {
                    mDataPersister.save(config);
                } catch (IOException e) {
                    Timber.w(e, "exception saving");
                }
            }

            return null;
        }
    }

    /**
     * Reads index 0, so it may only run once the data list holds a config, as it does right after
     * setData in onSuccess.
     */
    private void saveConfigToFile() {
        new SaveConfigToFile().execute(mDataList.get(0));
    }
}
