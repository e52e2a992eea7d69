/*
 * Stores a store's postal address and builds it into one display string. The parts are joined in a
 * fixed order: the three address lines, then zip and city, then province.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreAddress implements Serializable {

    private static final long    serialVersionUID      = 1683333596717268239L;

    /**
     * The separator is an HTML line break, so the string from getCompleteAddress is meant to be
     * rendered as HTML.
     */
    private static final String  HTML_BR               = "<br>";

    /**
     * Fields start as "" when Gson builds the object through the default constructor and the key
     * is absent.
     */
    @SerializedName("Address1")
    private String               mAdd1                 = "";
    @SerializedName("Address2")
    private String               mAdd2                 = "";
    @SerializedName("Address3")
    private String               mAdd3                 = "";

    @SerializedName("CityName")
    private String               mCityName             = "";
    @SerializedName("ProvinceName")
    private String               mProvinceName         = "";
    @SerializedName("ZipCode")
    private String               mZipCode              = "";

    @NonNull
    public String getCityName() {
        // The null check still matters, because the JSON can set this field explicitly.
        return mCityName != null ? mCityName : "";
    }

    /**
     * Method to get complete address as string
     *
     * @return complete address as one string
     */
    public String getCompleteAddress() {

        // Begins with the first line and appends each later non-empty part after a break. For
        // example, "A", "", "C", zip "123", city "X" and no province give "A<br>C<br>123 X".
        String add = mAdd1;

        if (!TextUtils.isEmpty(mAdd2)) {

            if (!TextUtils.isEmpty(add)) {
                add = add.concat(HTML_BR).concat(mAdd2);
            } else add = mAdd2;
        }

        if (!TextUtils.isEmpty(mAdd3)) {
            if (!TextUtils.isEmpty(add)) {
                add = add.concat(HTML_BR).concat(mAdd3);
            } else add = mAdd3;
        }

        // Zip and city are always combined on one line.
        final String lastLine = mZipCode + " " + mCityName;

        // If both zip and city are empty, the line is a single space; trim makes it empty, and the
        // line is skipped.
        if (!lastLine.trim().isEmpty()) {
            if (!TextUtils.isEmpty(add)) {
                add = add.concat(HTML_BR).concat(lastLine);
            } else add = lastLine;
        }

        if (!TextUtils.isEmpty(mProvinceName)) {
            if (!TextUtils.isEmpty(add)) {
                add = add.concat(HTML_BR).concat(mProvinceName);
            } else add = mProvinceName;


        }

        // When only the first line is set, it is returned unchanged.
        return add;
    }

    @Override
    public String toString() {
        return "StoreAddress [mAdd1=" + mAdd1 + ", mAdd2=" + mAdd2 + ", mAdd3=" + mAdd3 + ", mCityName=" + mCityName + ", mProvinceName="
                + mProvinceName + ", mZipCode=" + mZipCode + "]";
    }

}
