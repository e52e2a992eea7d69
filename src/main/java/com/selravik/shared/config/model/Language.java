/*
 * Describes one language variant of a country configuration as parsed by Gson. It covers display
 * name and value, date, calendar and font settings, sign-up options, logo and account URLs, a
 * Currency for price formatting, and layout flags such as right-to-left. Fields with initializers
 * keep those values when the JSON omits the key, because Gson builds the object through the
 * implicit no-argument constructor. The getters return fields as parsed, with no defaulting.
 */
package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Language implements Serializable {

    private static final long serialVersionUID = -2362424177589629221L;

    /**
     * Boxed with a default of 0, so a missing id reads 0. Only toString reads it.
     */
    @SerializedName("id")
    private Integer mID = 0;

    @SerializedName("name")
    private String mName;

    @SerializedName("urls")
    private Urls mUrls;

    @SerializedName("value")
    private String mValue;

    /**
     * This default applies when calendar is absent; it is exposed through getmCalendar.
     */
    @SerializedName("calendar")
    private String mCalendar = "G";

    @SerializedName("dateFormat")
    private String mDateFormat;

    @SerializedName("font")
    private String mFontName;

    /**
     * Starts true and stays so unless the key is sent as false.
     */
    @SerializedName("odbConnectionEnable")
    private boolean mOdbConnectionEnable = true;

    @SerializedName("namePresentation")
    private String mNamePresentation;

    /**
     * Language-level social and share entries, parsed from the same follow and share keys
     * CountryInfo uses, so a language can carry its own values.
     */
    @SerializedName("follow")
    protected List<Social> mSocialList;

    @SerializedName("share")
    protected Share mShare;

    /**
     * Parsed from signUp but returned by isSignUpIrwSupported.
     */
    @SerializedName("signUp")
    protected boolean mSignUp;

    @SerializedName("signUpFields")
    protected List<UserInputFields> mSignUpField;

    /**
     * Despite the field name, this is a list of SignUpCheckBox entries. getSignUpCheckBoxFields
     * returns it, and it is null when the key is absent.
     */
    @SerializedName("signUpCheckBoxUrl")
    @Expose
    private List<SignUpCheckBox> mSignUpCheckBoxUrl;

    @SerializedName("signUpCheckBoxAll")
    @Expose
    private SignUpCheckBoxAll mSignUpCheckBoxAll;

    @SerializedName("logoLarge")
    private String mNewLogoUrl;

    @SerializedName("logoXlarge")
    private String mNewLargeLogoUrl;

    @SerializedName("profileUrl")
    private String mProfileUrl;

    @SerializedName("recoverPassword")
    private String mPassRecoveryUri;

    /**
     * This default is used when userNamePresentation is absent.
     */
    @SerializedName("userNamePresentation")
    private String mUserNamePresentation = "FN,LN";

    @SerializedName("mobileFamilyCardUrl")
    private String mMobileFamilyCardUrl;

    @SerializedName("lowerPriceLink")
    private String mLowerPriceUrl;

    @SerializedName("familyCardUrl")
    private String mFullSiteFamilyCardUrl;

    /**
     * A nested formatting object that is null when the currency key is absent, so callers of
     * getCurrency need to check it before formatting.
     */
    @SerializedName("currency")
    private Currency mCurrency;

    @SerializedName("fullsiteLoginUrl")
    private String mFullsiteLoginUrl;

    @SerializedName("mobileLoginUrl")
    private String mMobileLoginUrl;

    @SerializedName("upgradeFamilyUrl")
    private String mUpgradeFamilyUrl;

    @SerializedName("familyMarket")
    private boolean mIsFamilyMarket;

    @SerializedName("isRTL")
    private boolean mIsRTL;

    @SerializedName("disclaimerPIPBold")
    private boolean mDisclaimerPIPBold;

    @SerializedName("perPiecePrice")
    private boolean mShowPerPiecePrice;

    @SerializedName("showFoodComparisionPrice")
    private boolean mShowFoodComparisionPrice;

    @SerializedName("registrationSubDomain")
    private String mRegistrationSubDomain;

    @Expose
    @SerializedName("signUpCheckBox")
    private boolean mIsSignUpCheckBox;

    @Expose
    @SerializedName("signUpNWP")
    private boolean mIsSignUpNwpSupported;

    public String getDateFormat() {
        return mDateFormat;
    }

    public String getMobileLoginUrl() {
        return mMobileLoginUrl;
    }

    public String getFullsiteLoginUrl() {
        return mFullsiteLoginUrl;
    }

    public Currency getCurrency() {
        return mCurrency;
    }

    public String getFontName() {
        return mFontName;
    }

    /**
     * @return the full site family card url or {@code null} if missing
     */
    @Nullable
    public String getFullSiteFamilyCardUrl() {
        return mFullSiteFamilyCardUrl;
    }

    public String getLowerPriceUrl() {
        return mLowerPriceUrl;
    }

    public String getmCalendar() {
        // Returns the calendar default when the key was missing.
        return mCalendar;
    }

    public String getmNamePresentation() {
        return mNamePresentation;
    }

    public boolean isSignUpIrwSupported() {
        return mSignUp;
    }

    public List<Social> getSocialList() {
        return mSocialList;
    }

    public Share getShare() {
        return mShare;
    }

    public List<UserInputFields> getSignUpFields() {
        return mSignUpField;
    }

    @Nullable
    public List<SignUpCheckBox> getSignUpCheckBoxFields() {
        return mSignUpCheckBoxUrl;
    }

    @Nullable
    public String getMobileFamilyCardUrl() {
        return mMobileFamilyCardUrl;
    }

    public String getmValue() {
        // Returns mValue, exactly as getValue does.
        return mValue;
    }

    public String getName() {
        return mName;
    }

    public String getNewLargeLogoUrl() {
        return mNewLargeLogoUrl;
    }

    public String getNewLogoUrl() {
        return mNewLogoUrl;
    }

    @Nullable
    public String getPassRecoveryUri() {
        return mPassRecoveryUri;
    }

    public String getProfileUrl() {
        return mProfileUrl;
    }

    public Urls getUrls() {
        return mUrls;
    }

    public String getValue() {
        return mValue;
    }

    @Nullable
    public SignUpCheckBoxAll getSignUpCheckBoxAll() {
        return mSignUpCheckBoxAll;
    }

    public boolean isRTL() {
        return mIsRTL;
    }

    public boolean isDisclaimerPIPBold() {
        return mDisclaimerPIPBold;
    }

    public boolean isShowFoodComparisionPrice() {
        return mShowFoodComparisionPrice;
    }

    public boolean isShowPerPiecePrice() {
        return mShowPerPiecePrice;
    }

    @Nullable
    public boolean isSignUpCheckBox() {
        // The result is a primitive boolean: false when signUpCheckBox was absent, and never null.
        return mIsSignUpCheckBox;
    }

    @Nullable
    public boolean isSignUpNwpSupported() {
        // False when signUpNWP is absent.
        return mIsSignUpNwpSupported;
    }

    @Override
    public String toString() {
        // Prints only id, name, urls and value; the other fields are left out.
        return "Language [mID=" + mID + ", mName=" + mName + ", mUrls=" + mUrls + ", mValue=" + mValue + "]";
    }
}
