/*
 * Holds one sign-up form field as it came from the server: its key, hint, mandatory flag, error
 * text, re-entry flag, input type, UI type, account type and an optional data string. Instances
 * never change after construction. The mapper builds one per remote field, and the button view
 * model builds one with fixed values. The adapter reads the UI type to pick a layout and the
 * account type to hide or restore family-only fields.
 */
package com.selravik.kompis.auth.supersignup.entity;

import com.selravik.kompis.base.util.JavaUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SuperSignUpEntity {

    /**
     * Input types and UI types share this one set of int constants, and several names share a
     * number (PASSWORD and TEXT are 1, DATE_PICKER and PHONE are 3, DATA_PICKER and EMAIL are 4),
     * so a number's meaning depends on which field holds it.
     */
    public static final int TEXT_INPUT = 0;
    public static final int PASSWORD = 1;
    public static final int TEXT = 1;
    public static final int DATE = 2;
    public static final int PHONE = 3;
    public static final int DATA_PICKER = 4;
    public static final int EMAIL = 4;
    public static final int DATE_PICKER = 3;
    public static final int CHECKBOX = 2;
    public static final int CHECKBOX_ALL = 5;
    public static final int CAPTCHA = 6;
    public static final int SIGN_UP_BUTTON = 7;


    private final String mKey;
    private final String mHint;
    private final boolean mMandatory;
    private final String mData;
    private final String mErrorText;
    private final boolean mRequiresReenter;
    private final @InputType int mInputType;
    private final @Account.AccountType int mAccountType;
    private final int mUiType;

    public SuperSignUpEntity(String key, String hint, boolean mandatory, String errorText, boolean requiresReenter,
                             int inputType, int uiType, int accountType, String data) {
        mKey = key;
        mHint = hint;
        mMandatory = mandatory;
        mErrorText = errorText;
        mRequiresReenter = requiresReenter;
        mInputType = inputType;
        mAccountType = accountType;
        mUiType = uiType;
        mData = data;
    }

    public String getHint() {
        return mHint;
    }

    public @InputType int getInputType() {
        return mInputType;
    }

    /**
     * A source-retention marker with no members: it is dropped at compile time and does not limit
     * the values.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface InputType {
    }

    public boolean isMandatory() {
        return mMandatory;
    }

    public String getData() {
        // Goes through JavaUtil.safeValue with an empty-string fallback for when the server sent
        // no data.
        return JavaUtil.safeValue(mData, "");
    }

    public String getErrorText() {
        return mErrorText;
    }

    public boolean isRequiresReenter() {
        return mRequiresReenter;
    }

    public @Account.AccountType int getAccountType() {
        return mAccountType;
    }

    public int getUiType() {
        return mUiType;
    }

    public String getKey() {
        return mKey;
    }

    public static class Account {

        /**
         * The adapter compares account types only against FAMILY, when it hides or restores
         * family-only fields.
         */
        public static final int REGULAR = 0;
        public static final int FAMILY = 1;


        @Retention(RetentionPolicy.SOURCE)
        private @interface AccountType {
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface UiType {
    }
}
