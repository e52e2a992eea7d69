/*
 * Holds scan state for the whole process in one lazily created instance reached through i():
 * whether a popup is shown, whether loading is in progress, and the last scan value. resetCache
 * returns all three fields to their starting values.
 */
package com.selravik.kompis.scan;

public class TempScanCache {

    private static TempScanCache INSTANCE = null;

    private boolean isPopShow = false;
    private boolean isLoading = false;
    private String mScanValue = "";

    private TempScanCache() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static TempScanCache i() {
        if (INSTANCE == null) {
            INSTANCE = new TempScanCache();
        }
        return INSTANCE;
    }


    public void resetCache(){
        isPopShow = false;
        isLoading = false;
        mScanValue = "";

    }



    public boolean isPopShow() {
        return isPopShow;
    }

    public void setPopShow(boolean isPopShow) {
        this.isPopShow = isPopShow;
    }



    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public String getScanValue() {
        return mScanValue;
    }

    public void setScanValue(String mScanValue) {
        this.mScanValue = mScanValue;
    }

}
