/*
 * Stand-in for Maps for Business (com.google.android.m4b.maps, not served): makes marker icons.
 */
package com.google.android.m4b.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
