/*
 * Only passes the code and message on to the network layer's AppError constructor.
 */
package com.selravik.vmob.service;

/**
 * An error answered by the tag service, handed to VmobServiceCallback beside
 * the exception.
 */
public class AppError extends com.selravik.baseNetwork.AppError {

    public AppError(int errorCode, String message) {
        super(errorCode, message);
    }
}
