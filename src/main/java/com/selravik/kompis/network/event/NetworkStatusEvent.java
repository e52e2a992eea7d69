package com.selravik.kompis.network.event;

/**
 * Event class which holds network status
 */
public class NetworkStatusEvent {

    /**
     * Is network connected or not
     */
    public final boolean mConnected;

    /**
     * Constructor
     *
     * @param connected The connection status
     */
    public NetworkStatusEvent(final boolean connected) {
        // Final field, so the status is fixed once the event is created.
        this.mConnected = connected;
    }

}
