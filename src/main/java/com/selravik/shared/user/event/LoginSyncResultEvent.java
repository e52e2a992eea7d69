/*
 * Immutable event carrying a login sync result as a plain String.
 */
package com.selravik.shared.user.event;

public class LoginSyncResultEvent {
  public final String syncResult;

  public LoginSyncResultEvent(String syncResult) {
    this.syncResult = syncResult;
  }
}
