/*
 * Gson model of a postal address: city, postal code, first and last name, and the first address
 * line, each read from its own JSON key. Every getter passes its field to JavaUtil.safeValue with
 * an empty string as the fallback. A field whose key is absent from the JSON stays null after
 * parsing.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class PostalAddress {

    @SerializedName("City")
    private String mCity;

    @SerializedName("PostalCode")
    private String mPostalCode;

    @SerializedName("FirstName")
    private String mFirstName;

    @SerializedName("LastName")
    private String mLastName;

    /**
     * Only the first address line is mapped. By default Gson skips any other address-line keys in
     * the payload.
     */
    @SerializedName("AddressLine1")
    private String mAddressLine1;

    String getCity() {
        return JavaUtil.safeValue(mCity, "");
    }

    String getPostalCode() {
        return JavaUtil.safeValue(mPostalCode, "");
    }

    String getFirstName() {
        return JavaUtil.safeValue(mFirstName, "");
    }

    String getLastName() {
        return JavaUtil.safeValue(mLastName, "");
    }

    String getAddressLine1() {
        return JavaUtil.safeValue(mAddressLine1, "");
    }

    @Override
    public String toString() {
        return "PostalAddress{" +
                "mCity='" + mCity + '\'' +
                ", mPostalCode='" + mPostalCode + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mAddressLine1='" + mAddressLine1 + '\'' +
                '}';
    }
}
