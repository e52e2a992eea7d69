/*
 * Wraps an ApiRequest with scheduling data: priority, a repeat count, creation time, a persist
 * flag and callbacks. The repeat count comes from priority at construction, and compareTo orders
 * packages by an effective priority value, lowest first.
 */
package com.brabevel.core.api;

import com.brabevel.ApiRequest;

public class NetworkPackage implements Comparable {

    /**
     * Base repeat count, scaled per priority in calculateRepeatCount.
     */
    private static final int kNetworkPackageDefaultRepeatCount = 16;
    private ApiRequest apiRequest;
    private int repeatCount;
    private ApiTypes.HttpPriority priority;
    /**
     * Transient, so serialization leaves both callbacks out, and setCallback can attach one later.
     */
    private transient NetworkCoordinatorCallback callback;
    private long timestamp;
    private boolean shouldPersist;
    private transient NetworkCoordinatorCallback.Progress progressCallback;

    public NetworkPackage(ApiRequest apiRequest, ApiTypes.HttpPriority priority, boolean shouldPersist, NetworkCoordinatorCallback callback) {
        this(apiRequest, priority, shouldPersist, callback, null);
    }

    public NetworkPackage(ApiRequest apiRequest, ApiTypes.HttpPriority priority, boolean shouldPersist, NetworkCoordinatorCallback callback, NetworkCoordinatorCallback.Progress progress) {
        this.apiRequest = apiRequest;
        this.priority = priority;
        this.shouldPersist = shouldPersist;
        this.timestamp = System.currentTimeMillis();
        // Must follow the priority assignment, because calculateRepeatCount switches on priority
        // and a switch on a null enum throws NullPointerException.
        this.repeatCount = calculateRepeatCount();
        this.callback = callback;
        this.progressCallback = progress;
    }

    public NetworkPackage(ApiRequest apiRequest) {
        this(apiRequest, ApiTypes.HttpPriority.NORMAL_PRIORITY, false, null);
    }

    /**
     * Unlike the other constructors, sets the repeat count to 3 and priority to HIGH without
     * calling calculateRepeatCount, and leaves both callbacks null.
     */
    public NetworkPackage() {
        this.apiRequest = new ApiRequest();
        this.repeatCount = 3;
        this.shouldPersist = false;
        this.priority = ApiTypes.HttpPriority.HIGH_PRIORITY;
        this.timestamp = System.currentTimeMillis();
    }

    public ApiRequest getApiRequest() {
        return apiRequest;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void incrementRepeatCount() {
        ++repeatCount;
    }

    public void decrementRepeatCount() {
        --repeatCount;
    }

    public ApiTypes.HttpPriority getPriority() {
        return priority;
    }

    private int getPriorityValue() {
        // Persisted packages rank two steps earlier, e.g. NORMAL (9) becomes 7 and HIGH (6)
        // becomes 4, still behind a non-persisted HIGHEST (3).
        return shouldPersist ? priority.getVal() - 2 : priority.getVal();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCallback(NetworkCoordinatorCallback callback) {
        this.callback = callback;
    }

    public NetworkCoordinatorCallback getCallback() {
        return callback;
    }

    public NetworkCoordinatorCallback.Progress getProgressCallback() {
        return progressCallback;
    }

    public boolean shouldPersist() {
        return shouldPersist;
    }

    /**
     * LOW gives 16/16 = 1 and HIGH gives 16*4 = 64, while HIGHEST and NORMAL have no case and keep
     * 16.
     */
    private int calculateRepeatCount() {
        int repeatCount = kNetworkPackageDefaultRepeatCount;

        // adjust by priority
        switch (priority) {
            case LOW_PRIORITY:
                repeatCount /= 16;
                break;
            case HIGH_PRIORITY:
                repeatCount *= 4;
                break;
        }
        return repeatCount;
    }

    @Override
    public int compareTo(Object another) {
        // Sorts ascending by effective priority value; the cast throws ClassCastException for any
        // other type.
        return getPriorityValue() - ((NetworkPackage) another).getPriorityValue();
    }

    @Override
    public String toString() {
        return String.valueOf(getPriorityValue());
    }
}
