package com.selravik.shared.shopping.event;

/**
 * Posted when the user was logged out because the session expired; holds the user's id.
 */
public class SessionExpireLogoutEvent {
    public final String userId;

    public SessionExpireLogoutEvent(String userId) {
        this.userId = userId;
    }
}
