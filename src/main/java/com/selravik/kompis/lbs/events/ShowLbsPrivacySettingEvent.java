package com.selravik.kompis.lbs.events;

/**
 * Event for show lbs privacy settings page .
 */
public class ShowLbsPrivacySettingEvent {
}
