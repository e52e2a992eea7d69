/*
 * Bus marker; the home activity shows NotificationBasePreference on receiving it.
 */
package com.selravik.kompis.lbm.events;

public class ShowNotificationSettingEvent {
	public ShowNotificationSettingEvent() {}
}
