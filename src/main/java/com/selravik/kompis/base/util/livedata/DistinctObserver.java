/*
 * Forwards values from a watched LiveData into a MediatorLiveData, dropping a value only when it
 * equals the last one forwarded; the first value always passes through.
 */
package com.selravik.kompis.base.util.livedata;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import timber.log.Timber;

public class DistinctObserver<T> implements Observer<T> {

    private final MediatorLiveData<T> mDistinctLiveData;
    private T mLastItems;
    private boolean mInitialized;

    public DistinctObserver(MediatorLiveData<T> distinctLiveData) {
        mDistinctLiveData = distinctLiveData;
    }

    @Override
    public void onChanged(T items) {
        if (!mInitialized) {
            mInitialized = true;
            mLastItems = items;
            mDistinctLiveData.postValue(items);
            return;
        }
        boolean equal = mLastItems != null && items != null && items.equals(mLastItems);
        Timber.d("Data changed, equal: %b", equal);
        // Posts unless both values are non-null and equal, so a null is forwarded every time, even
        // right after another null.
        if (items == null && mLastItems != null || !equal) {
            mLastItems = items;
            mDistinctLiveData.postValue(items);
        }
    }
}
