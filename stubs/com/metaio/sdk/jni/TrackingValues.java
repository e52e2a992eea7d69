/* Stand-in for the Metaio SDK (not served by any registry): a plain engine that lets the code run; it tracks nothing by itself. */
package com.metaio.sdk.jni;

/** What the tracker reports for one coordinate system (for the barcode/OCR reader: the read text). */
public class TrackingValues {
    public static final int ETS_FOUND = 1;

    private final int mCoordinateSystemID;
    private final int mState;
    private final String mAdditionalValues;

    public TrackingValues(int coordinateSystemID, int state, String additionalValues) {
        mCoordinateSystemID = coordinateSystemID;
        mState = state;
        mAdditionalValues = additionalValues;
    }

    public int getCoordinateSystemID() {
        return mCoordinateSystemID;
    }

    public int getState() {
        return mState;
    }

    public String getAdditionalValues() {
        return mAdditionalValues;
    }
}
