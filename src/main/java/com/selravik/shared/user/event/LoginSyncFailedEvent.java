package com.selravik.shared.user.event;

/**
 * Event to signify the Account Sync after Login failed
 */

public class LoginSyncFailedEvent {
}
