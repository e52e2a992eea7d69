/* Stand-in for the Metaio SDK (not served by any registry): a plain engine that lets the code run; it tracks nothing by itself. */
package com.metaio.sdk.jni;

/** Receives the engine's events. */
public class IMetaioSDKCallback {
    public void onTrackingEvent(TrackingValuesVector trackingValues) {
    }

    public void delete() {
    }
}
