/*
 * Holds the user's app settings as a Persistable with fixed JSON keys: the chosen Country with its
 * selected region, language code and name, favourite store, first-time flag, date format, kill
 * switch config and font name. Most getters go through getSelectedLanguage, which finds the
 * country's Language whose value equals mLanguageCode, and read one setting from it, returning an
 * empty string, null or false when nothing matches. setCountry also points RetrofitHelper at the
 * country's backend URL, and resetConfigData swaps in a fresh copy of the same country from a
 * newly fetched Config.
 */
package com.selravik.shared;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.Persistable;
import com.selravik.kompis.R;
import com.selravik.shared.config.model.AugmentedRealityConfigurationModel;
import com.selravik.shared.config.model.Config;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.config.model.Currency;
import com.selravik.shared.config.model.KillSwitchConfig;
import com.selravik.shared.config.model.Language;
import com.selravik.shared.config.model.Region;
import com.selravik.shared.config.model.RegionList;
import com.selravik.shared.config.model.Share;
import com.selravik.shared.config.model.SignUpCheckBox;
import com.selravik.shared.config.model.SignUpCheckBoxAll;
import com.selravik.shared.config.model.Social;
import com.selravik.shared.config.model.UrlElement;
import com.selravik.shared.config.model.UserInputFields;
import com.selravik.shared.network.RetrofitHelper;
import com.selravik.shared.stores.model.StoreRef;

import java.util.List;

import timber.log.Timber;

public class AppConfigData implements Persistable {
    /**
     * These serialized names are the keys of persisted data, so renaming one, or changing its
     * spelling, leaves values already stored under the old key unread.
     */
    @SerializedName("mConfig")
    private Country mCountry;
    @SerializedName("mLanguageCode")
    private String mLanguageCode;
    @SerializedName("mLanguageName")
    private String mLanguageName;
    @SerializedName("isFirstTimeUser")
    private boolean mIsFirstTimeUser = true;
    @SerializedName("mFavStore")
    private StoreRef mFavStore;
    @SerializedName("dateFormat")
    private String mDateFormat;
    @SerializedName("mKillSwithConfig")
    private KillSwitchConfig mKillSwitchConfig;
    @SerializedName("mFontName")
    private String mFontName;

    /**
     * When a language is selected its font name overwrites the stored one, even if that is null;
     * with no selected language the last stored value is returned, so a font survives a missing
     * language list.
     */
    public String getFontName() {
        final Language language = getSelectedLanguage();
        if (language != null) {
            mFontName = language.getFontName();
        }
        return mFontName;
    }

    @Nullable
    public String getLanguageName() {
        return mLanguageName;
    }

    public void setLanguageName(String languageName) {
        mLanguageName = languageName;
    }

    /**
     * The country-derived getters return null or false when no country is set.
     */
    @Nullable
    public String getCountryName() {
        return mCountry == null ? null : mCountry.getCountryName();
    }

    @Nullable
    public String getCountryCode() {
        return mCountry == null ? null : mCountry.getCountryCode();
    }

    @Nullable
    public AugmentedRealityConfigurationModel getAugmentedRealityConfiguration() {
        return mCountry == null ? null : mCountry.getAugmentedRealityConfiguration();
    }

    @Nullable
    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    @Nullable
    /**
     * The older callers' name for the selected country's configuration.
     */
    public Country getConfig() {
        return getCountry();
    }

    public Country getCountry() {
        return mCountry;
    }

    /**
     * The region is stored on the passed Country object itself, and the base URL RetrofitHelper
     * uses is switched as a side effect.
     */
    public void setCountry(@NonNull Country country, @Nullable Region region) {
        Timber.d("Set country: %s", country.getCountryName());
        mCountry = country;
        // Runs on the new country before the URL switch, so a null region clears any region that
        // country object held.
        mCountry.setSelectedRegion(region);
        setBackendUrl(country.getBackEndUrl());
    }

    public void setBackendUrl(@Nullable String backendUrl) {
        Timber.i("Country base url: %s", backendUrl);
        // TextUtils.isEmpty treats null and "" alike; both fall back to the server configuration's
        // awsServerUri.
        if (!TextUtils.isEmpty(backendUrl)) {
            RetrofitHelper.setBaseUrl(backendUrl);
        } else {
            RetrofitHelper.setBaseUrl(LibConfig.getInstance().getServerConfig().awsServerUri);
        }
    }

    public boolean isFirstTimeUser() {
        return mIsFirstTimeUser;
    }

    public void setFirstTimeUser(boolean isFirstTimeUser) {
        mIsFirstTimeUser = isFirstTimeUser;
    }

    public StoreRef getFavStore() {
        return mFavStore;
    }

