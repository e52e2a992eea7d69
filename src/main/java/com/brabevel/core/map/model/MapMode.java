package com.brabevel.core.map.model;

import com.brabevel.core.R;

/**
 * MapModes from enum
 *
 */
public enum MapMode {

    /**
     * Each mode carries a string resource id for its display name.
     */
    Free(R.string.map_mode_free), Tracking(R.string.map_mode_tracking), RotationalTracking(R.string.map_mode_rotational_tracking);

    /**
     * Names from enum
     */
    int visibleNameId;

    /**
     * Stores the resource id; it is returned as is, never resolved here.
     */
    MapMode(final int visibleNameId) {
        this.visibleNameId = visibleNameId;
    }

    /**
     * Gets enum resource id
     * @return ID for MapMode
     */
    public int getVisibleNameResourceId() {
        return visibleNameId;
    }
}
