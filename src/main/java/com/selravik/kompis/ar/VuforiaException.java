/*
 * Checked exception for AR camera and tracker failures, which also holds the integer result codes
 * passed to onInitARDone.
 */
package com.selravik.kompis.ar;

class VuforiaException extends Exception {

    static final int NO_ERRORS = 2;
    static final int INITIALIZATION_FAILURE = 0;
    static final int LOADING_TRACKERS_FAILURE = 1;

    VuforiaException(String string) {
        super(string);
    }

    private static final long serialVersionUID = 2L;

}
