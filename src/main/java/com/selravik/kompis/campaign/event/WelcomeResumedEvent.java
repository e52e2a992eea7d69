package com.selravik.kompis.campaign.event;

/**
 * Carries no data; only its type matters to listeners.
 */
public class WelcomeResumedEvent {
    // Empty event class
}
