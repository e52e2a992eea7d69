package com.selravik.kompis.base.network;

/**
 * Generic callback for network item requests
 */
public interface NetworkItemCallback<T> {

    /**
     * Success, request success, return when data is parsed
     *
     * @param itemData   request response data
     * @param statusCode request response status code
     */
    void onSuccess(T itemData, int statusCode);

    /**
     * Failure, request itself failed, return error
     *
     * @param itemId request item identification
     */
    void onFailure(T itemId, Throwable t);

    /**
     * Receives the item id with the status code, so callers can tell which item's response did not
     * match.
     */
    @Deprecated
    void onRequestFailure(T itemId, int statusCode); //Request success but not matching normal response item
}
