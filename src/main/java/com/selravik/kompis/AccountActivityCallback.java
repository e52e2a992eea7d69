package com.selravik.kompis;

/**
 * Implemented by the account screen for the fragments it hosts.
 */
public interface AccountActivityCallback {

    /**
     * Closes the account screen and returns to the welcome screen.
     */
    void backToWelcomeScreen();
}
