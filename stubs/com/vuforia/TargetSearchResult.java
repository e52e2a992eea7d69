/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class TargetSearchResult {
    private final String mMetaData;
    private final int mTrackingRating;

    public TargetSearchResult(String metaData, int trackingRating) {
        mMetaData = metaData;
        mTrackingRating = trackingRating;
    }

    public String getMetaData() {
        return mMetaData;
    }

    public int getTrackingRating() {
        return mTrackingRating;
    }
}
