/*
 * Stand-in for the Worklight (MobileFirst) client, which no registry serves: handles the answers
 * of the server that name its security realm (see WLClient).
 */
package com.worklight.wlclient.api.challengehandler;

import org.json.JSONObject;

public abstract class WLChallengeHandler {

    private final String mRealm;

    public WLChallengeHandler(String realm) {
        mRealm = realm;
    }

    public String getRealm() {
        return mRealm;
    }

    public abstract void handleChallenge(JSONObject challenge);

    public abstract void handleSuccess(JSONObject identity);

    public abstract void handleFailure(JSONObject error);
}
