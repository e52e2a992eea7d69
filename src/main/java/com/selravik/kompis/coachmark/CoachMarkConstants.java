package com.selravik.kompis.coachmark;

/**
 *
 * Class to define the constants
 */
public interface CoachMarkConstants {
    /**
     * Shared preference key under which the welcome account tip is marked seen.
     */
    String KEY_WELCOME_ACCOUNT_BUTTON = "welcome_account";
}
