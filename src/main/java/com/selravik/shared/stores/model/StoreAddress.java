/*
 * Postal address of a store from the JSON, which can render itself as one HTML string with its
 * lines joined by <br>.
 */
package com.selravik.shared.stores.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class Store address attributes.
 *
 */
public class StoreAddress implements Serializable {

    private static final long serialVersionUID = 1683333596717268239L;

    private static final String HTML_BR = "<br>";

    /**
     * The fields start as empty strings, so missing JSON keys still give non-null text; an
     * explicit JSON null can still leave null, which getCityName guards against.
     */
    @SerializedName("Address1")
    private String mAdd1 = "";

    @SerializedName("Address2")
    private String mAdd2 = "";

    @SerializedName("Address3")
    private String mAdd3 = "";

    @SerializedName("CityName")
    private String mCityName = "";

    @SerializedName("ProvinceName")
    private String mProvinceName = "";

    @SerializedName("ZipCode")
    private String mZipCode = "";

    /**
     *
     * @return city name
     */
    @NonNull
    public String getCityName() {
        return mCityName != null ? mCityName : "";
    }

    /**
     *
     * @return complete store address.
     */
    public String getCompleteAddress() {
        // Each non-empty part is appended after a <br>, or becomes the start if nothing came
        // before it, so the result has no leading or doubled <br>. Example: Add1 "A", Add2 "",
        // Add3 "C", zip "12", city "X" and province "" give "A<br>C<br>12 X".
        String add = mAdd1;

        if (!TextUtils.isEmpty(mAdd2)) {
            if (!TextUtils.isEmpty(add)) {
                add = add + HTML_BR + mAdd2;
            } else {
                add = mAdd2;
            }
        }

        if (!TextUtils.isEmpty(mAdd3)) {
            if (!TextUtils.isEmpty(add)) {
                add = add + HTML_BR + mAdd3;
            } else {
                add = mAdd3;
            }
        }

        // Zip code and city share one line, separated by a space.
        String line = mZipCode + " " + mCityName;
        if (!line.isEmpty()) {
            if (!TextUtils.isEmpty(add)) {
                add = add + HTML_BR + line;
            } else {
                add = line;
            }
        }
        if (!TextUtils.isEmpty(mProvinceName)) {
            if (!TextUtils.isEmpty(add)) {
                add = add + HTML_BR + mProvinceName;
            } else {
                add = mProvinceName;
            }
        }
        return add;
    }

    @Override
    public String toString() {
        return "StoreAddress [mAdd1=" + mAdd1 + ", mAdd2=" + mAdd2 + ", mAdd3=" + mAdd3 + ", mCityName=" + mCityName
                + ", mProvinceName=" + mProvinceName + ", mZipCode=" + mZipCode + "]";
    }

}
