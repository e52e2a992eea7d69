/*
 * Package-private address part of a contact method, read by Gson from CityName, ZipCode and
 * FormattedAddress, with ZipCode stored as mPostalCode. Each getter passes its field through
 * JavaUtil.safeValue with a fallback of an empty string or a new FormattedAddress.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class ContactAddress {

    @SerializedName("CityName")
    private String mCityName;

    @SerializedName("ZipCode")
    private String mPostalCode;

    @SerializedName("FormattedAddress")
    private FormattedAddress mFormattedAddress;

    String getCityName() {
        return JavaUtil.safeValue(mCityName, "");
    }

    String getPostalCode() {
        return JavaUtil.safeValue(mPostalCode, "");
    }

    FormattedAddress getFormattedAddress() {
        return JavaUtil.safeValue(mFormattedAddress, new FormattedAddress());
    }
}
