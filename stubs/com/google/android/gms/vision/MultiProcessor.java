/*
 * Stand-in for Play services vision's MultiProcessor (library not served): asks its Factory for a
 * Tracker for each detected item.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public class MultiProcessor<T> implements Detector.Processor<T> {

    private final Factory<T> mFactory;

    public MultiProcessor(Factory<T> factory) {
        mFactory = factory;
    }

    @Override
    public void release() {
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Tracker discarded here; the library then calls its onNewItem, onUpdate and onDone.
            mFactory.create(items.valueAt(i));
        }
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }
}
