/*
 * Holds one language entry of the configuration, read by Gson from JSON, where each field is
 * filled from the key in its @SerializedName annotation. It groups display flags, sign-up
 * settings, several links, and nested Currency, Share, Urls and Social objects. No setter or
 * constructor is declared, so the fields are set through deserialization. Getters return the
 * stored values or references unchanged. The one exception is getVisualSearchLocale, which passes
 * its value through JavaUtil.safeValue.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.List;

public class Language implements Serializable {

        /**
         * When the JSON has no calendar key, the initial value G stays in place. Gson builds the
         * object through its implicit no-argument constructor before copying keys. Every other
         * field keeps Java's default of null or false when its key is absent.
         */
        @SerializedName("calendar")
        private String mCalendar = "G";

        @SerializedName("name")
        private String mName;

        @SerializedName("value")
        private String mValue;
        @SerializedName("recoverPassword")
        private String mPassRecoveryUri;
        @SerializedName("isRTL")
        private boolean mIsRTL;
        @SerializedName("perPiecePrice")
        private boolean mShowPerPiecePrice;
        @SerializedName("disclaimerPIPBold")
        private boolean mDisclaimerPIPBold;
        @SerializedName("showFoodComparisionPrice")
        private boolean mShowFoodComparisionPrice;
        @SerializedName("currency")
        private Currency mCurrency;
        @SerializedName("namePresentation")
        private String mNamePresentation;
        @SerializedName("lowerPriceLink")
        private String mLowerPriceUrl;
        @SerializedName("mobileLoginUrl")
        private String mMobileLoginUrl;
        @SerializedName("share")
        protected Share mShare;
        @SerializedName("dateFormat")
        private String mDateFormat;
        @Expose
        @SerializedName("signUpCheckBox")
        private boolean mIsSignUpCheckBox;
        @Expose
        @SerializedName("signUpNWP")
        private boolean mIsSignUpNwpSupported;
        @Expose
        @SerializedName("signUpCheckBoxAll")
        private SignUpCheckBoxAll mSignUpCheckBoxAll;
        @Expose
        @SerializedName("signUpCheckBoxUrl")
        private List<SignUpCheckBox> mSignUpCheckBoxUrl;

        @SerializedName("familyCardUrl")
        private String mFullSiteFamilyCardUrl;
        @SerializedName("font")
        private String mFontName;

        @SerializedName("profileUrl")
        private String mProfileUrl;

        @SerializedName("mobileFamilyCardUrl")
        private String mMobileFamilyCardUrl;

        @SerializedName("urls")
        private Urls mUrls;
        @SerializedName("logoXlarge")
        private String mNewLargeLogoUrl;
        @SerializedName("fullsiteLoginUrl")
        private String mFullsiteLoginUrl;
        @SerializedName("visualSearchLocale")
        private String mVisualSearchLocale;

        public String getDateFormat() {
            return mDateFormat;
        }

        public String getMobileLoginUrl(){
            return mMobileLoginUrl;
        }

        public String getFullsiteLoginUrl() {
            return mFullsiteLoginUrl;
        }

        /**
         * These fields sit among the getters but are mapped the same way. Because they are
         * protected, subclasses and this package can read them directly.
         */
        @SerializedName("signUp")
        protected boolean mSignUp;

        @SerializedName("follow")
        protected List<Social> mSocialList;

        @SerializedName("signUpFields")
        protected List<UserInputFields> mSignUpField;

        public Currency getCurrency() {
            return mCurrency;
        }

        public String getFontName() {
            return mFontName;
        }

        public String getFullSiteFamilyCardUrl() {
            return mFullSiteFamilyCardUrl;
        }

        public String getLowerPriceUrl() {
            return mLowerPriceUrl;
        }

    public String getCalendar() {
            return mCalendar;
    }

    public String getNamePresentation() {
            return mNamePresentation;
    }

    /**
     * Returns the JSON key signUp, so search by that key rather than by the getter name when
     * tracing this flag.
     */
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
    /**
     * Returns the list read from signUpCheckBoxUrl. Each element already maps missing strings to
     * empty ones, but the list itself is null when the key is absent.
     */
    public List<SignUpCheckBox> getSignUpCheckBoxFields() {
        return mSignUpCheckBoxUrl;
    }
    public String getMobileFamilyCardUrl() {
        return mMobileFamilyCardUrl;
    }

    public String getName() {
            return mName;
        }

        public String getNewLargeLogoUrl() {
            return mNewLargeLogoUrl;
        }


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

    public boolean isSignUpCheckBox() {
        return mIsSignUpCheckBox;
    }

    public boolean isSignUpNwpSupported() {
        return mIsSignUpNwpSupported;
    }

    /**
     * This is the only getter here that goes through JavaUtil.safeValue, and it passes an empty
     * string as the fallback argument.
     */
    public String getVisualSearchLocale() {
        return JavaUtil.safeValue(mVisualSearchLocale, "");
    }

    /**
     * Prints only name, urls and value. The Urls part expands through Urls.toString into each
     * UrlElement's type and value.
     */
    @Override
        public String toString() {
            return "Language [mName=" + mName + ", mUrls=" + mUrls + ", mValue=" + mValue + "]";
        }


    }
