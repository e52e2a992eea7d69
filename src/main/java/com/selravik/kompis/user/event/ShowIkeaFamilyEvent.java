/*
 * Immutable event that carries two flags for the family program screen: whether it was launched
 * from the tray and whether from the family entry.
 */
package com.selravik.kompis.user.event;

/**
 * Event to show the family program screen.
 */
public class ShowIkeaFamilyEvent {

    public final boolean launchedFromTray;
    public final boolean launchedFromFamily;

    public ShowIkeaFamilyEvent(boolean launchedFromTray, boolean launchedFromFamily) {
        this.launchedFromTray = launchedFromTray;
        this.launchedFromFamily = launchedFromFamily;
    }
}
