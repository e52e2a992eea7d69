/*
 * Adds a name, value and enabled flag to the country settings inherited from CountryInfo, so one
 * JSON region object yields both sets of fields. Most of its accessors simply expose inherited
 * protected fields. Many of them are package-private, so only code in this package can read those
 * settings, while the public ones are open to any caller.
 */
package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Region extends CountryInfo implements Serializable {

    private static final long serialVersionUID = 4372604034090915319L;

    @SerializedName("name")
    private String mName;

    @SerializedName("value")
    private String mValue;

    /**
     * False when enabled is absent.
     */
    @SerializedName("enabled")
    private boolean mEnabled;

    public boolean isEnabled() {
        return mEnabled;
    }

    @Nullable
    public String getName() {
        return mName;
    }

    @Nullable
    public String getValue() {
        return mValue;
    }

    @Nullable
    public String getCaliforniaPropUrl() {
        // Returns the inherited californiaPropUrl value; null when absent.
        return mCaliforniaPropUrl;
    }

    @Nullable
    public Languages getLanguages() {
        // Returns the inherited languages wrapper, whose list holds the Language entries.
        return mLanguages;
    }

    @Nullable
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
        // Reads an inherited field that starts true, so this returns true unless loginEnabled was
        // sent as false.
        return mLoginEnabled;
    }

    public boolean isWifiEnabled() {
        // Also true unless wifiEnabled was sent as false.
        return mWifiEnabled;
    }

    public boolean isNwpSupported() {
        // Reads the isNWP key.
        return mNwpSupport;
    }

    @Nullable
    List<String> getLBSStoreList() {
        // Returns the storeNavigationStoreList list, not the LBMStoreList one that getLBMStoreList
        // exposes.
        return mLBSStoreList;
    }

    @Nullable
    List<Social> getSocialList() {
        return mSocialList;
    }

    @Nullable
    public Share getShare() {
        return mShare;
    }

    boolean isMemberCardSuperLight() {
        return mMemberCardSuperLight;
    }

    @Nullable
    String getMemberCardSuperLightUrl() {
        return mMemberCardSuperLightUrl;
    }

    boolean isDataMatrixSupported() {
        // Reads the dataMatrixEnabled key; false when absent.
        return mIsDataMatrixSupported;
    }

}
