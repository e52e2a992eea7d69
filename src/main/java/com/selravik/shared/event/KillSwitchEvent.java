/*
 * Carries the previous and the new KillSwitchConfig together. The constructor takes the old one
 * first, so swapping the arguments silently reverses them.
 */
package com.selravik.shared.event;

import com.selravik.shared.config.model.KillSwitchConfig;

public class KillSwitchEvent {

	public KillSwitchConfig newKillSwitchConfig;
	public KillSwitchConfig oldKillSwitchConfig;
	public KillSwitchEvent(KillSwitchConfig oldKillSwitchConfig, KillSwitchConfig newKillSwitchConfig) {
		this.newKillSwitchConfig = newKillSwitchConfig;
		this.oldKillSwitchConfig = oldKillSwitchConfig;
	}

}
