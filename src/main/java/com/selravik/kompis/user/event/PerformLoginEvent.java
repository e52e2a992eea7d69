package com.selravik.kompis.user.event;

/**
 * Carries no data; the event type itself is the signal to start login.
 */
public class PerformLoginEvent {

    public PerformLoginEvent() {
         //empty constructor
    }
}
