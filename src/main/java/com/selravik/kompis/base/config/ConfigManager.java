/*
 * Keeps the app configuration as a one-element data list in a singleton that init must create
 * before getInstance is used. loadConfig reads the stored config on a background task and
 * publishes it if one exists. Only after that read does it request a fresh config from
 * ConfigService. On success the country list is sorted, the data replaced, the config written back
 * to disk and AppConfigManager reset with it. On failure, the data is cleared only when nothing
 * was loaded before.
 */
package com.selravik.kompis.base.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Config;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.config.service.ConfigService;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.network.NetworkCallback;
import com.selravik.kompis.base.util.DataPersister;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class ConfigManager extends BaseManager<Config> {

    private static final String FOLDER_NAME = "configData";
    private static ConfigManager sInstance;
    private final DataPersister<Config> mDataPersister;
    /**
     * The order in onSuccess matters: sorting happens first, so the published and saved copies are
     * both sorted, and saveConfigToFile writes mDataList.get(0), so it must follow setData.
     */
    private final NetworkCallback<Config> mNetworkCallback = new NetworkCallback<Config>() {
        @Override
        public void onSuccess(final Config body, final int responseCode) {
            sortConfigCountryList(body);
            setData(new ArrayList<>(Collections.singletonList(body)));
            saveConfigToFile();
            Timber.d("New config downloaded, update config data");
            AppConfigManager.getInstance().resetConfigData(body);
        }

        @Override
        public void onRequestFailure(final int responseCode) {
            Timber.i("Request failed, responseCode: %d", responseCode);
            handleError();
        }

        @Override
        public void onFailure(final Throwable throwable) {
            Timber.i(throwable, "Get configuration failed");
            handleError();
        }

        // Only clears the data when there is no previously loaded configuration to fall back on
        private void handleError() {
            if (mDataList.isEmpty()) {
                setData(Collections.<Config>emptyList());
                Timber.w("Application has no current configuration and the request for a new one failed");
            }
        }
    };

    /**
     * Holding the application context rather than the caller's keeps the long-lived singleton from
     * retaining a short-lived context such as an Activity.
     */
    private ConfigManager(final Context context) {
        mDataPersister = new DataPersister<>(context.getApplicationContext(), FOLDER_NAME, Config.class);
    }

    /**
     * Each call builds a new instance and replaces any earlier one.
     */
    public static void init(final Context context) {
        sInstance = new ConfigManager(context);
    }

    /**
     * Throws until init has run at least once.
     */
    public static ConfigManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must be initialized before using");
        }
        return sInstance;
    }

    /**
     * Returns null before anything is loaded, for example when no file exists and the first
     * request failed.
     */
    public Config getCachedConfig() {
        return !mDataList.isEmpty() ? mDataList.get(0) : null;
    }

    /**
     * The file read is asynchronous, and the cloud request starts only from its onPostExecute, so
     * a stored config is already in place as a fallback if the request fails.
     */
    public void loadConfig() {
        new LoadConfigFromFile().execute();
        // The older screens read the same configuration, in their own model, through this one.
        com.selravik.kompis.config.ConfigManager.getInstance().loadConfig();
    }

    /**
     * Sorts in place by Country's natural ordering; a null list is left as is.
     */
    private void sortConfigCountryList(final Config configResponse) {
        final List<Country> countries = configResponse.getCountries();
        if (countries != null) {
            Collections.sort(countries);
        }
    }

    @Override
    protected void loadDataFromCloud() {
        // The response arrives later through mNetworkCallback, not as a return value.
        ConfigService.getInstance().getConfiguration(mNetworkCallback);
    }

    @Override
    protected boolean isDataValid() {
        // Any held config counts as valid, whether it came from the file or the network.
        return !mDataList.isEmpty();
    }

    private void saveConfigToFile() {
        // Callers run this only right after setData with a one-element list, so index 0 exists.
        new SaveConfigToFile().execute(mDataList.get(0));
    }

    @Override
    protected boolean isDataUpdateNeeded() {
        // Always false, so this manager itself never asks for a refresh.
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadConfigFromFile extends AsyncTask<Void, Void, Config> {

        @Override
        protected Config doInBackground(final Void... voids) {
            final List<Config> configList = mDataPersister.load();
            // Only the first persisted config is used; an empty store gives null.
            return !configList.isEmpty() ? configList.get(0) : null;
        }

        @Override
        protected void onPostExecute(final Config result) {
            // With no stored config, the current data stays untouched, but the cloud request still
            // starts.
            if (result != null) {
                setData(new ArrayList<>(Collections.singletonList(result)));
            }
            loadDataFromCloud();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveConfigToFile extends AsyncTask<Config, Void, Void> {

        @Override
        protected Void doInBackground(final Config... params) {
            // A missing or null argument skips both the reset and the save.
            if (params.length > 0 && params[0] != null) {
                final Config config = params[0];
                mDataPersister.reset();
                try {
                    mDataPersister.save(config);
                } catch (IOException e) {
                    Timber.w(e, "Unable to save configuration to file");
                }
            }
            return null;
        }
    }
}
