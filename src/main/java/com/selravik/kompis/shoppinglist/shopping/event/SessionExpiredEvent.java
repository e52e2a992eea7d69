/*
 * Immutable event that carries the user id and the bag id of the session that expired; both are
 * set once in the constructor.
 */
package com.selravik.kompis.shoppinglist.shopping.event;

import android.support.annotation.NonNull;

public class SessionExpiredEvent {

    public final String userId;
    @NonNull
    public final String bagId;

    public SessionExpiredEvent(@NonNull String userId, @NonNull String currentBagId) {
        this.userId = userId;
        this.bagId = currentBagId;
    }
}
