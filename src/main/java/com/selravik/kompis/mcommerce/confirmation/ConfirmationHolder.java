/*
 * Immutable value object that carries a confirmed order's contact details, delivery address, order
 * id and delivery options into the confirmation screen. It implements Serializable so it can
 * travel as an Intent extra, and every field is final and set once in the constructor.
 */
package com.selravik.kompis.mcommerce.confirmation;

import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;

import java.io.Serializable;
import java.util.List;

public class ConfirmationHolder implements Serializable {

    private final String mEmail;

    private final String mContactSupportNumber;

    private final String mOrderId;

    private final String mFirstName;

    private final String mLastName;

    private final String mAddressLine;

    private final String mPostalCode;

    private final String mCity;

    private final String mMobileNumber;

    /**
     * The list reference is stored exactly as passed and handed back by getDeliveryOptions, so
     * later changes the caller makes to that list show through here.
     */
    private final List<DeliveryOption> mDeliveryOptions;

    /**
     * Arguments are taken positionally and none are checked, so any field may be null, and two
     * swapped String arguments would go unnoticed.
     */
    public ConfirmationHolder(String email, String contactSupportNumber, String orderId,
                              String firstName, String lastName, String addressLine,
                              String postalCode, String city, String mobileNumber,
                              List<DeliveryOption> deliveryOptions) {
        mEmail = email;
        mContactSupportNumber = contactSupportNumber;
        mOrderId = orderId;
        mFirstName = firstName;
        mLastName = lastName;
        mAddressLine = addressLine;
        mPostalCode = postalCode;
        mCity = city;
        mMobileNumber = mobileNumber;
        mDeliveryOptions = deliveryOptions;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getContactSupportNumber() {
        return mContactSupportNumber;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getAddressLine() {
        return mAddressLine;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getCity() {
        return mCity;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public List<DeliveryOption> getDeliveryOptions() {
        return mDeliveryOptions;
    }
}
