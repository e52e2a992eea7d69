/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

/** Cloud recognition; the stand-in reaches no service, so its init never succeeds. */
public class TargetFinder {
    public static final int INIT_DEFAULT = 0;
    public static final int INIT_ERROR_NO_NETWORK_CONNECTION = -1;

    public boolean startInit(String accessKey, String secretKey) {
        return false;
    }

    public void waitUntilInitFinished() {
    }

    public int getInitState() {
        return INIT_ERROR_NO_NETWORK_CONNECTION;
    }

    public boolean startRecognition() {
        return false;
    }

    public boolean stop() {
        return true;
    }

    public int updateSearchResults() {
        return 0;
    }

    public int getResultCount() {
        return 0;
    }

    public TargetSearchResult getResult(int index) {
        throw new IndexOutOfBoundsException("No search result " + index);
    }

    public Trackable enableTracking(TargetSearchResult result) {
        return null;
    }

    public void clearTrackables() {
    }
}
