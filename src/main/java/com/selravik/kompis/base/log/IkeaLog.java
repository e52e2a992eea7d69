/*
 * Holds the LOCALLY_ONLY constant; the private constructor blocks instances.
 */
package com.selravik.kompis.base.log;

public final class IkeaLog {

    public static final int LOCALLY_ONLY = -1;

    private IkeaLog() {
    }

}
