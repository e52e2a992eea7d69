package com.selravik.kompis.user.event;

/**
 * Event to indicate a first time registration.
 */
public class RegistrationFirstTimeEvent {
}
