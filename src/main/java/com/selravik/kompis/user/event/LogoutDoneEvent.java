/*
 * Marker class with no fields; only its type distinguishes it from other events.
 */
package com.selravik.kompis.user.event;

public class LogoutDoneEvent {
    public LogoutDoneEvent() {
        // Empty constructor
    }
}
