/*
 * Immutable message carrying one flag, launchedFromFamily, fixed when it is constructed.
 */
package com.selravik.kompis.user.event;

public class LoginResultEvent {
    public final boolean launchedFromFamily;

    public LoginResultEvent(boolean launchedFromFamily) {
        this.launchedFromFamily = launchedFromFamily;
    }
}
