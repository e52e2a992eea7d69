package com.brabevel.core.management.interfaces;

import com.brabevel.core.management.PointrBase;
import com.brabevel.core.management.models.ErrorMessage;
import com.brabevel.core.management.models.WarningMessage;

import java.util.List;

/**
 * interface for receiving Pointr updates
 *
 * An instance of this class can be installed in a {@link com.brabevel.core.management.Pointr}
 * instance to receive notifications on the state of the Pointr library.
 */
public interface PointrListener {
    /**
     * Callback invoked when the state of the Pointr library instance
     * changes.
     * @param state new state of the Pointr library instance
     * @param warnings list of all warnings that occurred in the process (if any)
     */
    void onStateUpdated(PointrBase.State state, List<WarningMessage> warnings);

    /**
     * Callback invoked when the Pointr library instance fails
     * to initialize.
     * @param errorMessages list of all the errors that occurred (if any)
     */
    void onFailure(List<ErrorMessage> errorMessages);
}
