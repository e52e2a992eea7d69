package com.selravik.kompis.lbs.events;

/**
 * Event for the LBS notification step of the first-time experience.
 */
public class LbsNotificationFirstTimeEvent {
}
