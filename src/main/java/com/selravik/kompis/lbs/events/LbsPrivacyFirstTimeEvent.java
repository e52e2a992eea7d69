package com.selravik.kompis.lbs.events;

/**
 * Event for the LBS privacy step of the first-time experience.
 */
public class LbsPrivacyFirstTimeEvent {
}
