package com.selravik.kompis.setting.event;

/**
 * Asks the host screen to open the settings.
 */
public class ShowSettingsEvent {
}
