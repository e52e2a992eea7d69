package com.brabevel.core.map.interfaces;

/**
 * Interface for mappin zoom changes.
 */
public interface ZoomLevelListener {

    /**
     * Called when map zoom level changed.
     */
    void onZoomLevelChanged(float currentZoom);

}
