package com.selravik.shared.geofence;

/** Defines app-wide constants and utilities */
public final class GeofenceUtils {

    public enum REMOVE_TYPE {
        INTENT, LIST
    }

    public enum REQUEST_TYPE {
        ADD, REMOVE
    }

    // Success. The Geofence was added successfully.
    public static final int SUCCESS = 0;
    // Unknown errors.
    public static final int FAILED = -1;

    /**
     * Separator for joining geofence ids into a single string.
     */
    public static final CharSequence GEOFENCE_ID_DELIMITER = ",";

    /** Google Play Services result error codes */
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /*
     * Define a tag for logging
     */
    public static final String APPTAG = "Geofence Detection";
}
