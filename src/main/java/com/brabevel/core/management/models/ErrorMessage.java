package com.brabevel.core.management.models;

/**
 * Error message covering an error that occurred in the processing by the {@link PointrBase} instance
 *
 * Errors represent serious problem, that require additional action from the Developer
 */
public class ErrorMessage extends Message {

    /**
     * Allocation of the new instance of ErrorMessage with the provided message
     * @param message - message describing error that occurred in the processing
     */
    public ErrorMessage(String message) {
        // Errors carry only a text message, like warnings.
        super(message);
    }
}
