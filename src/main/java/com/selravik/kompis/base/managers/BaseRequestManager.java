package com.selravik.kompis.base.managers;

import android.os.Handler;
import android.os.Looper;

import com.selravik.kompis.base.util.DebugUtil;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public abstract class BaseRequestManager<K, V> {

    private final Handler mHandler;
    private final HashMap<ManagerCallback<V>, K> mSubscriberMap;

    protected BaseRequestManager() {
        mHandler = new Handler(Looper.getMainLooper());
        mSubscriberMap = new HashMap<>();
    }

    /**
     * Register a subscriber to be callback on the data updates.
     *
     * @param callback Subscriber handler for data callback.
     * @param key      Key of the requested data.
     */
    public void request(final ManagerCallback<V> callback, final K key) {
        DebugUtil.checkIfMainThread(this.getClass().getSimpleName(), "request");

        // A callback with a pending request is logged and then retargeted; the earlier key is
        // dropped.
        if (mSubscriberMap.get(callback) != null) {
            Timber.e(new IllegalStateException("Multiple callback requests"), "Request made on an existing key, id: %s, manager: %s", key, this);
        }
        mSubscriberMap.put(callback, key);
        // Every request triggers a load, even if another subscriber already waits on the same key.
        loadDataFromCloud(key);
    }

    /**
     * Unregister a subscriber
     *
     * @param callback Subscriber to be unregistered
     */
    public void cancel(ManagerCallback<V> callback) {
        DebugUtil.checkIfMainThread(this.getClass().getSimpleName(), "cancel");
        // Not expecting unknown callback to be cancelled, will log an exception if that is this case.
        if (mSubscriberMap.remove(callback) == null) {
            Timber.e(new IllegalStateException("Unknown callback cancelled"), "Callback cancelled without request, manager: %s", this);
        }
    }

    protected void notifyDataUpdated(final K key, final V value) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Timber.d("Manager: %s, data changed for key: %s", BaseRequestManager.this, key);
                // Iterates over a copy because matched entries are removed from the map inside the
                // loop.
                for (Map.Entry<ManagerCallback<V>, K> callback : new HashMap<>(mSubscriberMap).entrySet()) {
                    ManagerCallback<V> callbackHandler = callback.getKey();
                    K callbackKey = callback.getValue();
                    // key must be non-null, otherwise this throws; matching uses equals, so equal
                    // keys from different requests all get the value.
                    if (key.equals(callbackKey)) {
                        callbackHandler.onDataChanged(value);
                        // A request is answered only once.
                        mSubscriberMap.remove(callbackHandler);
                    }
                }
            }
        });
    }

    protected abstract void loadDataFromCloud(K key);

    public interface ManagerCallback<T> {
        void onDataChanged(T data);
    }
}
