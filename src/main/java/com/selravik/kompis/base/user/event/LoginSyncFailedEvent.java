/*
 * Holds no state; an instance signals only through its type.
 */
package com.selravik.kompis.base.user.event;

public class LoginSyncFailedEvent {
}
