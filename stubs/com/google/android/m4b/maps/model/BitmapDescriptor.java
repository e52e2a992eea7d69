/*
 * Stand-in for Maps for Business (com.google.android.m4b.maps, not served): a marker icon.
 */
package com.google.android.m4b.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
