/*
 * Represents one country's configuration parsed by Gson, combining its own keys (regions, backend
 * URL, code, name, augmented-reality settings) with fields inherited from CountryInfo. After a
 * caller picks a region with setSelectedRegion, most setting getters answer from that Region.
 * While none is selected they return the inherited country-level value. compareTo lets countries
 * be sorted by name.
 */
package com.selravik.shared.config.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Country extends CountryInfo implements Serializable, Comparable<Country> {
    /**
     * Java serialization rejects a stream whose recorded serialVersionUID differs from this value.
     */
    private static final long serialVersionUID = 3751828212560061847L;

    @SerializedName("regions")
    private RegionList mRegions;

    @SerializedName("backendUrl")
    private String mBackendUrl;

    @SerializedName("countrycode")
    private String mCountryCode;

    @SerializedName("augmentedReality")
    @Nullable
    private AugmentedRealityConfigurationModel mAugmentedRealityConfiguration;

    @SerializedName("countryname")
    private String mCountryName;

    /**
     * Assigned through setSelectedRegion, this field decides which source the region-aware getters
     * below read from.
     */
    private Region mSelectedRegion;

    @Nullable
    public AugmentedRealityConfigurationModel getAugmentedRealityConfiguration() {
        return mAugmentedRealityConfiguration;
    }

    @Nullable
    public String getCountryCode() {
        return mCountryCode;
    }

    /**
     * Substitutes "" for an absent backend URL, so callers never receive null here.
     */
    @NonNull
    public String getBackEndUrl() {
        return mBackendUrl != null ? mBackendUrl : "";
    }

    /**
     * Passing null clears the selection, which sends every region-aware getter back to the
     * country-level values.
     */
    public void setSelectedRegion(@Nullable Region selectedRegion) {
        mSelectedRegion = selectedRegion;
    }

    @Nullable
    public Region getSelectedRegion() {
        return mSelectedRegion;
    }

    @Nullable
    public RegionList getRegions() {
        return mRegions;
    }

    @Nullable
    public String getCountryName() {
        return mCountryName;
    }

    /**
     * When a region is selected, its value wins even if that value is null. The inherited country
     * value is used only when no region is selected. The same pattern repeats in the getters
     * below, except getLanguages.
     */
    @Nullable
    public String getCaliforniaPropUrl() {
        return mSelectedRegion != null ? mSelectedRegion.getCaliforniaPropUrl() : mCaliforniaPropUrl;
    }

    /**
     * Unlike the other region-aware getters, this one also falls back when the selected region has
     * no languages. A region returning null still yields the inherited mLanguages, which may
     * itself be null.
     */
    @Nullable
    public Languages getLanguages() {
        Languages languages = null;
        if (mSelectedRegion != null) {
            languages = mSelectedRegion.getLanguages();
        }
        if (languages == null) {
            languages = mLanguages;
        }
        return languages;
    }

    public String getPrfUrl() {
        return mSelectedRegion != null ? mSelectedRegion.getPrfUrl() : mPrfUrl;
    }

    public boolean isAlwaysShowProductDisclaimer() {
        return mSelectedRegion != null ? mSelectedRegion.isAlwaysShowProductDisclaimer() : mAlwaysShowProductDisclaimer;
    }

    public boolean isBarCodeEnabled() {
        return mSelectedRegion != null ? mSelectedRegion.isBarCodeEnabled() : mBarCodeEnabled;
    }

    public boolean isCommerceLink() {
        return mSelectedRegion != null ? mSelectedRegion.isCommerceLink() : mCommerceLink;
    }

    public boolean isDetailedUnitPrice() {
        return mSelectedRegion != null ? mSelectedRegion.isDetailedUnitPrice() : mDetailedUnitPrice;
    }

    public boolean isEnablePrf() {
        return mSelectedRegion != null ? mSelectedRegion.isEnablePrf() : mEnablePrf;
    }

    public boolean isFamilyCardDisabled() {
        return mSelectedRegion != null ? mSelectedRegion.isFamilyCardDisabled() : mIsFamilyCardDisabled;
    }

    public boolean isFformerPriceCrossOutTRO() {
        return mSelectedRegion != null ? mSelectedRegion.isFformerPriceCrossOutTRO() : mFformerPriceCrossOutTRO;
    }

    public boolean isFormerPriceCrossoutNLP() {
        return mSelectedRegion != null ? mSelectedRegion.isFormerPriceCrossoutNLP() : mFormerPriceCrossoutNLP;
    }

    public boolean isLightSourceWarning() {
        return mSelectedRegion != null ? mSelectedRegion.isLightSourceWarning() : mLightSourceWarning;
    }

    public boolean isMemberCardLight() {
        return mSelectedRegion != null ? mSelectedRegion.isMemberCardLight() : mMemberCardLight;
    }

    public boolean isMemberCardFull() {
        return mSelectedRegion != null ? mSelectedRegion.isMemberCardFull() : mMemberCardFull;
    }

    public boolean isMetric() {
        return mSelectedRegion != null ? mSelectedRegion.isMetric() : mMetric;
    }

    public boolean isMetricStoreDistance() {
        return mSelectedRegion != null ? mSelectedRegion.isMetricStoreDistance() : mMetricStoreDistance;
    }

    public boolean isShowNLPDateInterval() {
        return mSelectedRegion != null ? mSelectedRegion.isShowNLPDateInterval() : mShowNLPDateInterval;
    }

    public boolean isShowVATInformation() {
        return mSelectedRegion != null ? mSelectedRegion.isShowVATInformation() : mShowVATInformation;
    }

    public boolean isLoginEnabled() {
        return mSelectedRegion != null ? mSelectedRegion.isLoginEnabled() : mLoginEnabled;
    }

    public boolean isWifiEnabled() {
        return mSelectedRegion != null ? mSelectedRegion.isWifiEnabled() : mWifiEnabled;
    }

    /** The older callers' names for getCountryCode, isLoginEnabled and isWifiEnabled. */
    public String getCountrycode() {
        return getCountryCode();
    }

    public boolean ismLoginEnabled() {
        return isLoginEnabled();
    }

    public boolean ismWifiEnabled() {
        return isWifiEnabled();
    }

    /**
     * Reads Region.isNwpSupported despite this method's own spelling, and falls back to the
     * inherited mNwpSupport.
     */
    public boolean isNwpSupproted() {
        return mSelectedRegion != null ? mSelectedRegion.isNwpSupported() : mNwpSupport;
    }

    @Nullable
    public List<String> getLBSStoreList() {
        return mSelectedRegion != null ? mSelectedRegion.getLBSStoreList() : mLBSStoreList;
    }

    @Nullable
    public List<Social> getSocialList() {
        return mSelectedRegion != null ? mSelectedRegion.getSocialList() : mSocialList;
    }

    @Nullable
    public Share getShare() {
        return mSelectedRegion != null ? mSelectedRegion.getShare() : mShare;
    }

    public boolean isMemberCardSuperLight() {
        return mSelectedRegion != null ? mSelectedRegion.isMemberCardSuperLight() : mMemberCardSuperLight;
    }

    @Nullable
    public String getMemberCardSuperLightUrl() {
        return mSelectedRegion != null ? mSelectedRegion.getMemberCardSuperLightUrl() : mMemberCardSuperLightUrl;
    }

    public boolean isDataMatrixSupported() {
        return mSelectedRegion != null ? mSelectedRegion.isDataMatrixSupported() : mIsDataMatrixSupported;
    }

    /**
     * Orders by country name with String.compareTo, which is case-sensitive and compares char
     * values: "Chile" sorts before "austria" because 'C' is 67 and 'a' is 97. If either name is
     * null, the result is 0, so that country counts as equal to every other.
     */
    @Override
    public int compareTo(@NonNull Country another) {
        final String countryName = getCountryName();
        final String anotherName = another.getCountryName();
        if (countryName != null && anotherName != null) {
            return countryName.compareTo(anotherName);
        }
        return 0;
    }
}
