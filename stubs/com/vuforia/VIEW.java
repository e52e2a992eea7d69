/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public final class VIEW {
    public static final int VIEW_SINGULAR = 0;
    public static final int VIEW_POSTPROCESS = 3;
}
