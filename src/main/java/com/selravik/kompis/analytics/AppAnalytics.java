/*
 * Sends app-wide interaction events to the shared Analytics helper. Each public click method picks
 * a fixed object type and action, and trackClick packs them into a Bundle sent as a "click" event.
 * Geofence notifications go through the helper's own notification tracking instead. The class
 * holds only static members and keeps no state.
 */
package com.selravik.kompis.analytics;

import android.os.Bundle;

import com.selravik.kompis.base.analytics.Analytics;

/**
 * Contains methods within the scope of the entire application.
 */
public class AppAnalytics {

    /**
     * Value recorded when a geofence notification is shown; the public open value next to it is
     * not used in this class.
     */
    private static final String GEOFENCE_NOTIFICATION_EVENT_VALUE = "receive_geofence";
    public static final String GEOFENCE_NOTIFICATION_OPEN_EVENT_VALUE = "open_geofence";

    /**
     * Private constructor blocks instances, since every member is static.
     */
    private AppAnalytics() {
        // no-op
    }

    /**
     * Passes the notification title on unchanged, together with the fixed geofence value.
     */
    public static void trackGeofenceNotificationShow(String title) {
        Analytics.trackNotificationShow(title, GEOFENCE_NOTIFICATION_EVENT_VALUE);
    }

    public static void visualSearchButtonClicked() {
        trackClick(Interaction.Value.OBJECT_TYPE_BUTTON,
                Interaction.Value.ACTION_OPEN_VISUAL_SEARCH_ACTIVITY);
    }

    public static void scannerButtonClicked() {
        trackClick(Interaction.Value.OBJECT_TYPE_BUTTON, Interaction.Value.ACTION_OPEN_SCANNER_ACTIVITY);
    }

    public static void searchFieldClicked() {
        trackClick(Interaction.Value.OBJECT_TYPE_SEARCH_FIELD, Interaction.Value.ACTION_LAUNCH_SEARCH);
    }

    /**
     * Builds a fresh Bundle on each call with exactly two string entries and sends it under the
     * click event name; for example scannerButtonClicked produces object_type "button" with action
     * "open_scanner_activiy".
     */
    private static void trackClick(String objectType, String action) {
        final Bundle bundle = new Bundle();
        bundle.putString(Interaction.Parameter.OBJECT_TYPE, objectType);
        bundle.putString(Interaction.Parameter.ACTION, action);
        Analytics.firebaseTrack(Interaction.Event.CLICK, bundle);
    }

    /**
     * This sub-class is internal and hidden from other classes
     */
    private static final class Interaction {

        /**
         * These keys and values are package-private inside a private class, so only AppAnalytics
         * can reach them.
         */
        static final class Event {

            static final String CLICK = "click";
        }

        static final class Value {

            static final String ACTION_OPEN_VISUAL_SEARCH_ACTIVITY = "open_visual_search_activity";
            static final String ACTION_OPEN_SCANNER_ACTIVITY = "open_scanner_activiy";
            static final String ACTION_LAUNCH_SEARCH = "launch_search";
            static final String OBJECT_TYPE_BUTTON = "button";
            static final String OBJECT_TYPE_SEARCH_FIELD = "search_field";
        }

        static final class Parameter {

            static final String OBJECT_TYPE = "object_type";
            static final String ACTION = "action";
        }
    }
}
