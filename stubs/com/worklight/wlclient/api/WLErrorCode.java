/*
 * Stand-in for the Worklight (MobileFirst) client, which no registry serves: the error codes a
 * failed call reports.
 */
package com.worklight.wlclient.api;

public enum WLErrorCode {
    /** The server could not be reached or did not answer. */
    UNRESPONSIVE_HOST,
    /** The server answered with an error, or the call could not be made. */
    UNEXPECTED_ERROR
}
