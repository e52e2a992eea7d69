package com.selravik.kompis.user.event;

/**
 * Event to indicate that the login into user account is complete.
 */
public class LoginDoneEvent {
}
