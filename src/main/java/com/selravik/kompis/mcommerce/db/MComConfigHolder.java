/*
 * Represents one row of the Room table "Config", which holds the commerce settings for one retail
 * code and language pair, with the two codes together as the primary key. List fields are stored
 * in TEXT columns, and the embedded PostalCodeHelp adds two more columns. Reassurances is the only
 * persisted field outside the constructor and is assigned through its setter. The postal code
 * validation Pattern is not stored. It is derived on first request from the entry in
 * mUserDetailFields named "postalCode" and then cached on the instance.
 */
package com.selravik.kompis.mcommerce.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.mcommerce.config.ReassuranceHolder;
import com.selravik.kompis.mcommerce.config.network.UserDetailsFieldModel;

import java.util.ArrayList;
import java.util.regex.Pattern;

@Entity(tableName = "Config",
        primaryKeys = {"RetailCode", "LanguageCode"})
public class MComConfigHolder {
    // Field-name keys compared against UserDetailsFieldModel.getFieldName(); within this class
    // only POSTAL_CODE_FIELD_NAME is read, by getPostalCodeInputField.
    public static final String ADDRESS_FIELD_NAME = "addressLine1";
    public static final String COMPANY_FIELD_NAME = "company";
    public static final String POSTAL_CODE_FIELD_NAME = "postalCode";
    public static final String CITY_FIELD_NAME = "city";
    public static final String MOBILE_FIELD_NAME = "mobileNumber";
    public static final String EMAIL_FIELD_NAME = "email";
    public static final String FIRST_NAME_FIELD_NAME = "firstName";
    public static final String SURNAME_FIELD_NAME = "lastName";
    // Fallback regex used when no postal code rule exists, so the compiled pattern puts no
    // constraint on ordinary single-line input.
    private static final String MATCH_ANYTHING_REGEX = ".*";
    // RetailCode and LanguageCode together make up the composite primary key, so a table holds at
    // most one row per retail and language pair.
    @NonNull
    @ColumnInfo(name = "RetailCode")
    private final String mRetailCode;
    @NonNull
    @ColumnInfo(name = "LanguageCode")
    private final String mLanguageCode;
    @NonNull
    @ColumnInfo(name = "CustomerSupportNumber")
    private final String mCustomerSupportNumber;
    @NonNull
    @ColumnInfo(name = "PaymentMethods")
    private final ArrayList<String> mPaymentMethods;
    // Left out of the constructor and not final, so Room fills it through setReassurances after
    // construction; the column is nullable, unlike the other lists.
    @ColumnInfo(name = "Reassurances")
    private ArrayList<ReassuranceHolder> mReassurances;
    @ColumnInfo(name = "GoogleGeocodeCityKey")
    private final String mGoogleGeocodeCityKey;
    @NonNull
    @ColumnInfo(name = "UserDetailFields")
    private final ArrayList<UserDetailsFieldModel> mUserDetailFields;
    // @Ignore keeps this cached Pattern out of the table; it stays null until getPostalCodePattern
    // first runs, including on every instance Room loads.
    @Ignore
    private Pattern mPostalCodePattern;
    @ColumnInfo(name = "IsLocationServiceEnabled")
    private final boolean mIsLocationServiceEnabled;
    @ColumnInfo(name = "CheckoutTimeoutInMillis")
    private final long mCheckoutTimeoutInMillis;
    @ColumnInfo(name = "DeliveryPriceTimeoutInMillis")
    private final long mDeliveryPriceTimeoutInMillis;
    @ColumnInfo(name = "TermsAndConditionsUrl")
    private final String mTermsAndConditionsUrl;
    @ColumnInfo(name = "DiscountCodeEnabled")
    private final boolean mDiscountCodeEnabled;
    @ColumnInfo(name = "DiscountFamilyEnabled")
    private final boolean mDiscountFamilyEnabled;
    @ColumnInfo(name = "ShowVat")
    private final boolean mShowVat;
    // @Embedded flattens PostalCodeHelp's fields into this table as the PostalCodeHelpText and
    // PostalCodeHelpUrl columns.
    @Embedded
    private final PostalCodeHelp mPostalCodeHelp;

    // Takes every persisted field except the reassurances, which must be set separately; the lists
    // are kept by reference, not copied.
    public MComConfigHolder(@NonNull String retailCode, @NonNull String languageCode, @NonNull String customerSupportNumber,
                            @NonNull ArrayList<String> paymentMethods, String googleGeocodeCityKey, @NonNull ArrayList<UserDetailsFieldModel> userDetailFields,
                            String termsAndConditionsUrl, boolean isLocationServiceEnabled, long checkoutTimeoutInMillis, long deliveryPriceTimeoutInMillis,
                            boolean discountCodeEnabled, boolean discountFamilyEnabled, boolean showVat, @NonNull PostalCodeHelp postalCodeHelp) {
        mRetailCode = retailCode;
        mLanguageCode = languageCode;
        mCustomerSupportNumber = customerSupportNumber;
        mPaymentMethods = paymentMethods;
        mGoogleGeocodeCityKey = googleGeocodeCityKey;
        mUserDetailFields = userDetailFields;
        mTermsAndConditionsUrl = termsAndConditionsUrl;
        mIsLocationServiceEnabled = isLocationServiceEnabled;
        mCheckoutTimeoutInMillis = checkoutTimeoutInMillis;
        mDeliveryPriceTimeoutInMillis = deliveryPriceTimeoutInMillis;
        mDiscountCodeEnabled = discountCodeEnabled;
        mDiscountFamilyEnabled = discountFamilyEnabled;
        mShowVat = showVat;
        mPostalCodeHelp = postalCodeHelp;
    }

