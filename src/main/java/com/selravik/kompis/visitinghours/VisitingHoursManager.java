/*
 * Keeps the visiting-hours model for the favourite store's current month and prefers a copy stored
 * on disk over a network request. Loading reads the stored models on a background task and
 * publishes the first one that is current. If none is current, it asks VisitingHoursService,
 * publishes the response with setData and writes it back to disk. A change of favourite store
 * re-runs the load and, when the retail code changed, marks the stored data to be cleared before
 * the next save.
 */
package com.selravik.kompis.visitinghours;

import android.os.AsyncTask;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.network.NetworkCallback;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.visitinghours.model.VisitingHoursModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Manages visiting hours data.
 */
public class VisitingHoursManager extends BaseManager<VisitingHoursModel> implements AppConfigManager.FavoriteStoreListener {

    /**
     * The retail code seen at construction or at the last store change, used to detect a change of
     * retail code.
     */
    private String mRetailCode;
    /**
     * Set on the main thread, then read and cleared on the save task's background thread.
     */
    private boolean mResetStoredData;
    private LoadVisitingHoursFromFile mLoadFromFileAsyncTask;

    /**
     * Starts the file load before the listener is registered and mRetailCode is recorded; the load
     * itself runs asynchronously.
     */
    private VisitingHoursManager() {
        loadVisitingHours();
        AppConfigManager.getInstance().registerFavoriteStoreCallback(this);
        mRetailCode = AppConfigManager.getInstance().getRetailCode();
    }

    public static VisitingHoursManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    protected void loadDataFromCloud() {
        StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        // Without a favourite store no request is made and no data is published.
        if (favStore == null) {
            Timber.d("Current store is null, do not load frequent visiting hours");
            return;
        }

        VisitingHoursService.getVisitingHours(mCallback);
    }

    @Override
    protected boolean isDataValid() {
        // Uses the model's isCurrent, the same test that picks a stored model from disk.
        return !mDataList.isEmpty() && mDataList.get(0).isCurrent();
    }

    @Override
    protected boolean isDataUpdateNeeded() {
        return true;
    }

    @Override
    public void onFavoriteStoreChanged(StoreRef favStoreRef) {
        String retailCode = AppConfigManager.getInstance().getRetailCode();
        // A reset happens only when a previous code exists and differs ignoring case: "se" to "SE"
        // keeps stored data, "se" to "no" clears it, and a null previous code never triggers a
        // reset.
        mResetStoredData = mRetailCode != null && !mRetailCode.equalsIgnoreCase(retailCode);
        mRetailCode = retailCode;
        loadVisitingHours();
    }

    private void loadVisitingHours() {
        // A task that is still running is cancelled so its result cannot publish. A cancelled
        // AsyncTask skips onPostExecute, and doInBackground also checks isCancelled between
        // models.
        if (mLoadFromFileAsyncTask != null) {
            mLoadFromFileAsyncTask.cancel(true);
        }
        mLoadFromFileAsyncTask = new LoadVisitingHoursFromFile();
        mLoadFromFileAsyncTask.execute();
    }

    private void saveVisitingHoursToFile() {
        new SaveVisitingHoursToFile().execute(mDataList);
    }

    /**
     * The instance is built on the first getInstance call, when the JVM initialises this holder
     * class.
     */
    private static class LazyHolder {
        private static final VisitingHoursManager INSTANCE = new VisitingHoursManager();
    }

    private class LoadVisitingHoursFromFile extends AsyncTask<Void, Void, VisitingHoursModel> {

        private final DataPersister<VisitingHoursModel> mDataPersister;

        private LoadVisitingHoursFromFile() {
            // The load and save tasks build their persisters with the same folder name.
            mDataPersister = new DataPersister<>(IkeaApplication.getContext(), LoadVisitingHoursFromFile.class.getSimpleName(),
                    VisitingHoursModel.class);
        }

        @Override
        protected VisitingHoursModel doInBackground(Void... voids) {
            // Stored models are scanned in the persister's order, and the first current one wins.
            List<VisitingHoursModel> allStoredVisitingHoursByCountry = mDataPersister.load();
            for (VisitingHoursModel visitingHoursModel: allStoredVisitingHoursByCountry) {
                if (isCancelled()) {
                    return null;
                }

                if (visitingHoursModel.isCurrent()) {
                    return visitingHoursModel;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(VisitingHoursModel visitingHours) {
            if (visitingHours != null) {
                Timber.d("Loaded frequent visiting hours from file, model: %s", visitingHours);
                List<VisitingHoursModel> visitingHoursList = new ArrayList<>(Collections.singletonList(visitingHours));
                setData(visitingHoursList);
            } else {
                // When no stored model is current, loading falls through to the network.
                loadDataFromCloud();
            }
        }
    }

    private class SaveVisitingHoursToFile extends AsyncTask<List<VisitingHoursModel>, Void, Void> {

        private final DataPersister<VisitingHoursModel> mDataPersister;

        private SaveVisitingHoursToFile() {
            mDataPersister = new DataPersister<>(IkeaApplication.getContext(), LoadVisitingHoursFromFile.class.getSimpleName(),
                    VisitingHoursModel.class);
        }

        @Override
        protected Void doInBackground(List<VisitingHoursModel>... visitingHoursLists) {
            if (visitingHoursLists.length > 0 && visitingHoursLists[0] != null) {
                try {
                    // Clears the whole store once after a retail-code change, before this save
                    // writes the new model.
                    if (mResetStoredData) {
                        Timber.d("Country has changed since last save, clear stored data");
                        mDataPersister.reset();
                        mResetStoredData = false;
                    }

                    // Iterates over a copy, so later changes to the list passed in do not affect
                    // this loop.
                    List<VisitingHoursModel> visitingHours = new ArrayList<>(visitingHoursLists[0]);
                    for (VisitingHoursModel visitingHoursModel: visitingHours) {
                        mDataPersister.save(visitingHoursModel);
                    }
                } catch (IOException e) {
                    // A failed save is only logged; the published data is not touched.
                    Timber.d(e, "Failed to save visiting hours");
                }
            }

            return null;
        }
    }

    private final NetworkCallback<VisitingHoursModel> mCallback = new NetworkCallback<VisitingHoursModel>() {
        @Override
        public void onSuccess(VisitingHoursModel visitingHoursModel, int statusCode) {
            // Publishes the response first and then saves mDataList in the background.
            List<VisitingHoursModel> visitingHoursList = new ArrayList<>(Collections.singletonList(visitingHoursModel));
            setData(visitingHoursList);
            saveVisitingHoursToFile();
        }

        @Override
        public void onRequestFailure(int statusCode) {
            handleError();
        }

        @Override
        public void onFailure(Throwable t) {
            handleError();
        }

        private void handleError() {
            // Both kinds of failure publish an empty list.
            setData(new ArrayList<VisitingHoursModel>());
        }
    };
}
