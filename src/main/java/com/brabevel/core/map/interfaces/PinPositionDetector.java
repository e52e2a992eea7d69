package com.brabevel.core.map.interfaces;

/**
 * Interface for pin position detector
 */
public interface PinPositionDetector {

    /**
     * Sets PinScreenBoundaryChangeListener for current instance
     * @param listener {@link PinScreenInteractions}
     */
    void setPinScreenBoundaryChangeListener (PinScreenInteractions listener);

    /**
     * Determines should pin calculate it's boundaries or not.
     * @param shouldCalculate Flag for to calculate it's boundaries or not.
     */
    void shouldCalculatePinPositionOnScreen (boolean shouldCalculate);
}
