/* Stand-in for the Metaio SDK (not served by any registry): a plain engine that lets the code run; it tracks nothing by itself. */
package com.metaio.sdk.jni;

import java.util.ArrayList;
import java.util.List;

public class TrackingValuesVector {
    private final List<TrackingValues> mValues = new ArrayList<>();

    public void add(TrackingValues values) {
        mValues.add(values);
    }

    public TrackingValues get(int index) {
        return mValues.get(index);
    }

    public long size() {
        return mValues.size();
    }
}
