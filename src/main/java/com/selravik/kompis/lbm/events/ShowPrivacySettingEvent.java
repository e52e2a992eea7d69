/*
 * Bus marker; the home activity shows PrivacyBasePreference on receiving it.
 */
package com.selravik.kompis.lbm.events;

public class ShowPrivacySettingEvent {
	public ShowPrivacySettingEvent() {}
}
