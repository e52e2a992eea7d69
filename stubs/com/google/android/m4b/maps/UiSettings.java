/*
 * Stand-in for Maps for Business (com.google.android.m4b.maps, not served): the map controls shown.
 */
package com.google.android.m4b.maps;

public final class UiSettings {
    private boolean zoomControls;
    private boolean myLocationButton;
    private boolean mapToolbar;

    /**
     * These setters only record flags here; no map controls are shown or hidden.
     */
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
}
