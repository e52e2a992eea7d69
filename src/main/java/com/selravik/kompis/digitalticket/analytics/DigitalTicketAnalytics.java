/*
 * Turns digital-ticket queue events into flat string maps and hands each map to
 * Analytics.tealiumTrackEvent, after logging the raw values through Timber. trackDigitalTicketTile
 * sends a one-entry map keyed by digital_queue_initiated. The seven service-action methods share
 * one shape: the service id under service_name, one Action constant under service_action, and one
 * time value. The methods hold no state between calls, so they can be called in any order.
 */
package com.selravik.kompis.digitalticket.analytics;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public final class DigitalTicketAnalytics {

    /**
     * Used as the key itself, with the caller's label as its value, rather than as an event name
     * with separate parameters.
     */
    private static final String ENTRY_POINT_EVENT_KEY = "digital_queue_initiated";
    /**
     * Carries the numeric service id as a decimal string, not a readable name.
     */
    private static final String SERVICE_NAME_KEY = "service_name";
    private static final String SERVICE_ACTION_KEY = "service_action";
    private static final String WAIT_TIME_KEY = "waited_time";
    private static final String ESTIMATED_TIME_KEY = "estimated_time";

    /**
     * The private constructor blocks instances; every member is static.
     */
    private DigitalTicketAnalytics() {
    }

    /**
     * The label is passed as an argument to a "%s" pattern, so a '%' inside it is logged as-is
     * rather than read as a format directive.
     */
    public static void trackDigitalTicketTile(@NonNull String label) {
        Timber.d("%s", label);

        Map<String, String> userInfo = new HashMap<>();
        userInfo.put(ENTRY_POINT_EVENT_KEY, label);

        Analytics.tealiumTrackEvent(userInfo);
    }

    /**
     * Example: serviceId 12 and waitedTime 300 send {service_name="12", service_action="back",
     * waited_time="300"}. Each call builds a fresh HashMap, so calls share no map.
     */
    public static void trackBack(int serviceId, int waitedTime) {
        Timber.d("Track: %d %d", serviceId, waitedTime);
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put(SERVICE_NAME_KEY, String.valueOf(serviceId));
        userInfo.put(SERVICE_ACTION_KEY, Action.BACK);
        userInfo.put(WAIT_TIME_KEY, String.valueOf(waitedTime));
        Analytics.tealiumTrackEvent(userInfo);
    }

    public static void trackLeaveQueue(int serviceId, int waitedTime) {
        Timber.d("Track: %d %d", serviceId, waitedTime);
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put(SERVICE_NAME_KEY, String.valueOf(serviceId));
        userInfo.put(SERVICE_ACTION_KEY, Action.EXIT);
        userInfo.put(WAIT_TIME_KEY, String.valueOf(waitedTime));
        Analytics.tealiumTrackEvent(userInfo);
    }

    /**
     * The only action that reports estimated_time instead of waited_time; the map has no
     * waited_time entry.
     */
    public static void trackTicketJoinQueue(int serviceId, int estimatedTime) {
        Timber.d("Track: %d %d", serviceId, estimatedTime);
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put(SERVICE_NAME_KEY, String.valueOf(serviceId));
        userInfo.put(SERVICE_ACTION_KEY, Action.JOIN);
        userInfo.put(ESTIMATED_TIME_KEY, String.valueOf(estimatedTime));
        Analytics.tealiumTrackEvent(userInfo);
    }

    public static void trackTicketDelayed(int serviceId, int waitedTime) {
        Timber.d("Track: %d %d", serviceId, waitedTime);
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put(SERVICE_NAME_KEY, String.valueOf(serviceId));
        userInfo.put(SERVICE_ACTION_KEY, Action.DELAYED);
        userInfo.put(WAIT_TIME_KEY, String.valueOf(waitedTime));
        Analytics.tealiumTrackEvent(userInfo);
    }

    public static void trackTicketUsed(int serviceId, int waitedTime) {
        Timber.d("Track: %d %d", serviceId, waitedTime);
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put(SERVICE_NAME_KEY, String.valueOf(serviceId));
        userInfo.put(SERVICE_ACTION_KEY, Action.USED);
        userInfo.put(WAIT_TIME_KEY, String.valueOf(waitedTime));
        Analytics.tealiumTrackEvent(userInfo);
    }

    public static void trackTicketServed(int serviceId, int waitedTime) {
        Timber.d("Track: %d %d", serviceId, waitedTime);
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put(SERVICE_NAME_KEY, String.valueOf(serviceId));
        userInfo.put(SERVICE_ACTION_KEY, Action.SERVED);
        userInfo.put(WAIT_TIME_KEY, String.valueOf(waitedTime));
        Analytics.tealiumTrackEvent(userInfo);
    }

    public static void trackTicketCalled(int serviceId, int waitedTime) {
        Timber.d("Track: %d %d", serviceId, waitedTime);
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put(SERVICE_NAME_KEY, String.valueOf(serviceId));
        userInfo.put(SERVICE_ACTION_KEY, Action.CALLED);
        userInfo.put(WAIT_TIME_KEY, String.valueOf(waitedTime));
        Analytics.tealiumTrackEvent(userInfo);
    }

    /**
     * These string values are sent as service_action. Each tracker method uses exactly one of
     * them, and no two methods share one.
     */
    private static final class Action {
        static final String BACK = "back";
        static final String EXIT = "exit";
        static final String JOIN = "join";
        static final String DELAYED = "delayed";
        static final String USED = "used";
        static final String CALLED = "called";
        static final String SERVED = "served";
    }
}
