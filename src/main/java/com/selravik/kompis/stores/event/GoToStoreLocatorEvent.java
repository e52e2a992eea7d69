/*
 * Immutable event with three independent origin flags copied unchanged from the constructor;
 * nothing stops several from being true at once.
 */
package com.selravik.kompis.stores.event;

public class GoToStoreLocatorEvent {

    public final boolean fromWelcome;
    public final boolean fromSettings;
    public final boolean fromSL;

    public GoToStoreLocatorEvent(boolean fromWelcome, boolean fromSettings, boolean fromSL) {
        this.fromWelcome = fromWelcome;
        this.fromSettings = fromSettings;
        this.fromSL = fromSL;
    }
}
