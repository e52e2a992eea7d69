package com.selravik.kompis.user.event;

/**
 * Event to perform logout.
 */
public class PerformLogoutEvent {
}
