/*
 * Immutable event carrying one visibility flag, copied from the isVisible argument.
 */
package com.selravik.kompis.stores.event;

public class NavigationPopUpStatusEvent {
    public final boolean popUpVisible;

    public NavigationPopUpStatusEvent(boolean isVisible) {
        this.popUpVisible = isVisible;
    }
}
