/*
 * Turns a server reply listing per-field address errors into a DeliveryAddressError with separate
 * delivery and billing lists. toHolder walks each FieldErrorModel and maps its field name to an
 * InputFieldError.FIELD value. It then sorts the entry by its Type into one of the two lists.
 * Entries it cannot map are logged and dropped, so they never fail the whole conversion.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.mcommerce.checkout.DeliveryAddressError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

class DeliveryAddressErrorModel {

    /**
     * JSON field names sent by the server; a name must match one of these exactly, case included,
     * or the entry is dropped.
     */
    private static final String FIELD_FIRST_NAME = "firstName";
    private static final String FIELD_LAST_NAME = "lastName";
    private static final String FIELD_ADDRESS = "addressLine1";
    private static final String FIELD_COMPANY = "company";
    private static final String FIELD_POSTAL_CODE = "postalCode";
    private static final String FIELD_CITY = "city";
    private static final String FIELD_EMAIL = "email";
    private static final String FIELD_MOBILE_NUMBER = "mobileNumber";

    /**
     * Error types are compared ignoring case, so delivery and DELIVERY both land in the delivery
     * list.
     */
    private static final String TYPE_DELIVERY = "Delivery";
    private static final String TYPE_BILLING = "Billing";

    @SuppressWarnings("unused")
    @SerializedName("Errors")
    private List<FieldErrorModel> mErrors;

    private List<FieldErrorModel> getErrors() {
        return JavaUtil.safeValue(mErrors, Collections.emptyList());
    }

    DeliveryAddressError toHolder() {
        List<DeliveryAddressError.InputFieldError> deliveryInputErrors = new ArrayList<>();
        List<DeliveryAddressError.InputFieldError> billingInputErrors = new ArrayList<>();

        for (FieldErrorModel error : getErrors()) {
            String fieldName = error.getField();
            // Needed because switching on a null String throws NullPointerException.
            if (fieldName == null) {
                continue;
            }

            DeliveryAddressError.InputFieldError.FIELD field;

            switch (fieldName) {
                case FIELD_FIRST_NAME:
                    field = DeliveryAddressError.InputFieldError.FIELD.FIRST_NAME;
                    break;
                case FIELD_LAST_NAME:
                    field = DeliveryAddressError.InputFieldError.FIELD.LAST_NAME;
                    break;
                case FIELD_ADDRESS:
                    field = DeliveryAddressError.InputFieldError.FIELD.ADDRESS;
                    break;
                case FIELD_COMPANY:
                    field = DeliveryAddressError.InputFieldError.FIELD.COMPANY;
                    break;
                case FIELD_POSTAL_CODE:
                    field = DeliveryAddressError.InputFieldError.FIELD.POSTAL_CODE;
                    break;
                case FIELD_CITY:
                    field = DeliveryAddressError.InputFieldError.FIELD.CITY;
                    break;
                case FIELD_EMAIL:
                    field = DeliveryAddressError.InputFieldError.FIELD.EMAIL;
                    break;
                case FIELD_MOBILE_NUMBER:
                    field = DeliveryAddressError.InputFieldError.FIELD.MOBILE_NUMBER;
                    break;
                default:
                    Timber.e("Unknown field name: %s", fieldName);
                    continue;
            }

            String message = error.getMessage();
            // An entry with a null or empty message is dropped even when its field is known, so no
            // field is marked with blank text.
            if (TextUtils.isEmpty(message)) {
                Timber.e("Empty error message for field: %s", fieldName);
                continue;
            }

            String errorType = error.getType();
            DeliveryAddressError.InputFieldError errorHolder = new DeliveryAddressError.InputFieldError(field, message);

            // Calling equalsIgnoreCase on the constant keeps a null type from throwing; such an
            // entry falls to the last branch and is dropped. For example, Type billing, Field city
            // and Message Required add a CITY error to the billing list.
            if (TYPE_DELIVERY.equalsIgnoreCase(errorType)) {
                deliveryInputErrors.add(errorHolder);
            } else if (TYPE_BILLING.equalsIgnoreCase(errorType)) {
                billingInputErrors.add(errorHolder);
            } else {
                Timber.e("Unknown type: %s", errorType);
            }
        }

        // Both lists are always passed, and they are empty if nothing mapped.
        return new DeliveryAddressError(deliveryInputErrors, billingInputErrors);
    }
}