    public void setFavStore(StoreRef favStore) {
        mFavStore = favStore;
    }

    /**
     * Repeats the lookup of getSelectedLanguage inline: the first language whose value equals
     * mLanguageCode exactly supplies the currency, so getCurrencyForLanguages gives the same
     * result.
     */
    @Nullable
    public Currency getCurrency() {
        //Check if country have already languages and currencies
        if (mLanguageCode == null || mCountry == null || mCountry.getLanguages() == null) {
            return null;
        }
        final List<Language> languages = mCountry.getLanguages().getLanguage();
        if (languages == null || languages.isEmpty()) {
            return null;
        }
        for (final Language language : languages) {
            if (mLanguageCode.equals(language.getValue())) {
                return language.getCurrency();
            }
        }
        return null;
    }

    @Override
    public String getId() {
        return AppConfigData.class.getSimpleName();
    }

    /**
     * The region lives on the Country, so both region getters return null with no country or no
     * selected region.
     */
    @Nullable
    public String getRegionCode() {
        String regionCode = null;
        if (mCountry != null) {
            final Region region = mCountry.getSelectedRegion();
            if (region != null) {
                regionCode = region.getValue();
            }
        }
        return regionCode;
    }

    @Nullable
    public String getRegionName() {
        String regionName = null;
        if (mCountry != null) {
            final Region region = mCountry.getSelectedRegion();
            if (region != null) {
                regionName = region.getName();
            }
        }
        return regionName;
    }

    @Nullable
    private Language getSelectedLanguage() {
        Language selectedLanguage = null;
        if (mLanguageCode != null && mCountry != null && mCountry.getLanguages() != null) {
            final List<Language> languages = mCountry.getLanguages().getLanguage();
            if (languages != null && !languages.isEmpty()) {
                for (Language language : languages) {
                    if (mLanguageCode.equals(language.getValue())) {
                        selectedLanguage = language;
                        break;
                    }
                }
            }
        }
        return selectedLanguage;
    }

