/*
 * Gson target for the sign-up configuration response: a top-level "signupfields" array whose
 * elements become SignUpRemoteModel objects, which the mapper turns into entities. Each model is a
 * plain holder whose getters return the parsed values as they are.
 */
package com.selravik.kompis.auth.supersignup.remote;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

public class SignUpRemote {

    @SerializedName("signupfields")
    private List<SignUpRemoteModel> mSignUpRemoteModels;

    public List<SignUpRemoteModel> getSignUpRemoteModels() {
        // Uses JavaUtil.safeValue with an empty list as the fallback for a missing "signupfields"
        // array, so callers can loop without a check.
        return JavaUtil.safeValue(mSignUpRemoteModels, Collections.emptyList());
    }

    public class SignUpRemoteModel {

        @SerializedName("key")
        private String mKey;

        @SerializedName("hint")
        private String mHint;

        /**
         * Primitive fields keep Java defaults (false or 0) when the JSON leaves the key out, so a
         * missing account type reads as 0, the REGULAR value.
         */
        @SerializedName("mandatory")
        private boolean mMandatory;

        @SerializedName("requiresReenter")
        private boolean mRequiresReenter;

        @SerializedName("errorText")
        private String mErrorText;

        @SerializedName("inputType")
        private int mInputType;

        /**
         * The JSON name is upper-case "UIType", unlike the camel-case keys around it.
         */
        @SerializedName("UIType")
        private int mUiType;

        @SerializedName("accountType")
        private int mAccountType;

        @SerializedName("data")
        private String mData;

        public String getHint() {
            return mHint;
        }

        public String getKey() {
            return mKey;
        }

        public boolean isMandatory() {
            return mMandatory;
        }

        public String getErrorText() {
            return mErrorText;
        }

        public boolean isRequiresReenter() {
            return mRequiresReenter;
        }

        public int getInputType() {
            return mInputType;
        }

        public int getAccountType() {
            return mAccountType;
        }

        public int getUiType() {
            return mUiType;
        }

        public String getData() {
            return mData;
        }
    }
}
