package com.selravik.shared.network;

/**
 * generic callback interface
 *
 * @param <T> T represents the request class
 */
public interface NetworkCallback<T> {

    /**
     * Callback to notify when request has been failed from Server.
     *
     * @param cause Cause of the failed request.
     */
    void onFailure(Throwable cause);

    /**
     * Callback to notify when request has been successful from Server.
     *
     * @param result     Response of the successful request from Server.
     * @param statusCode status code of the response
     */
    void onSuccess(T result, int statusCode);

    /**
     * Callback to notify when failed request has response from the server.
     *
     * @param statusCode The status code received from the server
     */
    void onRequestFailure(int statusCode);
}