    /**
     * On devices whose isTablet resource is true the large logo is used; with no selected language
     * the result is an empty string.
     */
    public String getNewLogoUrl(@NonNull Context context) {
        String newLogoUrl = "";
        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            if (context.getResources().getBoolean(R.bool.isTablet)) {
                newLogoUrl = selectedLanguage.getNewLargeLogoUrl();
            } else {
                newLogoUrl = selectedLanguage.getNewLogoUrl();
            }
        }
        return newLogoUrl;
    }

    public boolean isMemberCardSuperLight() {
        return mCountry != null && mCountry.isMemberCardSuperLight();
    }

    @Nullable
    public String getExternalFamilyCardUrl() {
        return mCountry != null ? mCountry.getMemberCardSuperLightUrl() : null;
    }

    /**
     * Light membership needs the light flag and also needs the family card not to be disabled.
     */
    public boolean isMemberLight() {
        return mCountry != null && !mCountry.isFamilyCardDisabled()&& mCountry.isMemberCardLight();
    }

    public boolean isMemberFull() {
        return mCountry != null && mCountry.isMemberCardFull();
    }

    public boolean isFamilyCardDisabled() {
        return mCountry != null && mCountry.isFamilyCardDisabled();
    }

    /**
     * Like the string getters after it, this returns an empty string when no language is selected,
     * but the language's own value, possibly null, otherwise.
     */
    @Nullable
    public String getNewLowerPriceLogoUrl() {
        String newLowerPriceUrl = "";
        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            newLowerPriceUrl = selectedLanguage.getLowerPriceUrl();
        }
        return newLowerPriceUrl;
    }


    @Nullable
    public String getNamePresentationString() {
        String namePresentationString = "";
        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            namePresentationString = selectedLanguage.getmNamePresentation();
        }
        return namePresentationString;
    }

    @Nullable
    public String getSignUpUriForIkeaAccount() {
        String signUpUri = "";
        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            signUpUri = selectedLanguage.getProfileUrl();
        }
        return signUpUri;
    }

    /**
     * Types are matched ignoring case, so a request for "privacy" finds an entry typed "PRIVACY";
     * the first match wins and no match gives an empty string.
     */
    public String getInformationUrl(String mUrlType) {
        String informationUrl = "";
        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null
                && selectedLanguage.getUrls() != null
                && selectedLanguage.getUrls().getUrls() != null
                && !selectedLanguage.getUrls().getUrls().isEmpty()) {
            final List<UrlElement> urls = selectedLanguage.getUrls().getUrls();
            if (urls != null) {
                for (UrlElement element : urls) {
                    // Comparing for ignore case of the current static url type with the iterated one from app config
                    if (element.getType().equalsIgnoreCase(mUrlType)) {
                        informationUrl = element.getValue();
                        break;
                    }
                }
            }
        }
        return informationUrl;
    }

    public boolean isDisclaimerPIPBold() {
        boolean isDisclaimerPIPBold = false;
        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            isDisclaimerPIPBold = selectedLanguage.isDisclaimerPIPBold();
        }
        return isDisclaimerPIPBold;
    }

    @Nullable
    public String getPasswordRecoveryUri() {
        String recoveryUri = "";
        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            recoveryUri = selectedLanguage.getPassRecoveryUri();
        }

        return recoveryUri;
    }
    @Nullable
    public String getFamilyCardUrl() {
        String worldCardUrl = "";
        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            worldCardUrl = selectedLanguage.getMobileFamilyCardUrl();

            // A null or empty mobile URL falls back to the full-site URL, which may itself be
            // empty.
            if (TextUtils.isEmpty(worldCardUrl)) {
                worldCardUrl = selectedLanguage.getFullSiteFamilyCardUrl();
            }
        }
        return worldCardUrl;
    }

    @Nullable
    public String getCalendar() {
        // This default is kept only when no language matches; a matching language with no calendar
        // value yields null instead.
        String isCalendar = ("G");

        // Check for the current selected language
        if (mLanguageCode != null && mCountry != null && mCountry.getLanguages() != null) {
            final List<Language> languages = mCountry.getLanguages().getLanguage();
            if (languages != null && !languages.isEmpty()) {
                for (Language language : languages) {
                    if (mLanguageCode.equals(language.getValue())) {
                        isCalendar = language.getmCalendar();
                        break;
                    }
                }
            }
        }
        return isCalendar;
    }

    @Nullable
    public Currency getCurrencyForLanguages() {
        final Language language = getSelectedLanguage();
        return language != null ? language.getCurrency() : null;
    }

    public boolean isShowFoodComparisionPrice() {
        boolean isFoodComparisionPriceAvailable = false;
        final Language language = getSelectedLanguage();
        if (language != null) {
            isFoodComparisionPriceAvailable = language.isShowFoodComparisionPrice();
        }
        return isFoodComparisionPriceAvailable;
    }

    @Nullable
    public String getFullSiteLoginUrl() {
        final Language language = getSelectedLanguage();
        return language != null ? language.getFullsiteLoginUrl() : "";
    }

    @Nullable
    public String getMobileLoginUrl() {
        final Language language = getSelectedLanguage();
        return language != null ? language.getMobileLoginUrl() : "";
    }

    public boolean isShowPerPiecePrice() {
        boolean isPiecePriceAvailable = false;
        final Language language = getSelectedLanguage();
        if (language != null) {
            isPiecePriceAvailable = language.isShowPerPiecePrice();
        }
        return isPiecePriceAvailable;
    }

    /**
     * Created lazily so callers never get null; the new default is kept in the field, so later
     * calls and any later save see the same instance.
     */
    @NonNull
    public KillSwitchConfig getKillSwitchConfig() {
        if (mKillSwitchConfig == null) {
            mKillSwitchConfig = new KillSwitchConfig();
        }
        return mKillSwitchConfig;
    }

    /**
     * Passing null is allowed; the next getKillSwitchConfig call replaces it with a new default.
     */
    public void setKillSwitchConfig(KillSwitchConfig killSwitchConfig) {
        mKillSwitchConfig = killSwitchConfig;
    }

    /**
     * Does nothing unless both a language code and a current country code are set, or when the new
     * config lists no country with that code. Otherwise the matching country replaces the stored
     * one, keeping the region whose value equals the current region code; if that region is gone
     * from the new list, the region becomes null.
     */
    public void resetConfigData(@NonNull Config config) {
        Timber.d("resetConfigData");
        if (!TextUtils.isEmpty(mLanguageCode) && !TextUtils.isEmpty(getCountryCode())) {
            final List<Country> countries = config.getCountries();
            if (countries != null && !countries.isEmpty()) {
                for (final Country country : countries) {
                    if (!TextUtils.isEmpty(country.getCountryCode()) && country.getCountryCode()
                            .equals(getCountryCode())) {
                        //Country found,
                        //Reset region
                        Region regionToReset = null;
                        final RegionList regionList = country.getRegions();
                        if (regionList != null) {
                            List<Region> regions = regionList.getRegions();
                            if (regions != null && !regions.isEmpty()) {
                                for (Region region : regions) {
                                    // getRegionCode still reads the old country here, which is why
                                    // setCountry runs only after this loop.
                                    if (!TextUtils.isEmpty(region.getValue()) && region.getValue()
                                            .equals(getRegionCode())) {
                                        //Region found
                                        Timber.d("resetConfigData, set region: %s", region);
                                        regionToReset = region;
                                        break;
                                    }
                                }
                            }
                        }
                        // Goes through setCountry, so the backend URL is refreshed from the new
                        // country as well.
                        setCountry(country, regionToReset);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Store numbers are compared as integers, so a favourite store "012" matches a list entry
     * "12". List entries that are not numbers are logged and skipped; a favourite store number
     * that is not a number is logged once and leaves the result false.
     */
    public boolean isSelectedStoreLbsSupported() {
        boolean isSupported = false;
        if (mCountry != null) {
            List<String> lbsStoreList = mCountry.getLBSStoreList();
            if (mFavStore != null && !TextUtils.isEmpty(mFavStore.getStoreNo()) && lbsStoreList
                    != null && !lbsStoreList.isEmpty()) {
                try {
                    final int storeId = Integer.parseInt(mFavStore.getStoreNo());
                    // The loop does not stop at a match; later entries are still parsed and logged
                    // if invalid.
                    for (final String id : lbsStoreList) {
                        try {
                            if (Integer.parseInt(id)
                                    == storeId) {
                                isSupported = true;
                            }
                        } catch (final NumberFormatException exception) {
                            Timber.w(exception, "Invalid favourite store id: %s", id);
                        }
                    }
                } catch (final NumberFormatException exception) {
                    Timber.w(exception, "Invalid LBS store id: %s", mFavStore.getStoreNo());
                }
            }
        }
        return isSupported;
    }

    public String getDateFormat() {
        return mDateFormat;
    }

    public void setDateFormat(String dateFormat) {
        mDateFormat = dateFormat;
    }

    public boolean isNativeSignUpSupported() {
        final Language language = getSelectedLanguage();
        // Either of the two sign-up flags on the selected language is enough.
        return language != null
                && (language.isSignUpIrwSupported() || language.isSignUpNwpSupported());
    }

    /** The older callers' name for isNativeSignUpSupported. */
    public boolean isSignUp() {
        return isNativeSignUpSupported();
    }

    /** True when the selected language signs up with a family registration. */
    public boolean isIRWSupported() {
        final Language language = getSelectedLanguage();
        return language != null && language.isSignUpIrwSupported();
    }

    /** True when the selected country lists stores with location-based marketing. */
    public boolean isLBMSupportedCountry() {
        // True only when the country's LBM list has at least one entry.
        return mCountry != null && mCountry.getLBMStoreList() != null && !mCountry.getLBMStoreList().isEmpty();
    }

    /** True when the favourite store is one of the country's location-based marketing stores. */
    public boolean isLBMSupported() {
        // Unlike the LBS check, this matches the favourite store's id with List.contains, which
        // uses equals rather than a numeric comparison.
        return isLBMSupportedCountry() && getFavStore() != null
                && mCountry.getLBMStoreList().contains(getFavStore().getId());
    }

    @Nullable
    public List<UserInputFields> getSignUpFields() {
        final Language language = getSelectedLanguage();
        return language != null ? language.getSignUpFields() : null;
    }

    @Nullable
    public List<Social> getSocialList() {
        final Language language = getSelectedLanguage();
        // mCountry is non-null whenever a language was found, since getSelectedLanguage requires
        // it; the language's social list wins and the country's is the fallback.
        return language != null
                ? (
                ((language.getSocialList() != null) ? language.getSocialList() : mCountry.getSocialList()))
                : null;
    }

    @Nullable
    public Share getShare() {
        final Language language = getSelectedLanguage();
        // Same precedence as getSocialList: the language's share first, then the country's.
        return language != null
                ? ((language.getShare() != null) ? language.getShare() : mCountry.getShare())
                : null;
    }

    public boolean isSignUpCheckBoxSupported() {
        boolean isSignUpCheckBoxSupported = false;
        final Language language = getSelectedLanguage();
        if (language != null) {
            isSignUpCheckBoxSupported = language.isSignUpCheckBox();
        }
        return isSignUpCheckBoxSupported;
    }

    @Nullable
    public List<SignUpCheckBox> getSignUpCheckBoxFields() {
        final Language language = getSelectedLanguage();
        return language != null ? language.getSignUpCheckBoxFields() : null;
    }

    @Nullable
    public SignUpCheckBoxAll getSignUpCheckBoxAll() {
        final Language language = getSelectedLanguage();
        return language != null ? language.getSignUpCheckBoxAll() : null;
    }

    public boolean isDataMatrixSupported() {
        // False when no country is selected.
        return mCountry != null && mCountry.isDataMatrixSupported();
    }
}
