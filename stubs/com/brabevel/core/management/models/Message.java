/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the base of ErrorMessage and WarningMessage.
 */
package com.brabevel.core.management.models;

public class Message {
    private final String message;

    public Message(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + message;
    }
}
