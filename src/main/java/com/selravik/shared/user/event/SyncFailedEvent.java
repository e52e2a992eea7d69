package com.selravik.shared.user.event;

/**
 * Event posted when the sync fails
 */

public class SyncFailedEvent {
}
