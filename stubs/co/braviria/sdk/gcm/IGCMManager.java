/*
 * Stand-in for the offers SDK's IGCMManager (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.gcm;

import co.braviria.sdk.VMob;

/** Push registration of the device. */
public interface IGCMManager {
    void register(VMob.ResultCallback<String> handler);

    void unregister(VMob.ResultCallback<Void> handler);

    String getRegistrationId();

    String getRegistrationToken();
}
