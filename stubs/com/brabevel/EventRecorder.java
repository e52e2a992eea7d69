/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): records positioning events for debugging (plain stand-in: to the log).
 */
package com.brabevel;

import android.util.Log;

public class EventRecorder {
    public void record(String event, Object data) {
        Log.v("EventRecorder", event + ": " + data);
    }

    public void stop() { }
}
