package com.selravik.kompis.lbm.wrapper;

import android.text.TextUtils;

import co.braviria.sdk.VMob;
import co.braviria.sdk.consumer.model.Gender;
import co.braviria.sdk.consumer.model.LoginResponse;
import co.braviria.sdk.consumer.model.SignUpType;

import com.selravik.baseNetwork.util.L;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LBMVmobWrapper {

    /**
     * To Signup the VMob SDK By using  their  individual information
     *
     * @param userEmailId    User Email Id
     * @param password       password
     * @param firstName      First Name of customer
     * @param lastName       Last Name of Customer
     * @param customerGender Gender of Customer
     * @param dob            DOB Of Customer
     * @param homeCityId     Customer Home City Id
     * @param custFirstName  extended data, not used
     * @param resultCallback Result Callback
     */
    public void lbm_Vmob_SignUp(final String userEmailId, final String password,
                                final String firstName, final String lastName, final String customerGender,
                                final String dob, String homeCityId,String custFirstName
            , final VMob.ResultCallback<Void> resultCallback) {

        final String d = "yyyy-MM-dd";
        // Locale.ENGLISH keeps parsing independent of the device locale; the date is read as
        // yyyy-MM-dd, for example "1990-05-21".
        final DateFormat format = new SimpleDateFormat(d, Locale.ENGLISH);
        Date date = null;
        try {
            if (!TextUtils.isEmpty(dob)){
                try {
                    // A DOB that is empty or fails to parse leaves the birth date null, and signup
                    // still goes ahead.
                    date = format.parse(dob);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.E("Error Occur while format for DOB");
                }
            }
            final Date customerBirthDate = date;
            Gender gender = Gender.UNKNOWN;
            // Any non-empty value other than "M" (case-insensitive) becomes FEMALE; only null or
            // empty gives UNKNOWN.
            if (!TextUtils.isEmpty(customerGender)) {
                if (customerGender.equalsIgnoreCase("M"))
                    gender = Gender.MALE;
                else
                    gender = Gender.FEMALE;
            }

            // Zero is passed as the birthday month alongside the birth date.
            int birthDayMonth = 0;
            // If the SDK is not initialized nothing is sent and resultCallback is never called, so
            // the caller gets no result.
            if (VMob.isInitialized()) {
                // A null first or last name appears as "null" in the full name.
                final String fullName = firstName + " " + lastName;
                VMob.getInstance().getAuthorizationManager().signUp(SignUpType.EMAIL, userEmailId, password,
                        firstName, lastName, fullName, gender, customerBirthDate, birthDayMonth, null,
                        resultCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();

            L.E("Error Occur while Sign-up in VMob");
        }

    }

    /**
     * To Login the vMob SDK
     *
     * @param ssoId          user name of customer
     * @param sessionId      password of customer
     * @param resultCallback Callback of login Result
     */
    public void lbm_Vmob_login(final String ssoId, final String sessionId,
                               final VMob.ResultCallback<LoginResponse> resultCallback) {

        // The login is skipped without calling resultCallback when the SDK is not initialized.
        if (VMob.isInitialized()) {
            VMob.getInstance().getAuthorizationManager().login(ssoId, sessionId, false, false, resultCallback);
        }

    }

    /**
     * To add VMob tags for the customer.
     */
    public void lbm_Vmob_addTags(final List<String> addTags,
                                 final VMob.ResultCallback<Void> resultCallback) {

        // Unlike signup and login, this does not check VMob.isInitialized() before calling the
        // SDK.
        VMob.getInstance().getConsumerManager().addTags(addTags, resultCallback);
    }

}
