/*
 * Declares the calls ArHelper makes on its host: tracker setup and teardown steps, the
 * initialization result, and each Vuforia state update.
 */
package com.selravik.kompis.ar;

import android.support.annotation.NonNull;

import com.vuforia.State;

interface ArControl {
    boolean doInitTrackers();
    boolean doLoadTrackersData();
    void doStartTrackers();
    void doStopTrackers();
    boolean doUnloadTrackersData();
    boolean doDeInitTrackers();
    void onInitARDone(int resultCode);
    void onVuforiaUpdate(@NonNull State state);
}
