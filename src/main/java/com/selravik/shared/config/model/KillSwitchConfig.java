/*
 * Holds server-sent kill switches together with nested alert, catalog-cache and block-app settings
 * and a country and language code. Gson fills the annotated fields, and the five feature switches
 * start true when the object is constructed. The timestamp is set separately through
 * setLastUpdatedTime. isValidLocaleParameters compares the stored codes with a given pair. equals
 * and hashCode are value-based over the switches, the timestamp, the alert, the catalog cache and
 * both codes.
 */
package com.selravik.shared.config.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;
import com.selravik.baseNetwork.util.Persistable;

/**
 * This class handle the Kill switch related parameters.
 *
 */
public class KillSwitchConfig extends BaseResponse implements Persistable {

    private static final String MODEL_ID = "KillSwitchConfig";

    /**
     * kill switch parameter for the campaigns module
     */
    @SerializedName("showCampaigns")
    private boolean mIsShowCampaigns = true;

    /**
     * kill switch parameter for shopping bag syncup
     */
    @SerializedName("syncShoppingBag")
    private boolean mIsSyncShoppingBag = true;

    /**
     * kill switch parameter for Log out functionality
     */
    @SerializedName("doLogout")
    private boolean mLoginEnabled = true;

    /**
     * kill switch parameter for stock check
     */
    @SerializedName("performStockCheck")
    private boolean mIsPerformStockCheck = true;

    /**
     * kill switch parameter for showing store info
     */
    @SerializedName("showStore")
    private boolean mIsShowStoreInfo = true;

    @SerializedName("alert")
    private ConfigAlert mAlertConfig;

    @SerializedName("catalogCache")
    private CatalogCache mCatalogCache;

    /**
     * Read from the storeNavigationV2 key; unlike the switches above, it defaults to false.
     */
    @SerializedName("storeNavigationV2")
    private boolean mLbsEnabled;

    /**
     * Has no JSON key name and starts at 0. It is set through setLastUpdatedTime and takes part in
     * equals and hashCode, so two instances parsed from identical JSON stop being equal once they
     * are stamped with different times.
     */
    private long mLastUpdatedTime = 0;

    @SerializedName("augmentedReality")
    private boolean mAugmentedRealityEnabled;

    /**
     * Nullable; null when the response carries no blockApp object.
     */
    @SerializedName("blockApp")
    @Nullable
    private BlockApp mBlockApp;

    /**
     * Read from the countryCode key despite the field name; null until it is parsed or set.
     */
    @SerializedName("countryCode")
    @Nullable
    private String mRetailCode;

    @SerializedName("languageCode")
    @Nullable
    private String mLanguageCode;

    @Nullable
    public BlockApp getBlockApp() {
        return mBlockApp;
    }

    public boolean isLBSEnabled() {
        return mLbsEnabled;
    }

    public boolean isAugmentedRealityEnabled() {
        return mAugmentedRealityEnabled;
    }

    public long getLastUpdatedTime() {
        return mLastUpdatedTime;
    }

    public void setLastUpdatedTime(long mLastUpdatedTime) {
        this.mLastUpdatedTime = mLastUpdatedTime;
    }

    /**
     * Getter method for kill switch parameter for the campaigns module
     *
     * @return kill switch parameter for the campaigns module
     */
    public boolean isShowCampaigns() {
        return mIsShowCampaigns;
    }

    /**
     * Getter method for kill switch parameter for shopping bag sync
     *
     * @return kill switch parameter for shopping bag sync
     */
    public boolean isSyncShoppingBag() {
        return mIsSyncShoppingBag;
    }

    /**
     * getter method for kill switch parameter for Log out functionality
     *
     * @return kill switch parameter for Log out functionality
     */
    public boolean isLoginEnabled() {
        // The value comes from the JSON key doLogout, although the field and getter speak of
        // login.
        return mLoginEnabled;
    }

    /**
     * kill switch parameter for stock check
     *
     * @return kill switch parameter for stock check
     */
    public boolean isPerformStockCheck() {
        return mIsPerformStockCheck;
    }

