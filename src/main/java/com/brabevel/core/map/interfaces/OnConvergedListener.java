package com.brabevel.core.map.interfaces;

/**
 * Callback interface for IndoorPosition::converged flag changes
 */
public interface OnConvergedListener {

    /**
     * Called when the position is in converged state.
     */
    void onConverged();

}
