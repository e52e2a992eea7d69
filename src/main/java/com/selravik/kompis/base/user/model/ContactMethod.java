/*
 * Package-private entry of a contact method list, holding a type string, a data string and an
 * optional address. The type checks call equalsIgnoreCase on the constants with the parsed type as
 * argument, so "mobile" matches and a null type matches neither.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

/**
 * ContactMethod bean class used to parse ContactMethods from server.
 */
class ContactMethod {

    @SerializedName("Address")
    private ContactAddress mAddress;

    @SerializedName("ContactMethodType")
    private String mMethodType;

    @SerializedName("ContactMethodData")
    private String mMethodData;

    private static final String MOBILE = "MOBILE";
    private static final String ADDRESS = "ADDRESS";

    String getMethodData() {
        return mMethodData;
    }

    /**
     * A new ContactAddress is built on every call, even when mAddress is set, because Java
     * evaluates the argument before calling safeValue.
     */
    ContactAddress getAddress() {
        return JavaUtil.safeValue(mAddress, new ContactAddress());
    }

    boolean isMobileNumber() {
        return MOBILE.equalsIgnoreCase(mMethodType);
    }

    boolean isAddress() {
        return ADDRESS.equalsIgnoreCase(mMethodType);
    }
}
