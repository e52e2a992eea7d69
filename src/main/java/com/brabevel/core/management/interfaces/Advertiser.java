package com.brabevel.core.management.interfaces;

import android.support.annotation.Nullable;

/**
 * Both methods accept null, so implementations must tolerate a null listener.
 */
public interface Advertiser<T> {

    /**
     * Add listener for this component
     *
     * @param listener - listener to be added
     */
    void addListener(@Nullable T listener);

    /**
     * Remove listener from this component
     *
     * @param listener - listener to be removed
     */
    void removeListener(@Nullable T listener);
}
