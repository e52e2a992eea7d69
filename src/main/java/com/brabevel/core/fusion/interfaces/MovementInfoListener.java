package com.brabevel.core.fusion.interfaces;

import android.support.annotation.Keep;

import com.brabevel.MovementInfo;

/**
 * Listener to which movement info provider will report movement info updates
 */
@Keep
public interface MovementInfoListener {
    /**
     * Callback: movement info has been updated
     *
     * @param stepInfo movement info
     */
    void onMovementInfoCalculated(MovementInfo stepInfo);
}
