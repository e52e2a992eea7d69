/*
 * Immutable result of a delete call: whether it succeeded and which transaction id it concerned.
 * Only code in this package can create one, because the constructor is package-private.
 */
package com.selravik.kompis.providers.network;

public class DeleteResponse {
    private final boolean mSuccessful;
    private final String mTransactionId;

    DeleteResponse(final boolean successful, final String transactionId) {
        mSuccessful = successful;
        mTransactionId = transactionId;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

}
