/*
 * Passes the status code and message unchanged to the base network AppError constructor.
 */
package com.selravik.publishingplatform.service;

/**
 * An error answered by the publishing platform, handed to PublishingPlatformServiceCallback beside
 * the exception.
 */
public class AppError extends com.selravik.baseNetwork.AppError {

    public AppError(int errorCode, String message) {
        super(errorCode, message);
    }
}
