/*
 * Holds a mobile number that Gson reads from the "Number" key. The getter passes the field to
 * JavaUtil.safeValue with an empty string as the fallback.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class Mobile {

    @SerializedName("Number")
    private String mNumber;

    String getNumber() {
        return JavaUtil.safeValue(mNumber, "");
    }

    @Override
    public String toString() {
        return "Mobile{" +
                "mNumber='" + mNumber + '\'' +
                '}';
    }

}
