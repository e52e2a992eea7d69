/*
 * Stand-in for Play services vision's Barcode (library not served): one decoded barcode.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int ALL_FORMATS = 0;
    public static final int DATA_MATRIX = 16;
    public static final int ITF = 128;

    public final String rawValue;
    public final int format;

    public Barcode(String rawValue, int format) {
        this.rawValue = rawValue;
        this.format = format;
    }
}
