/*
 * Gson-mapped body of the m-commerce configuration response, converted into the MComConfigHolder
 * that is stored locally. toHolder reads fields through null-safe getters and logs a missing
 * postal code rule, a missing terms URL, a low checkout timeout and empty reassurances without
 * stopping. It returns null only when no payment method is left after filtering. Filtering payment
 * methods also writes the Google Pay entity id into MComConfigRepository, so calling toHolder
 * changes that shared state even when it returns null. Minute values become milliseconds in the
 * holder.
 */
package com.selravik.kompis.mcommerce.config.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.config.MComConfigRepository;
import com.selravik.kompis.mcommerce.config.ReassuranceHolder;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;
import com.selravik.kompis.mcommerce.db.PostalCodeHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

class ConfigModel {

    @SerializedName("paymentMethods")
    private List<PaymentMethodModel> mPaymentMethods;

    @SerializedName("reassurance")
    private List<ReassuranceModel> mReassurances;

    @SerializedName("googleGeocodeCityKey")
    @Nullable
    private String mGoogleGeocodeCityKey;

    @SerializedName("customerSupportNumber")
    private String mCustomerSupportNumber;

    @SerializedName("userDetailsFields")
    private List<UserDetailsFieldModel> mUserDetailsFields;

    @SerializedName("GPSPositionSupport")
    private boolean mIsLocationServiceEnabled;

    /**
     * Whole minutes; a missing key leaves 0, which checkTimeoutValue does not report.
     */
    @SerializedName("checkoutTimeoutMinutes")
    private int mCheckoutTimeoutMinutes;

    @SerializedName("deliveryPriceTimeoutMinutes")
    private int mDeliveryPriceTimeoutMinutes;

    @SerializedName("discountCodeEnabled")
    private boolean mDiscountCodeEnabled;

    @SerializedName("discountFamilyEnabled")
    private boolean mDiscountFamilyEnabled;

    @SerializedName("termsAndConditionsUrl")
    private String mTermsAndConditionsUrl;

    @SerializedName("showVat")
    private boolean mShowVat;

    @SerializedName("postalCodeHelper")
    private PostalCodeHelper mPostalCodeHelper;

    @Override
    public String toString() {
        return "ConfigModel{" +
                "mUserDetailsFields=" + mUserDetailsFields +
                ", mPaymentMethods=" + mPaymentMethods +
                ", mReassurances=" + mReassurances +
                ", mGoogleGeocodeCityKey='" + mGoogleGeocodeCityKey + '\'' +
                ", mCustomerSupportNumber='" + mCustomerSupportNumber + '\'' +
                ", mIsLocationServiceEnabled=" + mIsLocationServiceEnabled +
                ", mCheckoutTimeoutMinutes=" + mCheckoutTimeoutMinutes +
                ", mDeliveryPriceTimeoutMinutes=" + mDeliveryPriceTimeoutMinutes +
                ", mTermsAndConditionsUrl='" + mTermsAndConditionsUrl + '\'' +
                ", mDiscountCodeEnabled=" + mDiscountCodeEnabled +
                ", mDiscountFamilyEnabled=" + mDiscountFamilyEnabled +
                ", mShowVat=" + mShowVat +
                ", mPostalCodeHelper=" + mPostalCodeHelper +
                '}';
    }

    @NonNull
    private List<UserDetailsFieldModel> getUserDetailsFields() {
        // safeValue falls back to Collections.emptyList(), which cannot be modified, so callers
        // may iterate it but not add to it.
        return JavaUtil.safeValue(mUserDetailsFields, Collections.emptyList());
    }

    @NonNull
    private List<PaymentMethodModel> getPaymentMethods() {
        return JavaUtil.safeValue(mPaymentMethods, Collections.emptyList());
    }

    @NonNull
    private String getCustomerSupportNumber() {
        return JavaUtil.safeValue(mCustomerSupportNumber, "");
    }

    @NonNull
    private List<ReassuranceModel> getReassurances() {
        return JavaUtil.safeValue(mReassurances, Collections.emptyList());
    }

    @NonNull
    private PostalCodeHelper getPostalCodeHelper() {
        // When the key is missing, a new PostalCodeHelper is used, so its text and url are null
        // rather than the helper itself.
        return JavaUtil.safeValue(mPostalCodeHelper, new PostalCodeHelper());
    }

