/*
 * Stand-in for the Worklight (MobileFirst) client, which no registry serves: receives the outcome
 * of a connect or a procedure call, on the client's worker thread.
 */
package com.worklight.wlclient.api;

public interface WLResponseListener {

    void onSuccess(WLResponse response);

    void onFailure(WLFailResponse response);
}
