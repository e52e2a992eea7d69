package com.brabevel.core.map.interfaces;

import com.brabevel.core.positioning.model.Position;

/**
 * Interface for first position updates
 */

public interface FirstPositionUpdateListener {

    /**
     * Called when new position update received for first time
     * @param pos position object
     */
    void onFirstPositionUpdate (Position pos);


}
