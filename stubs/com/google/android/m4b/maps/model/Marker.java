/*
 * Stand-in for Maps for Business (com.google.android.m4b.maps, not served): a marker on the map.
 */
package com.google.android.m4b.maps.model;

public final class Marker {
    private final LatLng position;
    private BitmapDescriptor icon;
    private boolean infoWindowShown;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() { return position; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public BitmapDescriptor getIcon() { return icon; }
    public void showInfoWindow() { infoWindowShown = true; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    /**
     * Only sets a flag here; the maps API takes the marker off the map.
     */
    public void remove() { removed = true; }
    public boolean isRemoved() { return removed; }
}
