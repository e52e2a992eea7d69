package com.selravik.kompis.fte.event;

/**
 * The event is used when first time state change is required.
 */
public class RegistrationFirstTimeEvent {
}
