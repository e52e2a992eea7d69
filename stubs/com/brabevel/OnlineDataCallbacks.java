/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the network callback of an online data request.
 */
package com.brabevel;

import com.brabevel.core.api.NetworkCoordinatorCallback;
import com.brabevel.core.management.DataRetriever;

public final class OnlineDataCallbacks {

    private OnlineDataCallbacks() {
    }

    public static NetworkCoordinatorCallback create(DataRetriever dataRetriever, DataRetriever.Listener listener) {
        return response -> DataRetriever.onApiResponse(dataRetriever, listener, response);
    }
}