    /**
     * Returns null only when no payment methods remain; every other gap is logged and the holder
     * is still built.
     */
    @Nullable
    MComConfigHolder toHolder(String retailCode, String languageCode) {
        String customerSupportNumber = getCustomerSupportNumber();

        // get postal code data
        final List<UserDetailsFieldModel> postalCodeFields = getUserDetailsFields();
        UserDetailsFieldModel postalCode = null;
        // Field names are compared without regard to case and the first match wins: with fields
        // "email" and "PostalCode", the second is picked.
        for (UserDetailsFieldModel field : postalCodeFields) {
            if ("postalCode".equalsIgnoreCase(field.getFieldName())) {
                postalCode = field;
                break;
            }
        }

        // Only logs; the holder is still built, and the full field list is copied into it either
        // way.
        if (postalCode == null || TextUtils.isEmpty(postalCode.getValidationRegex())) {
            Timber.e("Missing postal code config for retailCode: %s, languageCode: %s", retailCode, languageCode);
        }

        // get payment methods
        ArrayList<String> paymentMethods = extractPaymentMethods();
        if (paymentMethods.isEmpty()) {
            Timber.e("No valid payment methods, data: %s, retailCode: %s, languageCode: %s",
                    getPaymentMethods(), retailCode, languageCode);
            return null;
        }

        // checkout timeout check
        int checkoutTimeout = mCheckoutTimeoutMinutes;
        // Only logs; the value passes through unchanged.
        checkTimeoutValue(checkoutTimeout);

        // terms and conditions url check
        if (StringUtil.isEmpty(mTermsAndConditionsUrl)) {
            Timber.e("No terms and conditions url provided");
        }

        // get reassurances
        ArrayList<ReassuranceHolder> reassurances = new ArrayList<>();
        // Entries without a title or text are dropped; logos with empty URLs are dropped, but
        // their entry is kept.
        for (ReassuranceModel model : getReassurances()) {
            String textToShow = model.getTitle();
            String text = model.getText();
            if (StringUtil.isEmpty(textToShow) || StringUtil.isEmpty(text)) {
                Timber.e("Invalid reassurance data: %s", model);
                continue;
            }
            ArrayList<String> logoTypeUrls = new ArrayList<>();

            for (ImageUrlModel imageUrlModel : model.getLogoTypes()) {
                String logoUrl = imageUrlModel.getImageUrl();
                if (!StringUtil.isEmpty(logoUrl)) {
                    logoTypeUrls.add(logoUrl);
                }
            }
            ReassuranceHolder reassurance = new ReassuranceHolder(
                    textToShow, text, model.getImageUrl(), model.getTextUrl(), model.getTextUrlMatch(), logoTypeUrls);
            reassurances.add(reassurance);
        }

        // Only logs; the holder then carries an empty list.
        if (reassurances.isEmpty()) {
            Timber.e("No valid reassurances data: %s, retailCode: %s, languageCode: %s",
                    mReassurances, retailCode, languageCode);
        }

        // When the key is missing, both the text and the url are null.
        PostalCodeHelp postalCodeHelp = new PostalCodeHelp(getPostalCodeHelper().getText(),
                getPostalCodeHelper().getUrl());

        // The field list is copied into a new ArrayList, which can be modified even when the
        // getter returned the empty fallback list. Minutes become milliseconds: 45 gives 2,700,000
        // and 0 stays 0.
        MComConfigHolder holder = new MComConfigHolder(
                retailCode,
                languageCode,
                customerSupportNumber,
                paymentMethods,
                mGoogleGeocodeCityKey,
                new ArrayList<>(postalCodeFields),
                mTermsAndConditionsUrl,
                mIsLocationServiceEnabled,
                TimeUnit.MINUTES.toMillis(checkoutTimeout),
                TimeUnit.MINUTES.toMillis(mDeliveryPriceTimeoutMinutes),
                mDiscountCodeEnabled,
                mDiscountFamilyEnabled,
                mShowVat,
                postalCodeHelp);
        // Reassurances are set after construction rather than passed to the constructor.
        holder.setReassurances(reassurances);
        return holder;
    }

    private ArrayList<String> extractPaymentMethods() {
        // Cleared first, so an id from an earlier response does not survive a response without a
        // usable Google Pay method.
        MComConfigRepository.getInstance().setGooglePayEntityId(null);

        ArrayList<String> paymentMethods = new ArrayList<>();
        for (PaymentMethodModel method : getPaymentMethods()) {
            String methodValue = method.getPaymentAciValue();
            // "GOOGLEPAY" is matched without regard to case. Only that method needs an entity id,
            // and without one it is left out of the list. If several Google Pay entries carry ids,
            // the last one is kept.
            if (PaymentMethodModel.ACI_VALUE_TYPE_GOOGLEPAY.equalsIgnoreCase(methodValue)) {
                String entity = method.getPaymentEntity();
                if (StringUtil.isEmpty(entity)){
                    Timber.e("Empty entity sent for google pay, payment: %s", method);
                    continue;
                } else {
                    MComConfigRepository.getInstance().setGooglePayEntityId(entity);
                }
            }

            // Other methods are added as sent, including a null or empty value.
            paymentMethods.add(methodValue);
        }
        return paymentMethods;
    }

    private void checkTimeoutValue(int checkoutTimeout) {
        // Reports 1 to 29 minutes only: 15 is logged, while 30, 0 and negative values are not.
        if (checkoutTimeout > 0 && checkoutTimeout < 30) {
            Timber.e("Checkout timeout value very low: %d min", checkoutTimeout);
        }
    }
}
