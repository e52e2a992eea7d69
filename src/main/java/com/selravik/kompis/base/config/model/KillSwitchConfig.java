/*
 * Holds remotely delivered feature switches that Gson reads from JSON, plus the locale codes they
 * belong to and a locally set update time. Several switches start true, so a response that omits
 * them leaves the feature on; the rest default to false or null. isValidLocaleParameters decides
 * whether the stored codes still fit a caller's locale. equals, hashCode and toString let callers
 * compare or print two configurations. It implements Persistable with a fixed id.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.Persistable;

import java.util.Objects;

public class KillSwitchConfig implements Persistable {

	@SerializedName ("showCampaigns")
	private boolean mIsShowCampaigns = true;

	@SerializedName ("syncShoppingBag")
	private boolean mIsSyncShoppingBag = true;

	/**
	 * Bound to the doLogout key and returned by isLoginEnabled; stays true when the key is
	 * missing.
	 */
	@SerializedName ("doLogout")
	private boolean mLoginEnabled = true;

	@SerializedName ("superSignUpEnabled")
	private boolean mIsSuperSignUpEnabled;

	@SerializedName ("performStockCheck")
	private boolean mIsPerformStockCheck = true;

	/**
	 * Has no SerializedName, so Gson would use the field name as its key. In the shown code it is
	 * otherwise set only by setLastUpdatedTime. It takes part in equals and hashCode, so two
	 * configs differing only in this time are not equal.
	 */
	private long mLastUpdatedTime = 0L;

	@SerializedName ("alert")
	private ConfigAlert mAlertConfig;

	@SerializedName ("showStore")
	private boolean mIsShowStoreInfo = true;

	@SerializedName ("catalogCache")
	private CatalogCache mCatalogCache;

	@SerializedName ("showRatingsAndReviews")
	private boolean mRatingsAndReviewsEnabled;

	@SerializedName ("digitalTicketEnabled")
	private boolean mShowDigitalTicket;

	@SerializedName ("surveyNotificationsEnabled")
	private boolean mIsSurveyEnabled;

	/**
	 * Bound to the countryCode key but read and written as the retail code.
	 */
	@SerializedName ("countryCode")
	private String mRetailCode;

	@SerializedName ("languageCode")
	private String mLanguageCode;

	@SerializedName ("mCommerceEnabled")
	private boolean mMCommerceEnabled;

	@SerializedName("augmentedReality")
	private boolean mAugmentedRealityEnabled;

	@SerializedName ("visualSearchEnabled")
	private boolean mVisualSearchEnabled;

	@SerializedName ("showProductSuggestions")
	private boolean mIsSearchSuggestionsEnabled;

	@SerializedName ("blockApp")
	private BlockApp mBlockApp;

	/**
	 * Bound to storeNavigationV2 and read through isLBSEnabled; it is left out of equals, hashCode
	 * and toString.
	 */
	@SerializedName ("storeNavigationV2")
	private boolean mLbsEnabled;

	public boolean isLBSEnabled() {
		return mLbsEnabled;
	}

	public BlockApp getBlockApp() {
		return mBlockApp;
	}

	public boolean isSearchSuggestionsEnabled() {
		return mIsSearchSuggestionsEnabled;
	}

	public boolean isAugmentedRealityEnabled() {
		return mAugmentedRealityEnabled;
	}

	/**
	 * @return mRatingsAndReviewsEnabled
	 */
	public boolean isRatingsAndReviewsEnabled() {
		return mRatingsAndReviewsEnabled;
	}

	/**
	 * @return mShowDigitalTicket
	 */
	public boolean isDigitalTicketEnabled() {
		return mShowDigitalTicket;
	}

	public boolean isSurveyEnabled() {
		return mIsSurveyEnabled;
	}

	public boolean isSuperSignUpEnabled() {
		// Always returns false, whatever mIsSuperSignUpEnabled holds; that field still counts in
		// equals and hashCode.
		return false;
	}

	public long getLastUpdatedTime() {
		return mLastUpdatedTime;
	}

	public void setLastUpdatedTime(long time) {
		mLastUpdatedTime = time;
	}

	/**
	 * @return whether campaigns are shown
	 */
	public boolean isShowCampaigns() {
		return mIsShowCampaigns;
	}

	public boolean isSyncShoppingBag() {
		return mIsSyncShoppingBag;
	}

	/**
	 * @return whether login is enabled
	 */
	public boolean isLoginEnabled() {
		return mLoginEnabled;
	}

	public boolean isPerformStockCheck() {
		return mIsPerformStockCheck;
	}

	/**
	 * @return whether store info is shown
	 */
	public boolean isShowStoreInfo() {
		return mIsShowStoreInfo;
	}

	public CatalogCache getCatalogCache() {
		return mCatalogCache;
	}

	public ConfigAlert getAlertDetails() {
		return mAlertConfig;
	}

	public boolean isMCommerceEnabled() {
		return mMCommerceEnabled;
	}

	public boolean isVisualSearchEnabled() {
		return mVisualSearchEnabled;
	}

	/**
	 * @return Retail Code
	 */
	public String getRetailCode() {
		return mRetailCode;
	}

	/**
	 * @param paRetailCode the Retail Code to set
	 */
	public void setRetailCode(String paRetailCode) {
		this.mRetailCode = paRetailCode;
	}

	/**
	 * @return Language Code
	 */
	public String getLanguageCode() {
		return mLanguageCode;
	}

	/**
	 * @param paLanguageCode the Language Code to set
	 */
	public void setLanguageCode(String paLanguageCode) {
		this.mLanguageCode = paLanguageCode;
	}

	/**
	 * Check whether incoming params are valid
	 * @param paLocaleName Locale Name
	 * @param paRetailCode Retails Code
	 * @return true if both params are set and either no codes are stored
	 * or they match the stored codes
	 */
	public boolean isValidLocaleParameters(String paLocaleName, String paRetailCode) {
		// Null arguments are rejected first, which also keeps the equals calls below from
		// throwing.
		if (paLocaleName == null || paRetailCode == null) {
			return false;
		} else if (mLanguageCode == null && mRetailCode == null) {
			// With no codes stored, any non-null pair is accepted, for example "en" and "US".
			return true;
		} else if (paLocaleName.equals(mLanguageCode) &&
				paRetailCode.equals(mRetailCode)) {
			return true;
		}
		// Reached on any mismatch: stored "en" and "SE" against incoming "en" and "US" fails. With
		// only one code stored, the other equals call compares against null and fails, so a
		// half-set config never validates.
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// instanceof lets a subclass instance compare equal to a KillSwitchConfig; a null obj
		// fails here.
		if (!(obj instanceof KillSwitchConfig)) {
			return false;
		}

		KillSwitchConfig config = (KillSwitchConfig) obj;

		// Compares every field except mLbsEnabled: booleans and the time with ==, objects with
		// Objects.equals so that nulls on both sides match. A new field has to be added here and
		// in hashCode together.
		return this.mIsShowCampaigns == config.mIsShowCampaigns &&
				this.mIsSyncShoppingBag == config.mIsSyncShoppingBag &&
				this.mLoginEnabled == config.mLoginEnabled &&
				this.mIsPerformStockCheck == config.mIsPerformStockCheck &&
				this.mLastUpdatedTime == config.mLastUpdatedTime &&
				this.mIsShowStoreInfo == config.mIsShowStoreInfo &&
				this.mMCommerceEnabled == config.mMCommerceEnabled &&
				this.mAugmentedRealityEnabled == config.mAugmentedRealityEnabled &&
				this.mRatingsAndReviewsEnabled == config.mRatingsAndReviewsEnabled &&
				this.mShowDigitalTicket == config.mShowDigitalTicket &&
				this.mIsSurveyEnabled == config.mIsSurveyEnabled &&
				this.mIsSuperSignUpEnabled == config.mIsSuperSignUpEnabled &&
				this.mIsSearchSuggestionsEnabled == config.mIsSearchSuggestionsEnabled &&
				this.mVisualSearchEnabled == config.mVisualSearchEnabled &&
				Objects.equals(this.mAlertConfig, config.mAlertConfig) &&
				Objects.equals(this.mCatalogCache, config.mCatalogCache) &&
				Objects.equals(this.mRetailCode, config.mRetailCode) &&
				Objects.equals(this.mLanguageCode, config.mLanguageCode) &&
				Objects.equals(this.mBlockApp, config.mBlockApp);
	}

	@Override
	public int hashCode() {
		// Hashes the same nineteen fields that equals compares, so equal configs always share a
		// hash.
		return Objects.hash(mIsShowCampaigns,
				mIsSyncShoppingBag,
				mLoginEnabled,
				mIsPerformStockCheck,
				mLastUpdatedTime,
				mAlertConfig,
				mIsShowStoreInfo,
				mCatalogCache,
				mMCommerceEnabled,
				mAugmentedRealityEnabled,
				mRatingsAndReviewsEnabled,
				mShowDigitalTicket,
				mIsSurveyEnabled,
				mIsSuperSignUpEnabled,
				mIsSearchSuggestionsEnabled,
				mVisualSearchEnabled,
				mRetailCode,
				mLanguageCode,
				mBlockApp);
	}

	@Override
	public String toString() {
		// Leaves out mMCommerceEnabled, mIsSuperSignUpEnabled, mIsSearchSuggestionsEnabled and
		// mLbsEnabled, so two configs that are not equal can print alike.
		return "KillSwitchConfig{" +
				"mIsShowCampaigns=" + mIsShowCampaigns +
				", mIsSyncShoppingBag=" + mIsSyncShoppingBag +
				", mLoginEnabled=" + mLoginEnabled +
				", mIsPerformStockCheck=" + mIsPerformStockCheck +
				", mLastUpdatedTime=" + mLastUpdatedTime +
				", mAlertConfig=" + mAlertConfig +
				", mIsShowStoreInfo=" + mIsShowStoreInfo +
				", mCatalogCache=" + mCatalogCache +
				", mAugmentedRealityEnabled=" + mAugmentedRealityEnabled +
				", mRatingsAndReviewsEnabled=" + mRatingsAndReviewsEnabled +
				", mShowDigitalTicket=" + mShowDigitalTicket +
				", mVisualSearchEnabled=" + mVisualSearchEnabled +
				", mIsSurveyEnabled=" + mIsSurveyEnabled +
				", mRetailCode='" + mRetailCode + '\'' +
				", mLanguageCode='" + mLanguageCode + '\'' +
				", mBlockApp=" + mBlockApp +
				'}';
	}

	@Override
	public String getPersistableId() {
		// Returns the same constant for every instance, whatever its retail or language code.
		return "KillSwitchConfig";
	}
}
