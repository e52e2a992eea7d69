/*
 * Stand-in for Play services Nearby Messages (com.google.android.gms:play-services-nearby, not
 * served): the members the code calls, written from its callers. No radio is scanned here;
 * subscriptions are kept, and a sighting reaches the app as the library delivers it: the
 * subscription's PendingIntent fires with the found or lost messages, which handleIntent reads.
 */
package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.messages.MessagesClient;
import com.google.android.gms.nearby.messages.MessagesOptions;

public final class Nearby {

    private Nearby() {
    }

    public static MessagesClient getMessagesClient(Context context, MessagesOptions options) {
        return new MessagesClient(context, options);
    }
}
