package com.selravik.shared.managers;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.selravik.shared.util.DebugUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import timber.log.Timber;

/**
 * Base class for managers that hold a list of data
 *
 * @param <T> type of data to maintain
 */
public abstract class BaseManager<T> extends DataSetObserver {

    /**
     * {@link ManagerCallback} which will be notified on data changes
     *
     * @param <T> represents data type, which is supported by manager
     */
    public interface ManagerCallback<T> {

        /**
         * called on dataset changes.
         *
         * @param dataList List<T> data
         */
        void onDataChanged(@NonNull List<T> dataList);
    }

    /**
     * Handler object
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * DataSetObservable object
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    /**
     * Set of {@link ManagerCallback} which will be notified
     * whenever data changes
     */
    private final HashSet<ManagerCallback<T>> mSubscriberList = new HashSet<>();

    /**
     * List of data
     */
    protected final List<T> mDataList = new ArrayList<>();

    /**
     * protected class constructor
     */
    protected BaseManager() {
        // The manager observes its own observable, so every notifyChanged from setData, appendData
        // or notifyDataExits arrives at onChanged.
        mDataSetObservable.registerObserver(this);
    }


    /**
     * Registers a callback for data changes
     *
     * @param callback callback to notify data changes
     */
    @UiThread
    public void registerCallback(@NonNull final ManagerCallback<T> callback) {
        DebugUtil.checkIfMainThread(getClass().getSimpleName(), "registerCallback");
        // Adding an already present callback leaves the set unchanged; the duplicate is logged but
        // still gets the posted initial delivery.
        if (!mSubscriberList.add(callback)) {
            Timber.e(new IllegalStateException("Multiple callback registration")
                    , "Callback registered again without unregister, manager: %s", this);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback may have been unregistered between posting and running; skipping it
                // avoids delivering data or starting a load for a gone subscriber.
                if (!mSubscriberList.contains(callback)) {
                    return;
                }
                // Check if there is data in memory
                boolean isDataValid = isDataValid();
                boolean isDataEmpty = mDataList.isEmpty();

                Timber.d("%s registerCallback, is current data empty: %b, isDataValid: %b, ", BaseManager.this,
                        isDataEmpty,
                        isDataValid);

                // Notify the subscribers if data is valid
                if (isDataValid && !isDataEmpty) {
                    // Only the new subscriber gets the cached data; other subscribers are not
                    // notified here.
                    callback.onDataChanged(mDataList);

                    // Check if we should refresh the data
                    boolean isDataUpdateNeeded = isDataUpdateNeeded();

                    Timber.d("%s registerCallback, isDataUpdateNeeded: %b",
                            BaseManager.this, isDataUpdateNeeded);

                    // Cached data is shown first and then refreshed, so the callback may see
                    // onDataChanged twice.
                    if (isDataUpdateNeeded) {
                        // Fetch the data
                        loadDataFromCloud();
                    }
                } else {
                    // There is no data
                    loadDataFromCloud();
                }
            }
        });
    }

    /**
     * Unregisters a previously registered callback
     *
     * @param callback callback to stop notifying of data changes
     */
    @UiThread
    public void unregisterCallback(@NonNull final ManagerCallback callback) {
        DebugUtil.checkIfMainThread(getClass().getSimpleName(), "unregisterCallback");
        boolean removed = mSubscriberList.remove(callback);

        if (!removed) {
            Timber.e(new IllegalStateException("Unknown callback unregistered"),
                    "Callback unregistered without registering, manager: %s", this);
        }
    }

    /**
     * @see DataSetObserver#onChanged()
     */
    @Override
    public void onChanged() {

        // Notification is posted so subscribers always run on the main thread, even when data is
        // set from a worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Timber.d("Manager: %s, data changed size: %d", BaseManager.this, mDataList.size());

                // take copy of the subscribers, and notify them
                // Note: The set iteration which wont support concurrent modifications
                HashSet<ManagerCallback<T>> managerCallbacks = new HashSet<>(mSubscriberList);

                for (ManagerCallback<T> dataCallback : managerCallbacks) {
                    // Subscribers receive the live list, not a copy, so later setData or
                    // appendData calls change what they hold.
                    dataCallback.onDataChanged(mDataList);
                }
            }
        });

    }


    /**
     * Replace new data to the old data
     *
     * @param data to be replaced
     */
    protected void setData(@NonNull List<T> data) {
        // Clear and add happen in place; a main-thread reader running meanwhile could see a partly
        // filled list.
        mDataList.clear();
        mDataList.addAll(data);
        mDataSetObservable.notifyChanged();
    }

    /**
     * Appends data to old data
     *
     * @param data to be appended
     */
    protected void appendData(@NonNull List<T> data) {
        mDataList.addAll(data);
        mDataSetObservable.notifyChanged();
    }

    /**
     * notify exiting data changed
     */
    protected void notifyDataExits() {
        // Re-sends the current list to all subscribers without changing it.
        mDataSetObservable.notifyChanged();
    }

    /**
     * this method maintains the data validity
     *
     * @return true, if data is valid
     */
    protected abstract boolean isDataValid();

    /**
     * this method maintains the data update intervals
     *
     * @return true, if the data needs to be refreshed
     */
    protected abstract boolean isDataUpdateNeeded();

    /**
     * this will be called to make a request and load the data
     */
    protected abstract void loadDataFromCloud();
}
