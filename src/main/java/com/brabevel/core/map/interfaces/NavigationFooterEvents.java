package com.brabevel.core.map.interfaces;

import android.view.View;

import com.brabevel.core.dataaccess.models.poi.POI;

/**
 * Interface for Navigation Footer events.
 */
public interface NavigationFooterEvents extends Hideable{

    /**
     * Sets selected poi for current instance. The poi data will be shown on navigation footer instance
     * @param selection Startup selection.
     */
    void setSelectedPoi (POI selection);

    /**
     * Sets active state of current instance
     * @param isActive active state of current instance
     */
    void setPathfindingActive (boolean isActive);

    /**
     * Determines what to do on start pathfinding button click
     * @param listener onClick listener
     */
    void onStartPathfindingClicked (final View.OnClickListener listener);

    /**
     * Determines what to do on cancel clicked
     * @param listener onClick listener
     */
    void onCancelClicked (final View.OnClickListener listener);
}
