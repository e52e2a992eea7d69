/*
 * Gson-mapped rule for one user details form field: its name, its maximum length sent as a string,
 * a validation regex, and an example that serves as the hint.
 */
package com.selravik.kompis.mcommerce.config.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import timber.log.Timber;

public class UserDetailsFieldModel {

    @SerializedName("fieldName")
    private String mFieldName;

    /**
     * Kept as text and parsed again on each getMaxLength call.
     */
    @SerializedName("maxLength")
    private String mMaxLength;

    @SerializedName("validation")
    private String mValidationRegex;

    @SerializedName("example")
    private String mHint;

    public String getFieldName() {
        return mFieldName;
    }

    /**
     * "10" returns 10; a null or non-numeric value such as "ten" is logged and gives 0.
     */
    public int getMaxLength() {
        try {
            return Integer.parseInt(mMaxLength);
        } catch (NumberFormatException e) {
            Timber.e(e, "Unable to parse: %s",mMaxLength);
            return 0;
        }
    }

    public String getValidationRegex() {
        return mValidationRegex;
    }

    public String getHint() {
        // A missing example gives an empty hint instead of null.
        return JavaUtil.safeValue(mHint, "");
    }

    @Override
    public String toString() {
        return "UserDetailsFieldModel{" +
                "mFieldName='" + mFieldName + '\'' +
                ", mMaxLength='" + mMaxLength + '\'' +
                ", mValidationRegex='" + mValidationRegex + '\'' +
                ", mHint='" + mHint + '\'' +
                '}';
    }
}
