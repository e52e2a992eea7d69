/*
 * Holds the point-of-interest type strings that analytics compares against exactly.
 */
package com.selravik.kompis.base.indoor.utils;

public final class LbsConstants {

    public static final String DEPARTMENT = "Department";
    public static final String SELF_SERVE = "Self Serve";

    private LbsConstants() {
        // No need to construct
    }
}
