/*
 * Bus marker; the home activity shows NotificationFragment on receiving it.
 */
package com.selravik.kompis.lbm.events;

public class NotificationFirstTimeEvent {
	public NotificationFirstTimeEvent() {}
}
