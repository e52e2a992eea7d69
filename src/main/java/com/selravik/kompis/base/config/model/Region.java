/*
 * Adds value, enabled and name read from JSON to the settings Region inherits from CountryInfo,
 * and exposes those inherited fields through getters. The fields behind most getters, such as
 * mLanguages, mShare and the member card flags, are declared in CountryInfo, so their JSON keys
 * are set there. Public getters serve any caller, while the package-private ones are visible only
 * inside this model package.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Contains model for region. Holds region value, name, enable/disable and region specific languages
 */
public class Region extends CountryInfo implements Serializable {
    private static final long serialVersionUID = 4372604034090915319L;
    @SerializedName("value")
    private String mValue;
    @SerializedName("enabled")
    private boolean mEnabled;
    @SerializedName("name")
    private String mName;

    public boolean isEnabled() {
        return mEnabled;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public String getCaliforniaPropUrl() {
        return mCaliforniaPropUrl;
    }

    public Languages getLanguages() {
        return mLanguages;
    }

    String getPrfUrl() {
        return mPrfUrl;
    }

    boolean isAlwaysShowProductDisclaimer() {
        return mAlwaysShowProductDisclaimer;
    }

    boolean isBarCodeEnabled() {
        return mBarCodeEnabled;
    }

    boolean isCommerceLink() {
        return mCommerceLink;
    }

    boolean isDetailedUnitPrice() {
        return mDetailedUnitPrice;
    }

    boolean isEnablePrf() {
        return mEnablePrf;
    }

    boolean isFamilyCardDisabled() {
        return mIsFamilyCardDisabled;
    }

    boolean isFformerPriceCrossOutTRO() {
        return mFformerPriceCrossOutTRO;
    }

    boolean isFormerPriceCrossoutNLP() {
        return mFormerPriceCrossoutNLP;
    }

    boolean isLightSourceWarning() {
        return mLightSourceWarning;
    }

    boolean isMemberCardLight() {
        return mMemberCardLight;
    }

    /**
     * Unlike the other boolean getters this one has no is prefix, but it returns the same kind of
     * inherited flag.
     */
    boolean showProductWarning() {
        return mShowProductWarnings;
    }

    boolean isMemberCardFull() {
        return mMemberCardFull;
    }

    public boolean isMetric() {
        return mMetric;
    }

    boolean isMetricStoreDistance() {
        return mMetricStoreDistance;
    }

    boolean isShowNLPDateInterval() {
        return mShowNLPDateInterval;
    }

    boolean isShowVATInformation() {
        return mShowVATInformation;
    }

    boolean isLoginEnabled() {
        return mLoginEnabled;
    }

    boolean isMaximumRetailPriceEnabled() {
        return mMaximumRetailPriceEnabled;
    }

    public boolean isWifiEnabled() {
        return mWifiEnabled;
    }

    public boolean isNwpSupported() {
        return mNwpSupport;
    }

    /**
     * Returns the inherited list reference as stored, so any change a caller makes to it is seen
     * by every later caller.
     */
    List<String> getLBSStoreList() {
        return mLBSStoreList;
    }

    DigitalTicket getDigitalTicket() {
        return mDigitalTicket;
    }

    SurveyNotification getSurveyNotification() {
        return mSurveyNotification;
    }

    /**
     * Region has its own getSocialList and getShare, apart from those on Language. Region-level
     * and language-level values therefore come from different JSON objects.
     */
    List<Social> getSocialList() {
        return mSocialList;
    }

    public Share getShare() {
        return mShare;
    }

    boolean isMemberCardSuperLight() {
        return mMemberCardSuperLight;
    }

    String getMemberCardSuperLightUrl() {
        return mMemberCardSuperLightUrl;
    }

}
