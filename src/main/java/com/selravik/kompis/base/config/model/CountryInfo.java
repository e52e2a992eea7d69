/*
 * Holds the country-level feature flags, URLs and lists that Gson fills from the configuration
 * JSON, each field bound to its key by SerializedName. The fields are protected so that Country
 * can read them directly. They are the fallback values its getters return when no region is
 * selected. The class has no methods of its own.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountryInfo implements Serializable {

	private static final long serialVersionUID = -5884707501164425520L;

	/**
	 * Stays 0 when the key is absent, since Gson builds the object through the implicit
	 * no-argument constructor and so keeps field initializers.
	 */
	@SerializedName (value = "storeId")
	protected Integer mStoreId = 0;

	@SerializedName (value = "californiaPropUrl")
	protected String mCaliforniaPropUrl;

	@SerializedName (value = "languages")
	protected Languages mLanguages;

	@SerializedName (value = "prfUrl")
	protected String mPrfUrl;

	@SerializedName("ecoContributionUrl")
	protected String mEcoContributionUrl;

	@SerializedName (value = "alwaysShowProductDisclaimer")
	protected boolean mAlwaysShowProductDisclaimer;

	@SerializedName (value = "memberCardNameFormat")
	protected String mMemberCardNameFormat;

	@SerializedName (value = "barcodeEnabled")
	protected boolean mBarCodeEnabled;

	@SerializedName(value = "useMobileWebCreateProfileUrl")
	protected boolean mUseMobileWebCreateProfileUrl;

	/**
	 * The JSON key is the literal mCommerceLink, prefix included.
	 */
	@SerializedName ("mCommerceLink")
	protected boolean mCommerceLink;

	@SerializedName (value = "detailedUnitPrice")
	protected boolean mDetailedUnitPrice;

	@SerializedName (value = "detailedFoodPrice")
	protected boolean mDetailedFoodPrice;

	@SerializedName (value = "enablePrf")
	protected boolean mEnablePrf;

	@SerializedName (value = "familyCardDisabled")
	protected boolean mIsFamilyCardDisabled;

	@SerializedName (value = "formerPriceCrossOutNLP")
	protected boolean mFormerPriceCrossoutNLP;

	@SerializedName (value = "formerPriceCrossOutTRO")
	protected boolean mFformerPriceCrossOutTRO;

	@SerializedName (value = "lightSourceWarning")
	protected boolean mLightSourceWarning;

	@SerializedName (value = "memberCardLight")
	protected boolean mMemberCardLight;

	@SerializedName (value = "showProductWarnings")
	protected boolean mShowProductWarnings;

	@SerializedName (value = "memberCardFull")
	protected boolean mMemberCardFull;

	@SerializedName (value = "memberCardLightUrl")
	protected String mMemberCardLightUrl;

	@SerializedName (value = "memberCardImage")
	protected boolean mMemberCardImage;

	@SerializedName (value = "memberCard")
	protected boolean mMemberCard;

	@SerializedName (value = "metric")
	protected boolean mMetric;

	@SerializedName (value = "metricStoreDistance")
	protected boolean mMetricStoreDistance;

	@SerializedName (value = "showNLPDateInterval")
	protected boolean mShowNLPDateInterval;

	@SerializedName (value = "localPrice")
	protected boolean mLlocalPrice;

	@SerializedName (value = "showVATInformation")
	protected boolean mShowVATInformation;

	/**
	 * Login and Wi-Fi start true, unlike the other flags, so a response missing either key leaves
	 * it enabled; an explicit false in the JSON still overrides the default.
	 */
	@SerializedName (value = "loginEnabled")
	protected boolean mLoginEnabled = true;

	@SerializedName (value = "wifiEnabled")
	protected boolean mWifiEnabled = true;

	@SerializedName (value = "memberCardSuperLight")
	protected boolean mMemberCardSuperLight;

	@SerializedName (value = "memberCardSuperLightUrl")
	protected String mMemberCardSuperLightUrl;

	@SerializedName (value = "LBMStoreList")
	protected List<String> mLBMStoreLists;

	/**
	 * Bound to storeNavigationStoreList, not to LBMStoreList; this is the list
	 * Country.getLBSStoreList returns when no region is selected.
	 */
	@SerializedName (value = "storeNavigationStoreList")
	protected List<String> mLBSStoreList;

	@SerializedName (value = "digitalTicket")
	protected DigitalTicket mDigitalTicket;

	@SerializedName (value = "follow")
	protected List<Social> mSocialList;

	@SerializedName (value = "share")
	protected Share mShare;

	@SerializedName (value = "maximumRetailPriceEnabled")
	protected boolean mMaximumRetailPriceEnabled;

	@SerializedName ("scannerUrl")
	protected String mScannerUrl;

	/**
	 * Bound to the isNWP key; Country exposes it through isNwpSupproted.
	 */
	@SerializedName ("isNWP")
	protected boolean mNwpSupport;

	@SerializedName ("alternativePriceDisclaimer")
	protected boolean mAlternativePriceDisclaimer;

	@SerializedName ("surveyNotification")
	protected SurveyNotification mSurveyNotification;

	@SerializedName ("visualSearchEnabled")
	protected boolean mVisualSearchEnabled;
}
