/*
 * Stand-in for Play services Nearby Messages (com.google.android.gms:play-services-nearby, not
 * served): the members the code calls, written from its callers. No radio is scanned here;
 * subscriptions are kept, and a sighting reaches the app as the library delivers it: the
 * subscription's PendingIntent fires with the found or lost messages, which handleIntent reads.
 */
package com.google.android.gms.nearby.messages;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Nearby Messages client. Subscriptions are kept per PendingIntent for the process; a
 * delivery intent carries the found and lost messages as extras.
 */
public class MessagesClient {

    /** Extra of a delivery intent: the messages found (an ArrayList of Message). */
    public static final String EXTRA_FOUND = "com.google.android.gms.nearby.messages.FOUND";
    /** Extra of a delivery intent: the messages lost (an ArrayList of Message). */
    public static final String EXTRA_LOST = "com.google.android.gms.nearby.messages.LOST";

    private static final Map<PendingIntent, SubscribeOptions> SUBSCRIPTIONS =
            Collections.synchronizedMap(new LinkedHashMap<PendingIntent, SubscribeOptions>());

    private final Context mContext;
    private final MessagesOptions mOptions;

    public MessagesClient(Context context, MessagesOptions options) {
        mContext = context.getApplicationContext();
        mOptions = options;
    }

    public Task<Void> subscribe(PendingIntent pendingIntent, SubscribeOptions options) {
        if (mOptions != null && mOptions.permissions == NearbyPermissions.NONE) {
            return Tasks.forException(new IllegalStateException("No Nearby permission"));
        }
        // options.strategy is never read here, unlike the library, which uses it to pick the
        // discovery medium.
        SUBSCRIPTIONS.put(pendingIntent, options);
        // The task is already complete on return; the library's completes once Play services
        // registers the subscription.
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribe(PendingIntent pendingIntent) {
        SUBSCRIPTIONS.remove(pendingIntent);
        return Tasks.forResult(null);
    }

    /** Hands the messages of a delivery intent to the listener: found ones first, then lost ones. */
    @SuppressWarnings("unchecked")
    public void handleIntent(Intent intent, MessageListener listener) {
        for (Message m : list(intent.getSerializableExtra(EXTRA_FOUND))) {
            listener.onFound(m);
        }
        for (Message m : list(intent.getSerializableExtra(EXTRA_LOST))) {
            listener.onLost(m);
        }
    }

    /** The subscriptions whose filter takes the message (what a sighting of it is delivered to). */
    public static List<PendingIntent> subscribersOf(Message message) {
        List<PendingIntent> result = new ArrayList<>();
        synchronized (SUBSCRIPTIONS) {
            for (Map.Entry<PendingIntent, SubscribeOptions> e : SUBSCRIPTIONS.entrySet()) {
                if (e.getValue().filter.matches(message)) {
                    result.add(e.getKey());
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static List<Message> list(Object extra) {
        return extra instanceof List ? (List<Message>) extra : Collections.<Message>emptyList();
    }
}