    public String getRetailCode() {
        return mRetailCode;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    // Returns the postal code field's validation regex, or ".*" when there is no such field or its
    // regex is null or empty; for example, a field list with only "email" and "city" yields ".*".
    private String getPostalCodeRegex() {
        UserDetailsFieldModel model = getPostalCodeInputField();
        return model != null && !TextUtils.isEmpty(model.getValidationRegex()) ? model.getValidationRegex() : MATCH_ANYTHING_REGEX;
    }

    // Returns an empty string only when no postal code field exists; a field that is present
    // passes its hint through unchanged, even if that hint is null.
    public String getPostalCodeHint() {
        UserDetailsFieldModel model = getPostalCodeInputField();
        return model != null ? model.getHint() : "";
    }

    public String getCustomerSupportNumber() {
        return mCustomerSupportNumber;
    }

    public ArrayList<String> getPaymentMethods() {
        return mPaymentMethods;
    }

    public ArrayList<ReassuranceHolder> getReassurances() {
        return JavaUtil.safeValue(mReassurances, new ArrayList<>());
    }

    public void setReassurances(ArrayList<ReassuranceHolder> reassurances) {
        mReassurances = reassurances;
    }

    public String getGoogleGeocodeCityKey() {
        return mGoogleGeocodeCityKey;
    }

    public ArrayList<UserDetailsFieldModel> getUserDetailFields() {
        return mUserDetailFields;
    }

    // Synchronized so that concurrent first calls compile the pattern only once; if compiling
    // throws on an invalid regex, the field stays null and the next call tries again.
    public synchronized Pattern getPostalCodePattern() {
        if (mPostalCodePattern == null) {
            mPostalCodePattern = Pattern.compile(getPostalCodeRegex());
        }
        return mPostalCodePattern;
    }

    // Linear scan where the first match wins; the comparison ignores case, so "PostalCode" also
    // matches, and the method returns null when no entry matches.
    private UserDetailsFieldModel getPostalCodeInputField() {
        for (UserDetailsFieldModel model : mUserDetailFields) {
            if (POSTAL_CODE_FIELD_NAME.equalsIgnoreCase(model.getFieldName())) {
                return model;
            }
        }
        return null;
    }

    public boolean isLocationServiceEnabled() {
        return mIsLocationServiceEnabled;
    }

    public long getCheckoutTimeoutInMillis() {
        return mCheckoutTimeoutInMillis;
    }

    public long getDeliveryPriceTimeoutInMillis() {
        return mDeliveryPriceTimeoutInMillis;
    }

    public String getTermsAndConditionsUrl() {
        return mTermsAndConditionsUrl;
    }

    public boolean isDiscountCodeEnabled() {
        return mDiscountCodeEnabled;
    }

    public boolean isDiscountFamilyEnabled() {
        return mDiscountFamilyEnabled;
    }

    public boolean isShowVat() {
        return mShowVat;
    }

    public PostalCodeHelp getPostalCodeHelp() {
        return mPostalCodeHelp;
    }

    // The printed pattern is null unless getPostalCodePattern has already been called on this
    // instance.
    @Override
    public String toString() {
        return "MComConfigHolder{" +
                "mRetailCode='" + mRetailCode + '\'' +
                ", mLanguageCode='" + mLanguageCode + '\'' +
                ", mCustomerSupportNumber='" + mCustomerSupportNumber + '\'' +
                ", mPaymentMethods=" + mPaymentMethods +
                ", mReassurances=" + mReassurances +
                ", mGoogleGeocodeCityKey='" + mGoogleGeocodeCityKey + '\'' +
                ", mUserDetailFields=" + mUserDetailFields +
                ", mIsLocationServiceEnabled=" + mIsLocationServiceEnabled +
                ", mCheckoutTimeoutInMillis=" + mCheckoutTimeoutInMillis +
                ", mDeliveryPriceTimeoutInMillis=" + mDeliveryPriceTimeoutInMillis +
                ", mTermsAndConditionsUrl='" + mTermsAndConditionsUrl + '\'' +
                ", mDiscountCodeEnabled=" + mDiscountCodeEnabled +
                ", mDiscountFamilyEnabled=" + mDiscountFamilyEnabled +
                ", mShowVat=" + mShowVat +
                ", mPostalCodeHelp='" + mPostalCodeHelp + '\'' +
                ", mPostalCodePattern=" + mPostalCodePattern +
                '}';
    }
}
