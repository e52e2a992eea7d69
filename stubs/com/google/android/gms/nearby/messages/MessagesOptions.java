/*
 * Stand-in for Play services Nearby Messages (com.google.android.gms:play-services-nearby, not
 * served): the members the code calls, written from its callers. No radio is scanned here;
 * subscriptions are kept, and a sighting reaches the app as the library delivers it: the
 * subscription's PendingIntent fires with the found or lost messages, which handleIntent reads.
 */
package com.google.android.gms.nearby.messages;

public final class MessagesOptions {

    final int permissions;

    private MessagesOptions(int permissions) {
        this.permissions = permissions;
    }

    public static final class Builder {
        private int mPermissions = NearbyPermissions.DEFAULT;

        public Builder setPermissions(int permissions) {
            mPermissions = permissions;
            return this;
        }

        public MessagesOptions build() {
            return new MessagesOptions(mPermissions);
        }
    }
}
