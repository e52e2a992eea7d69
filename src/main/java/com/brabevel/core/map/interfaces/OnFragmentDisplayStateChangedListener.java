package com.brabevel.core.map.interfaces;

import com.brabevel.core.map.model.MapState;

/**
 * Interface for Fragment state changes.
 */
public interface OnFragmentDisplayStateChangedListener {

    /**
     * Called when display state is changed
     * @param newState new Display State
     */
    void onDisplayStateChanged (MapState newState);

}
