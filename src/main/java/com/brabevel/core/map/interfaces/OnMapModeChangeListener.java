package com.brabevel.core.map.interfaces;

import com.brabevel.core.map.model.MapMode;

/**
 * Interface for map mode changed events.
 */
public interface OnMapModeChangeListener {

    /**
     * Called when map mode changed.
     * @param mode Current mode
     */
    void onMapModeChange (MapMode mode);

}
