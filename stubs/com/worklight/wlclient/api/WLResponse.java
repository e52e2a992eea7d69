/*
 * Stand-in for the Worklight (MobileFirst) client, which no registry serves: the answer of the
 * server to one call.
 */
package com.worklight.wlclient.api;

public class WLResponse {

    private final int mStatus;
    private final String mResponseText;

    public WLResponse(int status, String responseText) {
        mStatus = status;
        mResponseText = responseText;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getResponseText() {
        return mResponseText;
    }

    @Override
    public String toString() {
        return "WLResponse [status=" + mStatus + ", text=" + mResponseText + "]";
    }
}
