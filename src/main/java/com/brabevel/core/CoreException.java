/*
 * Unchecked exception whose four constructors hand their message and cause combinations straight
 * to RuntimeException, so callers need not declare it.
 */
package com.brabevel.core;

/**
 * A runtime exception raised by the core.
 */
public class CoreException extends RuntimeException {
    public CoreException() {
        super();
    }

    public CoreException(String message) {
        super(message);
    }

    public CoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public CoreException(Throwable cause) {
        super(cause);
    }
}
