/*
 * Maps one country's configuration object, through Gson field names, into feature flags, URLs,
 * store id lists and nested Social, Share, Languages and FamilyCardNamePresentation objects. The
 * fields are protected and are mostly read through accessors in subclasses such as Region. This
 * class itself exposes only the two store-list getters. Being Serializable, a parsed instance can
 * be passed or stored as a whole.
 */
package com.selravik.shared.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountryInfo implements Serializable {

	private static final long serialVersionUID = -5884707501164425520L;

	/**
	 * Boxed and set to 0 at construction, so an absent storeId key leaves 0 instead of null.
	 */
	@SerializedName("storeId")
	protected Integer mStoreId = 0;

	@SerializedName("metricStoreDistance")
	protected boolean mMetricStoreDistance;

	@SerializedName("metric")
	protected boolean mMetric;

	@SerializedName("memberCard")
	protected boolean mMemberCard;

	@SerializedName("memberCardFull")
	protected boolean mMemberCardFull;

	@SerializedName("memberCardNameFormat")
	protected String mMemberCardNameFormat;

	@SerializedName("memberCardImage")
	protected boolean mMemberCardImage;

	@SerializedName("memberCardLight")
	protected boolean mMemberCardLight;

	@SerializedName("memberCardLightUrl")
	protected String mMemberCardLightUrl;

	@SerializedName("memberCardSuperLight")
	protected boolean mMemberCardSuperLight;

	@SerializedName("memberCardSuperLightUrl")
	protected String mMemberCardSuperLightUrl;

	@SerializedName("localPrice")
	protected boolean mLlocalPrice;

	@SerializedName("barcodeEnabled")
	protected boolean mBarCodeEnabled;

	@SerializedName("lightSourceWarning")
	protected boolean mLightSourceWarning;

	@SerializedName("alternativePriceDisclaimer")
	protected boolean mAlternativePriceDisclaimer;

	@SerializedName("detailedUnitPrice")
	protected boolean mDetailedUnitPrice;

	@SerializedName("enablePrf")
	protected boolean mEnablePrf;

	/**
	 * Starts true, so login stays enabled unless the JSON sends false for loginEnabled;
	 * Region.isLoginEnabled reads it.
	 */
	@SerializedName("loginEnabled")
	protected boolean mLoginEnabled = true;

	/**
	 * Fed by the storeNavigationStoreList key. It is distinct from mLBMStoreLists, which comes
	 * from the LBMStoreList key.
	 */
	@SerializedName("storeNavigationStoreList")
	protected List<String> mLBSStoreList;

	@SerializedName("showVATInformation")
	protected boolean mShowVATInformation;

	@SerializedName("showNLPDateInterval")
	protected boolean mShowNLPDateInterval;

	@SerializedName("formerPriceCrossOutNLP")
	protected boolean mFormerPriceCrossoutNLP;

	@SerializedName("formerPriceCrossOutTRO")
	protected boolean mFformerPriceCrossOutTRO;

	@SerializedName("mCommerceLink")
	protected boolean mCommerceLink;

	@SerializedName("follow")
	protected List<Social> mSocialList;

	@SerializedName("share")
	protected Share mShare;

	@SerializedName("scannerUrl")
	protected String mScannerUrl;

	@SerializedName("prfUrl")
	protected String mPrfUrl;

	@SerializedName("alwaysShowProductDisclaimer")
	protected boolean mAlwaysShowProductDisclaimer;

	@SerializedName("languages")
	protected Languages mLanguages;

	@SerializedName("californiaPropUrl")
	protected String mCaliforniaPropUrl;

	/**
	 * Like mLoginEnabled, it keeps its true default when wifiEnabled is absent.
	 */
	@SerializedName("wifiEnabled")
	protected boolean mWifiEnabled = true;

	@SerializedName("detailedFoodPrice")
	protected boolean mDetailedFoodPrice;

	@SerializedName("isNWP")
	protected boolean mNwpSupport;

	@SerializedName("familyCardDisabled")
	protected boolean mIsFamilyCardDisabled;

	@SerializedName("namePresentation")
	protected FamilyCardNamePresentation mFamilyCardNamePresentation;

	@SerializedName("ecoContributionUrl")
	protected String mEcoContributionUrl;

	@SerializedName("LBMStoreList")
	protected List<String> mLBMStoreLists;

    @SerializedName("useMobileWebCreateProfileUrl")
    protected boolean mUseMobileWebCreateProfileUrl;

    @SerializedName("dataMatrixEnabled")
    protected boolean mIsDataMatrixSupported;

	/**
	 * Unlike the other store lists this one is an array, and it stays null when ECStoreList is
	 * absent.
	 */
	@SerializedName("ECStoreList")
	protected String[] mECStoreList;

	/** The ids of the stores with extended content. */
	public String[] getECStoreList() {
		// Returns the field itself, so a caller writing into the array changes what this object
		// holds.
		return mECStoreList;
	}

	/** The ids of the stores with location-based marketing. */
	public List<String> getLBMStoreList() {
		// Also returns the live list, or null when the key was absent; no separate list is built.
		return mLBMStoreLists;
	}
}
