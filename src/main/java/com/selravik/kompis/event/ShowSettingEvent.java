/*
 * Asks for settings to be shown; the constructor takes the login flag first, then logout.
 */
package com.selravik.kompis.event;

public class ShowSettingEvent {

    public final boolean fromLogout;
    public final boolean fromLogin;


    public ShowSettingEvent(boolean fLogin, boolean fLogout) {
        fromLogout = fLogout;
        fromLogin = fLogin;
    }
}
