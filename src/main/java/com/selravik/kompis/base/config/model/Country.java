/*
 * Represents one country's configuration as read by Gson. It extends CountryInfo, whose protected
 * fields hold the country-level settings. A region can be chosen with setSelectedRegion. From then
 * on, most getters return the selected region's value, and while no region is selected they return
 * the inherited country field. The choice is made on each call, so setting or clearing the region
 * changes all later reads at once. Ordering, equality and hashing depend only on the country name.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.List;

public class Country extends CountryInfo
		implements Serializable, Comparable<Country> {

	private static final long serialVersionUID = 3751828212560061847L;

	@SerializedName ("augmentedReality")
	private AugmentedRealityConfigurationModel mAugmentedRealityConfiguration;

	@SerializedName ("countrycode")
	private String mCountryCode;

	@SerializedName ("countryname")
	private String mCountryName;

	/**
	 * Carries no SerializedName, so Gson matches it by its own field name. In the shown code it is
	 * set only through setSelectedRegion, and null means the country-level values apply.
	 */
	private Region mSelectedRegion;

	@SerializedName ("regions")
	private RegionList mRegions;

	@SerializedName ("instagramAccount")
	private String mInstagramAccount;

	/**
	 * @return the AugmentedRealityConfigurationModel
	 */
	public AugmentedRealityConfigurationModel getAugmentedRealityConfiguration() {
		return mAugmentedRealityConfiguration;
	}

	/**
	 * @return the mCountryCode
	 */
	public String getCountryCode() {
		return JavaUtil.safeValue(mCountryCode, "");
	}

	/**
	 * @param region the region to set
	 */
	public void setSelectedRegion(Region region) {
		// Passing null switches every delegating getter below back to the inherited country
		// fields.
		this.mSelectedRegion = region;
	}

	/**
	 * @return the mSelectedRegion
	 */
	public Region getSelectedRegion() {
		return mSelectedRegion;
	}

	/**
	 * @return the regions
	 */
	public RegionList getRegions() {
		return mRegions;
	}

	/**
	 * @return the country name, or an empty string if none is set
	 */
	public String getCountryName() {
		return mCountryName != null? mCountryName:"";
	}

	/**
	 * @return the country's Instagram account name, or null when the country has none
	 */
	public String getInstagramAccount() {
		return mInstagramAccount;
	}

	public String getCaliforniaPropUrl() {
		// The region's value is returned even when it is null; the country URL is used only when
		// no region is selected at all.
		return mSelectedRegion != null? mSelectedRegion.getCaliforniaPropUrl()
				:mCaliforniaPropUrl;
	}

	public Languages getLanguages() {
		Languages languages = (mSelectedRegion != null)? mSelectedRegion
				.getLanguages() : null;
		// Unlike the other delegating getters, a null from the region also falls back. For
		// example, with a region selected whose getLanguages returns null, the country's own
		// mLanguages is returned.
		languages = languages != null? languages : mLanguages;
		return languages;
	}

	public String getPrfUrl() {
		return mSelectedRegion != null? mSelectedRegion.getPrfUrl() : mPrfUrl;
	}

	public boolean isAlwaysShowProductDisclaimer() {
		return mSelectedRegion != null?
				mSelectedRegion.isAlwaysShowProductDisclaimer()
				:mAlwaysShowProductDisclaimer;
	}

	public boolean isBarCodeEnabled() {
		return mSelectedRegion != null? mSelectedRegion.isBarCodeEnabled() : mBarCodeEnabled;
	}

	public boolean isCommerceLink() {
		return mSelectedRegion != null? mSelectedRegion.isCommerceLink() : mCommerceLink;
	}

	public boolean isDetailedUnitPrice() {
		return mSelectedRegion != null? mSelectedRegion.isDetailedUnitPrice() : mDetailedUnitPrice;
	}

	public boolean isEnablePrf() {
		return mSelectedRegion != null? mSelectedRegion.isEnablePrf() : mEnablePrf;
	}

	public boolean isFamilyCardDisabled() {
		return mSelectedRegion != null? mSelectedRegion.isFamilyCardDisabled()
				: mIsFamilyCardDisabled;
	}

	public boolean isFformerPriceCrossOutTRO() {
		return mSelectedRegion != null? mSelectedRegion.isFformerPriceCrossOutTRO()
				: mFformerPriceCrossOutTRO;
	}

	public boolean isFormerPriceCrossoutNLP() {
		return mSelectedRegion != null? mSelectedRegion.isFormerPriceCrossoutNLP()
				: mFormerPriceCrossoutNLP;
	}

	public boolean isLightSourceWarning() {
		return mSelectedRegion != null? mSelectedRegion.isLightSourceWarning()
				: mLightSourceWarning;
	}

	public boolean isMemberCardLight() {
		return mSelectedRegion != null? mSelectedRegion.isMemberCardLight() : mMemberCardLight;
	}

	public boolean showProductWarning() {
		return mSelectedRegion != null? mSelectedRegion.showProductWarning() : mShowProductWarnings;
	}

	public boolean isMemberCardFull() {
		return mSelectedRegion != null? mSelectedRegion.isMemberCardFull() : mMemberCardFull;
	}

	public boolean isMetric() {
		return mSelectedRegion != null? mSelectedRegion.isMetric() : mMetric;
	}

	public boolean isMetricStoreDistance() {
		return mSelectedRegion != null? mSelectedRegion.isMetricStoreDistance()
				: mMetricStoreDistance;
	}

	public boolean isShowNLPDateInterval() {
		return mSelectedRegion != null? mSelectedRegion.isShowNLPDateInterval()
				: mShowNLPDateInterval;
	}

	public boolean isShowVATInformation() {
		return mSelectedRegion != null? mSelectedRegion.isShowVATInformation()
				: mShowVATInformation;
	}

	public boolean isLoginEnabled() {
		return mSelectedRegion != null? mSelectedRegion.isLoginEnabled()
				: mLoginEnabled;
	}

	public boolean isWifiEnabled() {
		return mSelectedRegion != null? mSelectedRegion.isWifiEnabled()
				: mWifiEnabled;
	}


	public boolean isMaximumRetailPriceEnabled() {
		return mSelectedRegion != null? mSelectedRegion.isMaximumRetailPriceEnabled()
				: mMaximumRetailPriceEnabled;
	}

	public boolean isNwpSupproted() {
		return mSelectedRegion != null?
				mSelectedRegion.isNwpSupported() : mNwpSupport;
	}

	/**
	 * Falls back to mLBSStoreList, which Gson fills from the storeNavigationStoreList key rather
	 * than from LBMStoreList.
	 */
	public List<String> getLBSStoreList() {
		return mSelectedRegion != null? mSelectedRegion.getLBSStoreList()
				: mLBSStoreList;
	}

	public SurveyNotification getSurveyNotification() {
		return mSelectedRegion != null? mSelectedRegion.getSurveyNotification()
				: mSurveyNotification;
	}

	public DigitalTicket getDigitalTicket() {
		return mSelectedRegion != null? mSelectedRegion.getDigitalTicket()
				: mDigitalTicket;
	}

	public List<Social> getSocialList() {
		return mSelectedRegion != null? mSelectedRegion.getSocialList()
				: mSocialList;
	}

	public Share getShare() {
		return mSelectedRegion != null? mSelectedRegion.getShare() : mShare;
	}

	public boolean isMemberCardSuperLight() {
		return mSelectedRegion != null?
				mSelectedRegion.isMemberCardSuperLight():mMemberCardSuperLight;
	}

	public String getMemberCardSuperLightUrl() {
		return mSelectedRegion != null?
				mSelectedRegion.getMemberCardSuperLightUrl():mMemberCardSuperLightUrl;
	}

	@Override
	public int compareTo(Country paCountry) {
		// Sorts by name through getCountryName, so a null name sorts as an empty string. paCountry
		// must not be null, or the call on it throws a NullPointerException.
		return this.getCountryName().compareTo(paCountry.getCountryName());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The getClass test means a subclass instance never equals a plain Country, even with the
		// same name.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final Country other = (Country) obj;
		// Only the name counts: two countries with equal names but different regions or settings
		// are equal, and two null names are equal.
		if (this.mCountryName != null ? !this.mCountryName
				.equals(other.mCountryName) : other.mCountryName != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// Starting from 0, the result is just the name's hash, or 0 for a null name, which keeps
		// it in step with equals.
		hash = (31 * hash) + (mCountryName != null ? mCountryName.hashCode():0);
		return hash;
	}

}
