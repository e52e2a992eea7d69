/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the network callback of a map download.
 */
package com.brabevel;

import com.brabevel.core.api.NetworkCoordinatorCallback;
import com.brabevel.core.management.DataRetriever;

public final class RasterCallbackFactory {

    private RasterCallbackFactory() {
    }

    public static NetworkCoordinatorCallback create(DataRetriever.Listener listener) {
        return response -> DataRetriever.onRasterResponse(listener, response);
    }
}
