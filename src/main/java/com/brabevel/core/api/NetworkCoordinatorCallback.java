/*
 * Callbacks that deliver a finished APIResponse and, separately, integer progress updates.
 */
package com.brabevel.core.api;

public interface NetworkCoordinatorCallback {

    void onResponseReceived(APIResponse response);

    interface Progress {
        void onProgress(int progress);
    }

}
