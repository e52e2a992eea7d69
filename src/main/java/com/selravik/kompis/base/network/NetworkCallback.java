package com.selravik.kompis.base.network;

/**
 * Parsed data arrives through onSuccess, transport errors through onFailure.
 */
public interface NetworkCallback<T> {
    /**
     * Success, request success, return when data is parsed
     *
     * @param data request response data
     */
    void onSuccess(T data, int statusCode);

    /**
     * Failure, request itself failed, return error
     */
    void onFailure(Throwable t);

    /**
     * Called when the request succeeded but the response did not match the expected item.
     */
    @Deprecated
    void onRequestFailure(int statusCode); //Request success but not matching normal response item
}
