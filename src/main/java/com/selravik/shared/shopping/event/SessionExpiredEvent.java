package com.selravik.shared.shopping.event;

import android.support.annotation.NonNull;

/**
 * The event holding information when a session has expired. It holds the user's email ID that
 * was logged in at the time of session expiry, and also the current shopping bag's id.
 *
 */

public class SessionExpiredEvent {
    /**
     * Unlike bagId, the user id may be null despite the constructor annotation.
     */
    public final String userId;
    @NonNull
    public final String bagId;

    /**
     * For a session that expired with no shopping bag in use.
     */
    public SessionExpiredEvent(String userId) {
        this(userId, "");
    }

    public SessionExpiredEvent(@NonNull String userId, @NonNull String currentBagId) {
        this.userId = userId;
        this.bagId = currentBagId;
    }
}