    /**
     * kill switch parameter for showing store info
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

    public void setAlertDetails(final ConfigAlert pLoginCheck) {
        this.mAlertConfig = pLoginCheck;
    }

    @Override
    public String getId() {
        // Every instance returns the same constant, so all KillSwitchConfig objects report one id
        // through Persistable.
        return MODEL_ID;
    }

    @Nullable
    public String getRetailCode() {
        return mRetailCode;
    }

    public void setRetailCode(@NonNull final String retailCode) {
        this.mRetailCode = retailCode;
    }

    @Nullable
    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(@NonNull final String languageCode) {
        this.mLanguageCode = languageCode;
    }

    /**
     * Comparison is exact and case-sensitive: stored en/US matched against en/us gives false. If
     * only one stored code is null, the equals call against that null is false, so the result is
     * false.
     */
    public boolean isValidLocaleParameters(@Nullable final String languageCode,
                                           @Nullable final String countryCode) {
        //safe checks
        if (languageCode == null || countryCode == null) {
            // A missing argument can never match, even when both stored codes are null.
            return false;
        }

        //if both stored codes are null, return true
        return (mLanguageCode == null && mRetailCode == null)
                || (languageCode.equals(this.mLanguageCode) && countryCode.equals(this.mRetailCode));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // KillSwitchConfig.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final KillSwitchConfig that = (KillSwitchConfig) o;

        if (mIsShowCampaigns != that.mIsShowCampaigns) {
            return false;
        }

        if (mIsSyncShoppingBag != that.mIsSyncShoppingBag) {
            return false;
        }

        if (mLoginEnabled != that.mLoginEnabled) {
            return false;
        }

        if (mIsPerformStockCheck != that.mIsPerformStockCheck) {
            return false;
        }

        if (mLastUpdatedTime != that.mLastUpdatedTime) {
            return false;
        }

        if (mIsShowStoreInfo != that.mIsShowStoreInfo) {
            return false;
        }

        if (mLbsEnabled != that.mLbsEnabled) {
            return false;
        }

        // Null-safe comparison: two nulls count as equal, while null against non-null does not.
        if (mAlertConfig != null ? !mAlertConfig.equals(that.mAlertConfig) : that.mAlertConfig != null) {
            return false;
        }

        if (mCatalogCache != null ? !mCatalogCache.equals(that.mCatalogCache) : that.mCatalogCache != null) {
            return false;
        }

        if (mRetailCode != null ? !mRetailCode.equals(that.mRetailCode) : that.mRetailCode != null) {
            return false;
        }
        return mLanguageCode != null ? mLanguageCode.equals(that.mLanguageCode) : that.mLanguageCode == null;
    }

    @Override
    public int hashCode() {
        // Combines the same fields equals checks, using the multiplier 31, with booleans
        // contributing 1 or 0. Equal objects therefore always hash alike.
        int result = (mIsShowCampaigns ? 1 : 0);
        result = 31 * result + (mIsSyncShoppingBag ? 1 : 0);
        result = 31 * result + (mLoginEnabled ? 1 : 0);
        result = 31 * result + (mIsPerformStockCheck ? 1 : 0);
        // Folds the 64-bit time into an int by XOR-ing the high half into the low half. A time of
        // 2^32 + 5 has high half 1 and low half 5, giving 4.
        result = 31 * result + (int) (mLastUpdatedTime ^ (mLastUpdatedTime >>> 32));
        result = 31 * result + (mAlertConfig != null ? mAlertConfig.hashCode() : 0);
        result = 31 * result + (mIsShowStoreInfo ? 1 : 0);
        result = 31 * result + (mCatalogCache != null ? mCatalogCache.hashCode() : 0);
        result = 31 * result + (mLbsEnabled ? 1 : 0);
        result = 31 * result + (mRetailCode != null ? mRetailCode.hashCode() : 0);
        result = 31 * result + (mLanguageCode != null ? mLanguageCode.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the fields that equals compares, quoting the two codes.
        return "KillSwitchConfig{" +
                "mIsShowCampaigns=" + mIsShowCampaigns +
                ", mIsSyncShoppingBag=" + mIsSyncShoppingBag +
                ", mLoginEnabled=" + mLoginEnabled +
                ", mIsPerformStockCheck=" + mIsPerformStockCheck +
                ", mLastUpdatedTime=" + mLastUpdatedTime +
                ", mAlertConfig=" + mAlertConfig +
                ", mIsShowStoreInfo=" + mIsShowStoreInfo +
                ", mCatalogCache=" + mCatalogCache +
                ", mLbsEnabled=" + mLbsEnabled +
                ", mRetailCode='" + mRetailCode + '\'' +
                ", mLanguageCode='" + mLanguageCode + '\'' +
                '}';
    }
}
