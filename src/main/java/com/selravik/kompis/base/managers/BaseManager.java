package com.selravik.kompis.base.managers;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;

import com.selravik.kompis.base.util.DebugUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import timber.log.Timber;

/**
 * Subclasses fill mDataList through setData or appendData; all subscriber delivery happens on the
 * main looper.
 */
public abstract class BaseManager<T> extends DataSetObserver {

    protected final List<T> mDataList;
    private final DataSetObservable mDataSetObservable;
    private final Handler mHandler;
    private final HashSet<ManagerCallback<T>> mSubscriberList;

    protected BaseManager() {
        mDataList = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());
        mDataSetObservable = new DataSetObservable();
        // The manager observes its own observable, so every notifyChanged ends in onChanged.
        mDataSetObservable.registerObserver(this);
        mSubscriberList = new HashSet<>();
    }

    /**
     * Register a subscriber to be callback on the data changes
     *
     * @param callback Subscriber handler for data callback.
     */
    public void registerCallback(final ManagerCallback<T> callback) {
        DebugUtil.checkIfMainThread(this.getClass().getSimpleName(), "registerCallback");
        /* Not expecting same callback to be registered twice without unregistering it;
           will log an exception if that is this case. */
        if (!mSubscriberList.add(callback)) {
            // A duplicate is only logged; the set keeps one entry and the initial delivery below
            // still runs.
            Timber.e(new IllegalStateException("Multiple callback registration"), "Callback registered again without unregister, manager: %s", this);
        }
        mHandler.post(() -> {
            // Skips delivery if the callback was unregistered before this runnable ran.
            if (mSubscriberList.contains(callback)) {
                boolean isCurrentDataValid = isDataValid();
                boolean isCurrentDataEmpty = mDataList.isEmpty();
                Timber.d("%s registerCallback, is current data empty: %b, isDataValid: %b, ", BaseManager.this, isCurrentDataEmpty, isCurrentDataValid);
                // Ensure that the data is valid before we use it. Also, ensure not to use empty data
                if (isCurrentDataValid && !isCurrentDataEmpty) {
                    // Subscribers receive the live list, not a copy, so later setData calls change
                    // what they hold.
                    callback.onDataChanged(mDataList);
                    // Ensure if the current data is out of date or not.
                    boolean isDataUpdateNeeded = isDataUpdateNeeded();
                    Timber.d("%s registerCallback, isDataUpdateNeeded: %b", BaseManager.this, isDataUpdateNeeded);
                    if (isDataUpdateNeeded) {
                        // Load the new data from cloud if it is out of date.
                        loadDataFromCloud();
                    }
                } else {
                    // No usable data yet, load it from cloud.
                    loadDataFromCloud();
                }
            }
        });
    }

    /**
     * Unregister a subscriber
     *
     * @param callback Subscriber to be unregistered
     */
    public void unregisterCallback(ManagerCallback callback) {
        DebugUtil.checkIfMainThread(this.getClass().getSimpleName(), "unregisterCallback");
        // Not expecting unknown callback to be unregistered, will log an exception if that is this case.
        if (!mSubscriberList.remove(callback)) {
            Timber.e(new IllegalStateException("Unknown callback unregistered"), "Callback unregistered without registering, manager: %s", this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        mHandler.post(() -> {
            Timber.d("Manager: %s, data changed size: %d", this, mDataList.size());
            // Iterates over a copy so callbacks may unregister themselves during delivery without
            // a concurrent modification error.
            for (ManagerCallback callback : new HashSet<>(mSubscriberList)) {
                callback.onDataChanged(mDataList);
            }
        });
    }

    protected void setData(List<T> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        // setData and appendData run on the caller's thread while delivery reads mDataList later
        // on the main thread.
        mDataSetObservable.notifyChanged();
    }

    protected void appendData(List<T> dataList) {
        mDataList.addAll(dataList);
        mDataSetObservable.notifyChanged();
    }

    /**
     * Re-sends the current list to all subscribers without changing it.
     */
    protected void notifyDataExits() {
        mDataSetObservable.notifyChanged();
    }

    protected abstract boolean isDataUpdateNeeded();

    protected abstract boolean isDataValid();

    protected abstract void loadDataFromCloud();

    public interface ManagerCallback<T> {
        void onDataChanged(List<T> dataList);
    }
}
