/*
 * Starts and stops a BLE-only Nearby subscription to beacon attachments of one namespace and type.
 * Callers build intents with getSubscribeIntent or getUnsubscribeIntent and enqueue them, and
 * onHandleWork dispatches on the action string. Both paths create an identical broadcast
 * PendingIntent to BeaconNearByReceiver. That lets unsubscribe match the registration made by
 * subscribe, while beacon events in between reach BeaconNearByService through that receiver.
 */
package com.selravik.kompis.survey.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.nearby.messages.MessageFilter;
import com.google.android.gms.nearby.messages.MessagesClient;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.SubscribeOptions;

import timber.log.Timber;

public class BeaconSubscriptionService extends BeaconBaseService {

    /**
     * Must differ from BeaconNearByService.JOB_ID, which is 1, because JobIntentService ties each
     * job id to a single service class.
     */
    public static final int JOB_ID = 54321;

    /**
     * Keys and actions are prefixed with the class simple name, so this one is
     * BeaconSubscriptionServicenamespaceKey.
     */
    private static final String NAMESPACE_KEY = BeaconSubscriptionService.class.getSimpleName() +
            "namespaceKey";

    private static final String TYPE_KEY = BeaconSubscriptionService.class.getSimpleName() +
            "typeKey";

    private static final String ACTION_SUBSCRIBE = BeaconSubscriptionService.class.getSimpleName() +
            "subscribe";

    private static final String ACTION_UNSUBSCRIBE = BeaconSubscriptionService.class
            .getSimpleName() + "unsubscribe";

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (ACTION_SUBSCRIBE.equals(intent.getAction())) {
            // Both keys must be present, but a key mapped to null still passes and its null value
            // is handed to the filter.
            if (intent.getExtras() != null && intent.getExtras().containsKey(NAMESPACE_KEY) &&
                    intent.getExtras().containsKey(TYPE_KEY)) {

                subscribeOnBeaconsWithNearby(intent.getExtras().getString(NAMESPACE_KEY),
                        intent.getExtras().getString(TYPE_KEY));
            } else {
                Timber.d("Tried to subscribe without proper data.");
            }
        } else if (ACTION_UNSUBSCRIBE.equals(intent.getAction())) {
            unsubscribeOnBeaconsWithNearby();
        } else {
            Timber.d("Intent action is missing.");
        }
    }

    private void subscribeOnBeaconsWithNearby(@Nullable String namespace,
            @Nullable String type) {
        Timber.d("Start beacon subscription");

        MessagesClient nearByClient = getNearbyMessageClient();
        if (nearByClient == null) {
            return;
        }

        // The intent and request code 0 must stay identical to unsubscribeOnBeaconsWithNearby, or
        // unsubscribe would target a different pending intent.
        Intent intent = new Intent(getApplicationContext(), BeaconNearByReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        MessageFilter messageFilter = new MessageFilter.Builder()
                .includeNamespacedType(namespace, type)
                .build();

        // The result is only logged, and nothing retries a failed subscription.
        nearByClient.subscribe(pendingIntent,
                new SubscribeOptions.Builder()
                        .setStrategy(Strategy.BLE_ONLY)
                        .setFilter(messageFilter)
                        .build())
                .addOnSuccessListener(o -> Timber.d("Subscription succeeded"))
                .addOnFailureListener(e -> Timber.d(e, "Subscription failed"))
                .addOnCompleteListener(task -> Timber.d("Subscription complete. Stop service."));
    }

    private void unsubscribeOnBeaconsWithNearby() {
        Timber.d("Start beacon unsubscribe");

        Intent intent = new Intent(getApplicationContext(), BeaconNearByReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The permission check comes after building the pending intent, so without permission
        // nothing is unsubscribed.
        MessagesClient nearByClient = getNearbyMessageClient();
        if (nearByClient == null) {
            return;
        }

        nearByClient.unsubscribe(pendingIntent);
    }

    @NonNull
    public static Intent getSubscribeIntent(@NonNull String namespace, @NonNull String type) {
        // The intent has no component set, so the caller decides how to deliver it to this
        // service, for example through enqueueWork.
        Intent intent = new Intent();
        intent.putExtra(NAMESPACE_KEY, namespace);
        intent.putExtra(TYPE_KEY, type);
        intent.setAction(ACTION_SUBSCRIBE);
        return intent;
    }

    @NonNull
    public static Intent getUnsubscribeIntent() {
        Intent intent = new Intent();
        intent.setAction(ACTION_UNSUBSCRIBE);
        return intent;
    }
}
