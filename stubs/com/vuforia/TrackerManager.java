/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

import java.util.HashMap;
import java.util.Map;

public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();
    private final Map<Integer, Tracker> mTrackers = new HashMap<>();
    private final StateUpdater mStateUpdater = new StateUpdater();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public synchronized Tracker initTracker(int type) {
        if (type != ObjectTracker.getClassType()) {
            return null;
        }
        Tracker tracker = mTrackers.get(type);
        if (tracker == null) {
            tracker = new ObjectTracker();
            mTrackers.put(type, tracker);
        }
        return tracker;
    }

    public synchronized Tracker getTracker(int type) {
        return mTrackers.get(type);
    }

    public synchronized boolean deinitTracker(int type) {
        return mTrackers.remove(type) != null;
    }

    public StateUpdater getStateUpdater() {
        return mStateUpdater;
    }
}
