/*
 * Immutable event carrying a single connected-or-not flag, set once at construction.
 */
package com.selravik.kompis.base.network.event;

@Deprecated
public class NetworkStatusEvent {

    private final boolean mConnected;

    public NetworkStatusEvent(final boolean isConnected) {
        mConnected = isConnected;
    }

    public boolean isConnected() { return mConnected; }

}
