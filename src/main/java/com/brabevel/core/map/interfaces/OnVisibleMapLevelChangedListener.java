package com.brabevel.core.map.interfaces;

/**
 * Interface for level changed events.
 */
public interface OnVisibleMapLevelChangedListener {

    /**
     * Called when Visible map level changed.
     * @param newLevel New level for displaying
     */
    void onVisibleLevelChanged(int newLevel);

}
