/*
 * Stand-in for the offers SDK's Network (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.network.request.BaseRequest;

/**
 * Sends the SDK's requests through one Volley queue. A request that needs the session's access
 * token gets the current one, and is refused until the SDK's init has finished unless it may be
 * sent before.
 */
public final class Network {

    private static RequestQueue sQueue;

    private Network() {
    }

    public static synchronized void sendRequest(BaseRequest request, VMob.ResultCallback callback) {
        if (request.needsAccessToken()) {
            if (!VMob.isInitialized() && !request.canBeSentBeforeInit()) {
                if (callback != null) {
                    callback.onFailure(new VMobException("The VMob SDK is not initialized yet"));
                }
                return;
            }
            request.setAccessToken(AuthTokenUtils.getCurrentToken());
        }
        request.setResultCallback(callback);
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(VMob.getAppContext());
        }
        sQueue.add(request);
    }
}
