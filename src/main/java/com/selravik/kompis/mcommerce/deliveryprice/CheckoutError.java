/*
 * Checked I/O exception that carries its own checkout error message and a fatal flag; the
 * one-argument constructor always marks the error as non-fatal.
 */
package com.selravik.kompis.mcommerce.deliveryprice;

import java.io.IOException;

public class CheckoutError extends IOException {

    private final String mErrorMessage;
    private final boolean mIsFatalError;

    public CheckoutError(String errorMessage) {
        mErrorMessage = errorMessage;
        mIsFatalError = false;
    }

    public CheckoutError(String errorMessage, boolean isFatal) {
        mErrorMessage = errorMessage;
        mIsFatalError = isFatal;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public boolean isFatalError() {
        return mIsFatalError;
    }
}
