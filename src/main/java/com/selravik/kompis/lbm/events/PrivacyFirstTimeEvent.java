/*
 * Bus marker; the home activity shows PrivacyFragment on receiving it.
 */
package com.selravik.kompis.lbm.events;

public class PrivacyFirstTimeEvent {
	public PrivacyFirstTimeEvent() {}
}
