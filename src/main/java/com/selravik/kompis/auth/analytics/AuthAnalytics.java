/*
 * Turns a login's username into one of four method labels and logs it to Firebase as a "login"
 * event. mapToLoginMethod chooses the label, and loginType sends a value under the sign_up_method
 * parameter.
 */
package com.selravik.kompis.auth.analytics;

import android.os.Bundle;
import android.util.Patterns;

import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.util.StringUtil;

public final class AuthAnalytics {

    private AuthAnalytics() {}

    /**
     * Puts the given value into a Bundle under Login.Parameter.METHOD and tracks it as
     * Login.EVENT. The value is not checked, so any string reaches the event unchanged.
     */
    public static void loginType(String signUpMethodValue) {
        Bundle bundle = new Bundle();
        bundle.putString(Login.Parameter.METHOD, signUpMethodValue);

        Analytics.firebaseTrack(Login.EVENT, bundle);
    }

    /**
     * The checks run in order and the first match wins: empty username, then the email pattern,
     * then equality with familyName, then a "+" or "00" prefix on countryCode. For example, a
     * non-email username equal to familyName gives FAMILY, even when countryCode starts with "+".
     */
    public static String mapToLoginMethod(String username, String countryCode, String familyName) {
        if(StringUtil.isEmpty(username)) {
            return Login.Value.UNKNOWN;
        }
        else if(isValidEmail(username)) {
            return Login.Value.EMAIL;
        }
        else if(username.equals(familyName)) {
            return Login.Value.FAMILY;
        }
        else if(isPhoneNumber(countryCode)) {
            return Login.Value.PHONE;
        }
        else{
            return Login.Value.UNKNOWN;
        }
    }

    private static boolean isValidEmail(CharSequence email) {
        if(StringUtil.isEmpty(email)) {
            return false;
        }

        // Patterns.EMAIL_ADDRESS must match the whole sequence, because matches() is used rather
        // than find().
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private final static String PHONE_PREFIX_PLUS_SIGN = "+";
    private final static String PHONE_PREFIX_ZEROES = "00";

    private static boolean isPhoneNumber(String phone) {
        return phone.startsWith(PHONE_PREFIX_PLUS_SIGN) || phone.startsWith(PHONE_PREFIX_ZEROES);
    }

    static final class Login {
        static final String EVENT = "login";

        static final class Parameter {
            static final String METHOD = "sign_up_method";
        }

        static final class Value {
            public static final String EMAIL = "email";
            public static final String PHONE = "phone";
            public static final String FAMILY = "family";
            public static final String UNKNOWN = "unknown";
        }
    }
}
