/*
 * Stand-in for Maps for Business (com.google.android.m4b.maps, not served): initialises the maps library (plain stand-in: nothing to initialise).
 */
package com.google.android.m4b.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
