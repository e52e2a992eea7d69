/*
 * Holds the bound text, error text, maximum lengths and visibility flags for a user details and
 * delivery address form. Field text and error text are public ObservableFields that layouts can
 * read and write. updateFieldConfigRules applies per-field maximum lengths from a config list and
 * cuts current text to fit. setErrors and clearErrors manage the per-field error messages.
 * hasValidInputFields passes the current values to
 * MCommCheckoutNetworkService.DeliveryAddress.hasValidInput. The class checks whether it is a
 * BillingAddressInputFieldsViewModel to decide whether a postal code length applies.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.DeliveryAddressError;
import com.selravik.kompis.mcommerce.checkout.network.MCommCheckoutNetworkService;
import com.selravik.kompis.mcommerce.config.network.UserDetailsFieldModel;

import java.util.List;

import timber.log.Timber;

public class UserDetailsInputFieldsViewModel {

    /**
     * Starting limit for all eight length observables until updateFieldConfigRules replaces it for
     * a named field.
     */
    public static final int DEFAULT_INPUT_MAX_LENGTH = 100;

    public final ObservableField<String> firstName = new ObservableField<>();
    public final ObservableField<String> surname = new ObservableField<>();
    public final ObservableField<String> email = new ObservableField<>();
    public final ObservableField<String> postalCode = new ObservableField<>();
    public final ObservableField<String> address = new ObservableField<>();
    public final ObservableField<String> phone = new ObservableField<>();
    public final ObservableField<String> city = new ObservableField<>();
    public final ObservableField<String> businessName = new ObservableField<>();

    /**
     * A null error means the field has no message; setErrors fills these and clearErrors resets
     * them.
     */
    public final ObservableField<String> firstNameError = new ObservableField<>();
    public final ObservableField<String> surnameError = new ObservableField<>();
    public final ObservableField<String> emailError = new ObservableField<>();
    public final ObservableField<String> postalCodeError = new ObservableField<>();
    public final ObservableField<String> addressError = new ObservableField<>();
    public final ObservableField<String> phoneError = new ObservableField<>();
    public final ObservableField<String> cityError = new ObservableField<>();
    public final ObservableField<String> businessNameError = new ObservableField<>();
    /**
     * Package-private and false at start; nothing in this class changes it, so other code in the
     * package sets it.
     */
    final ObservableBoolean mPostalCodeEditable = new ObservableBoolean(false);
    final ObservableBoolean mShowCollapsedHeader = new ObservableBoolean(false);

    private final ObservableInt mFirstNameMaxLength = new ObservableInt(DEFAULT_INPUT_MAX_LENGTH);
    private final ObservableInt mSurnameMaxLength = new ObservableInt(DEFAULT_INPUT_MAX_LENGTH);
    private final ObservableInt mMobileMaxLength = new ObservableInt(DEFAULT_INPUT_MAX_LENGTH);
    private final ObservableInt mEmailMaxLength = new ObservableInt(DEFAULT_INPUT_MAX_LENGTH);
    private final ObservableInt mAddressMaxLength = new ObservableInt(DEFAULT_INPUT_MAX_LENGTH);
    private final ObservableInt mPostalCodeMaxLength = new ObservableInt(DEFAULT_INPUT_MAX_LENGTH);
    private final ObservableInt mCityMaxLength = new ObservableInt(DEFAULT_INPUT_MAX_LENGTH);
    private final ObservableInt mBusinessNameMaxLength = new ObservableInt(DEFAULT_INPUT_MAX_LENGTH);
    /**
     * Flipped by onToggleBusinessName.
     */
    private final ObservableBoolean mShowBusinessName = new ObservableBoolean(false);

    /**
     * Both the title and the hint return a string resource id, and both resolve to the same
     * delivery address string here.
     */
    public int getInputTitle() {
        return R.string.user_details_delivery_address;
    }

    public int getAddressHint() {
        return R.string.user_details_delivery_address;
    }

    @SuppressWarnings("ConstantConditions")
    void updateFieldConfigRules(List<UserDetailsFieldModel> userDetailsFieldModels) {
        for (UserDetailsFieldModel userDetailsFieldModel : userDetailsFieldModels) {

            String fieldName = userDetailsFieldModel.getFieldName();
            int nMaxLength = userDetailsFieldModel.getMaxLength();

            // when fieldName or maxLength don't have a value, we dont want to send the default value 0
            // or an empty string to update the fields max length
            if (TextUtils.isEmpty(fieldName) || nMaxLength < 1) {
                continue;
            }

            // A string switch compares with equals, so names match case-sensitively; an unknown
            // name is logged and skipped.
            switch (fieldName) {
                case "firstName":
                    mFirstNameMaxLength.set(nMaxLength);
                    firstName.set(getTextTruncatedToMaxLength(firstName.get(), nMaxLength));
                    break;
                case "lastName":
                    mSurnameMaxLength.set(nMaxLength);
                    surname.set(getTextTruncatedToMaxLength(surname.get(), nMaxLength));
                    break;
                case "mobileNumber":
                    mMobileMaxLength.set(nMaxLength);
                    phone.set(getTextTruncatedToMaxLength(phone.get(), nMaxLength));
                    break;
                case "email":
                    mEmailMaxLength.set(nMaxLength);
                    email.set(getTextTruncatedToMaxLength(email.get(), nMaxLength));
                    break;
                case "addressLine1":
                    mAddressMaxLength.set(nMaxLength);
                    address.set(getTextTruncatedToMaxLength(address.get(), nMaxLength));
                    break;
                case "postalCode":

                    // for postalCode we only set max length for the billing address
                    if (this instanceof BillingAddressInputFieldsViewModel) {
                        // Any instance that is not a BillingAddressInputFieldsViewModel keeps the
                        // postal code limit at DEFAULT_INPUT_MAX_LENGTH and leaves its postal code
                        // text unchanged.
                        mPostalCodeMaxLength.set(nMaxLength);
                        postalCode.set(getTextTruncatedToMaxLength(postalCode.get(), nMaxLength));
                    }
                    break;
                case "city":
                    mCityMaxLength.set(nMaxLength);
                    city.set(getTextTruncatedToMaxLength(city.get(), nMaxLength));
                    break;
                case "company":
                    mBusinessNameMaxLength.set(nMaxLength);
                    businessName.set(getTextTruncatedToMaxLength(businessName.get(), nMaxLength));
                    break;
                default:
                    Timber.e("Unknown field name: %s", fieldName);
                    break;
            }
        }
    }

    /**
     * Null or empty text gives "", text within the limit is returned unchanged, and longer text
     * keeps its first maxLength Java chars, so "ABCDEFG" with a limit of 4 gives "ABCD". Callers
     * pass only limits of at least 1.
     */
    private String getTextTruncatedToMaxLength(String text, int maxLength) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else if (text.length() <= maxLength) {
            return text;
        } else {
            return text.substring(0, maxLength);
        }
    }

    @SuppressWarnings("unused")
    public void onToggleBusinessName(View view) {
        mShowBusinessName.set(!mShowBusinessName.get());
    }

    /**
     * Passes seven of the eight fields in the order first name, surname, address, city, email,
     * phone, postal code; the business name is not part of this check.
     */
    boolean hasValidInputFields() {
        return MCommCheckoutNetworkService.DeliveryAddress.hasValidInput(firstName.get(), surname.get(),
                address.get(), city.get(), email.get(), phone.get(), postalCode.get());
    }

    public ObservableBoolean isShowBusinessName() {
        return mShowBusinessName;
    }

    public ObservableInt getFirstNameMaxLength() {
        return mFirstNameMaxLength;
    }

    public ObservableInt getSurnameMaxLength() {
        return mSurnameMaxLength;
    }

    public ObservableInt getEmailMaxLength() {
        return mEmailMaxLength;
    }

    public ObservableInt getMobileMaxLength() {
        return mMobileMaxLength;
    }

    public ObservableInt getAddressMaxLength() {
        return mAddressMaxLength;
    }

    public ObservableInt getCityMaxLength() {
        return mCityMaxLength;
    }

    public ObservableInt getBusinessNameMaxLength() {
        return mBusinessNameMaxLength;
    }

    public ObservableInt getPostalCodeMaxLength() {
        return mPostalCodeMaxLength;
    }

    public ObservableBoolean isPostalCodeEditable() {
        return mPostalCodeEditable;
    }

    public ObservableBoolean isShowCollapsedHeader() {
        return mShowCollapsedHeader;
    }

    /**
     * Only fields named in the list are set, and fields absent from it keep any earlier message,
     * so calling clearErrors first leaves only this list's errors. If a field appears twice, its
     * last message wins; an empty list changes nothing.
     */
    public void setErrors(List<DeliveryAddressError.InputFieldError> errors) {
        for (DeliveryAddressError.InputFieldError error : errors) {
            switch (error.getField()) {
                case FIRST_NAME:
                    firstNameError.set(error.getMessage());
                    break;
                case LAST_NAME:
                    surnameError.set(error.getMessage());
                    break;
                case ADDRESS:
                    addressError.set(error.getMessage());
                    break;
                case POSTAL_CODE:
                    postalCodeError.set(error.getMessage());
                    break;
                case CITY:
                    cityError.set(error.getMessage());
                    break;
                case EMAIL:
                    emailError.set(error.getMessage());
                    break;
                case MOBILE_NUMBER:
                    phoneError.set(error.getMessage());
                    break;
                case COMPANY:
                    businessNameError.set(error.getMessage());
                    break;
                default:
                    // Logs any field type not handled above and leaves every error unchanged.
                    Timber.e("Unknown type: %s", error.getField());
                    break;
            }
        }
    }

    /**
     * Sets all eight errors back to null, the same state as a new instance.
     */
    public void clearErrors() {
        firstNameError.set(null);
        surnameError.set(null);
        emailError.set(null);
        postalCodeError.set(null);
        addressError.set(null);
        phoneError.set(null);
        cityError.set(null);
        businessNameError.set(null);
    }
}
