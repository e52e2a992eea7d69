package com.selravik.kompis.fte;

/**
 * First user experience events handler.
 */
interface FirstUserExperienceHandler {

    /**
     * Close the FTE and move to welcome page.
     */
    void moveToWelcome();
}
