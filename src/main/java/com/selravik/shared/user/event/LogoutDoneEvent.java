package com.selravik.shared.user.event;

/**
 * Event to signify the logout process is complete
 */
public class LogoutDoneEvent {
}
