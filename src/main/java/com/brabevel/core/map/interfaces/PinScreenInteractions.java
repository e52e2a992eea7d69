package com.brabevel.core.map.interfaces;

import com.brabevel.core.map.ui.PinView;

/**
 * Interface for handling Pin position changes
 */

public interface PinScreenInteractions {

    /**
     * Calls when pin screen is out of bounds or back to map
     * @param status pin's screen status
     */
    void onPinEnterOrExit(final PinView.PinScreenBoundary status );
}
