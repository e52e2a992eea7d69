/*
 * Asks for the welcome screen; the constructor takes the login flag first, then logout.
 */
package com.selravik.kompis.event;

public class ShowWelcomeEvent {

    public final boolean fromLogout;
    public final boolean fromLogin;

    public ShowWelcomeEvent(boolean fLogin, boolean fLogout) {
        fromLogout = fLogout;
        fromLogin = fLogin;
    }
}
