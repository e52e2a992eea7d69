/*
 * Carries a failed delivery address update back as an IOException. One constructor marks a failure
 * with no field errors. The other holds the server's per-field errors for the delivery and billing
 * forms, so the caller can show each message next to its FIELD.
 */
package com.selravik.kompis.mcommerce.checkout;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Failure of putDeliveryAddress: either fatal (no session), or with the server's errors for the
 * delivery and billing input fields (possibly none).
 */
public class DeliveryAddressError extends IOException {

    private final boolean mIsFatalError;
    private final List<InputFieldError> mDeliveryInputFieldErrors;
    private final List<InputFieldError> mBillingInputFieldErrors;

    /**
     * Field errors are empty lists here, so callers can iterate them without null checks, whatever
     * isFatalError says.
     */
    public DeliveryAddressError(boolean isFatalError) {
        mIsFatalError = isFatalError;
        mDeliveryInputFieldErrors = Collections.emptyList();
        mBillingInputFieldErrors = Collections.emptyList();
    }

    public DeliveryAddressError(List<InputFieldError> deliveryInputFieldErrors,
                                List<InputFieldError> billingInputFieldErrors) {
        // Always non-fatal here; the lists are stored as passed, so a null list reaches the
        // getters as null.
        mIsFatalError = false;
        mDeliveryInputFieldErrors = deliveryInputFieldErrors;
        mBillingInputFieldErrors = billingInputFieldErrors;
    }

    public boolean isFatalError() {
        return mIsFatalError;
    }

    public List<InputFieldError> getDeliveryInputFieldErrors() {
        return mDeliveryInputFieldErrors;
    }

    public List<InputFieldError> getBillingInputFieldErrors() {
        return mBillingInputFieldErrors;
    }

    public static class InputFieldError {

        /**
         * The input fields that a server error can point at.
         */
        public enum FIELD {
            FIRST_NAME, LAST_NAME, ADDRESS, COMPANY, POSTAL_CODE, CITY, EMAIL, MOBILE_NUMBER
        }

        private final FIELD mField;
        private final String mMessage;

        public InputFieldError(FIELD field, String message) {
            mField = field;
            mMessage = message;
        }

        public FIELD getField() {
            return mField;
        }

        public String getMessage() {
            return mMessage;
        }
    }
}
