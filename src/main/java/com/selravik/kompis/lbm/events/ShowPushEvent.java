/*
 * Immutable event holding a push message's text, set once when created and returned unchanged by
 * getData.
 */
package com.selravik.kompis.lbm.events;

/**
 * Asks the welcome screen to show a received push message's text.
 */
public class ShowPushEvent {
    private final String mData;

    public ShowPushEvent(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }
}
