package com.brabevel.core.management.models;

/**
 * Warning message covering an error that occurred in the processing by the {@link PointrBase} instance
 */
public class WarningMessage extends Message {

    /**
     * Allocation of the new instance of WarningMessage with the provided message
     * @param message - message describing warning that occurred in the processing
     */
    public WarningMessage(String message) {
        super(message);
    }
}
