package com.selravik.kompis.user.event;

/**
 * Asks the screen to start login: from the family screen or not, in the compact (tablet) form or
 * not.
 */
public class PerformLoginEvent {

    public boolean launchedFromIKEAFamily;
    public boolean isCompact;

    public PerformLoginEvent() {
         //empty constructor
    }

    public PerformLoginEvent(boolean launchedFromIKEAFamily) {
        this.launchedFromIKEAFamily = launchedFromIKEAFamily;
    }

    public PerformLoginEvent(boolean launchedFromIKEAFamily, boolean isCompact) {
        this.launchedFromIKEAFamily = launchedFromIKEAFamily;
        this.isCompact = isCompact;
    }
}
