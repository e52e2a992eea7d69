/*
 * Marker class with no fields; an instance carries nothing beyond its own type.
 */
package com.selravik.kompis.user.event;

public class AccountUpdatedEvent {
    public AccountUpdatedEvent() {
        // Empty constructor
    }
}
