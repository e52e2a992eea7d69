/*
 * Immutable address value: all seven strings are set by the constructor and only read back, and
 * being Serializable it can travel in a Bundle or an Intent as one object.
 */
package com.selravik.kompis.mcommerce.checkout;

import java.io.Serializable;

/**
 * A delivery or billing address of the sales order.
 */
public class AddressHolder implements Serializable {

    private final String mCity;
    private final String mPostalCode;
    private final String mFirstName;
    private final String mLastName;
    private final String mAddressLine;
    private final String mEmail;
    private final String mMobileNumber;

    /**
     * The order is city, postal code, first name, last name, address line, email, mobile; since
     * all are strings, swapped arguments still compile, and null is accepted for any of them.
     */
    public AddressHolder(String city, String postalCode, String firstName, String lastName,
                         String addressLine, String email, String mobileNumber) {
        mCity = city;
        mPostalCode = postalCode;
        mFirstName = firstName;
        mLastName = lastName;
        mAddressLine = addressLine;
        mEmail = email;
        mMobileNumber = mobileNumber;
    }

    public String getCity() {
        return mCity;
    }

    public String getPostalCode() {
        return mPostalCode;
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

    public String getEmail() {
        return mEmail;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }
}
