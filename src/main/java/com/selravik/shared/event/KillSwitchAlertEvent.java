package com.selravik.shared.event;

import com.selravik.shared.config.model.ConfigAlert;

/**
 * 
 * Event carrying a kill switch alert.
 * 
 */
public class KillSwitchAlertEvent {
	/**
	 * Event carrying the alert passed in; the field stays public and mutable.
	 */
	public KillSwitchAlertEvent(ConfigAlert configAlert){
		mConfigAlert = configAlert;
	}
	public ConfigAlert mConfigAlert;

}
