/*
 * Holds the persisted choice of country, language and favourite store, plus a few flags, under
 * fixed @SerializedName JSON keys. Most getters first resolve the selected Language by matching
 * mLanguageCode against the stored Country's language list, then read a per-language value,
 * returning an empty string, false or null when nothing matches. resetConfigData swaps in the
 * matching Country from a freshly loaded Config, keeps the earlier region by its value and
 * rebuilds the vision config. Store checks compare the favourite store number as an integer
 * against per-feature store lists.
 */
package com.selravik.kompis.base;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.config.ConfigManager;
import com.selravik.kompis.base.config.LocalVisionCloudConfig;
import com.selravik.kompis.base.config.model.AugmentedRealityConfigurationModel;
import com.selravik.kompis.base.config.model.Config;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.config.model.Currency;
import com.selravik.kompis.base.config.model.DigitalTicket;
import com.selravik.kompis.base.config.model.KillSwitchConfig;
import com.selravik.kompis.base.config.model.Language;
import com.selravik.kompis.base.config.model.Region;
import com.selravik.kompis.base.config.model.RegionList;
import com.selravik.kompis.base.config.model.Share;
import com.selravik.kompis.base.config.model.SignUpCheckBox;
import com.selravik.kompis.base.config.model.SignUpCheckBoxAll;
import com.selravik.kompis.base.config.model.Social;
import com.selravik.kompis.base.config.model.SurveyNotification;
import com.selravik.kompis.base.config.model.UrlElement;
import com.selravik.kompis.base.config.model.UserInputFields;
import com.selravik.kompis.base.config.model.VisionCloudConfig;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.Persistable;
import com.selravik.kompis.base.util.StringUtil;

import java.util.List;

import timber.log.Timber;

/**
 * Persisted data related to the selected country, language and store.
 */
class AppConfigData implements Persistable {

    /**
     * Starts as true for a new instance and stays so until setFirstTimeUser changes it.
     */
    @SerializedName("isFirstTimeUser")
    private boolean mIsFirstTimeUser = true;
    /**
     * The stored key differs from the field name; changing either key string here would stop
     * already saved data from loading into this field.
     */
    @SerializedName("mConfig")
    private Country mCountry;
    @SerializedName("mLanguageName")
    private String mLanguageName;
    @SerializedName("mLanguageCode")
    private String mLanguageCode;

    /**
     * Acts as a cache: getFontName overwrites it whenever a language matches, so the stored value
     * is the last font seen.
     */
    @SerializedName("mFontName")
    private String mFontName;

    @SerializedName("dateFormat")
    private String mDateFormat;

    @SerializedName("mFavStore")
    private StoreRef mFavStore;

    @SerializedName("visualSearch")
    private LocalVisionCloudConfig mVisionCloudConfig;

    /**
     * The key must stay exactly as written so previously saved kill switch data keeps loading.
     */
    @SerializedName("mKillSwithConfig")
    private KillSwitchConfig mKillSwitchConfig;

    @SerializedName("scanAndShopEnabled")
    private boolean mScanAndShopEnabled;

    /**
     * Gson can build the object through this no-arg constructor, which keeps field defaults such
     * as mIsFirstTimeUser = true when a key is absent.
     */
    AppConfigData() {
        // Empty
    }

    String getFontName() {
        // When a language matches, its font replaces mFontName as a side effect. Otherwise the
        // previously stored name, possibly null, is returned.
        Language selectedLanguage = getSelectedLanguage();
        if (null != selectedLanguage) {
            mFontName = selectedLanguage.getFontName();
        }

        return mFontName;
    }

    String getLanguageName() {
        return mLanguageName;
    }

    void setLanguageName(final String langName) {
        mLanguageName = langName;
    }

    String getCountryName() {
        String countryName = null;
        if (mCountry != null) {
            countryName = mCountry.getCountryName();
        }

        return countryName;
    }

    String getCountryCode() {
        String countryCode = null;
        if (mCountry != null) {
            countryCode = mCountry.getCountryCode();
        }

        return countryCode;
    }

    SurveyNotification getSurveyConfig() {
        return (mCountry == null ? null : mCountry.getSurveyNotification());
    }

    /**
     * True only when a survey is configured and the favourite store number appears in the survey's
     * store list. A missing favourite store gives false.
     */
    boolean isSurveySupported() {
        boolean isSurveySupported = false;
        if (mCountry != null && mCountry.getSurveyNotification() != null) {
            isSurveySupported = isFavoriteStoreInList(mCountry.getSurveyNotification().getStoreList());
        }

        return isSurveySupported;
    }

    DigitalTicket getDigitalTicket() {
        return (mCountry == null ? null : mCountry.getDigitalTicket());
    }

    AugmentedRealityConfigurationModel getAugmentedRealityConfiguration() {
        return (mCountry == null ? null : mCountry.getAugmentedRealityConfiguration());
    }

    String getLanguageCode() {
        return mLanguageCode;
    }

    void setLanguageCode(final String langCode) {
        mLanguageCode = langCode;
    }

    Country getCountry() {
        return mCountry;
    }

    /**
     * Both country and its name are dereferenced, so country must not be null. The region is
     * stored on the Country object itself, which is where getRegionCode and getRegionName read it
     * back. A null region is accepted.
     */
    void setCountry(final Country country, final Region region) {
        Timber.d("Set country: %s", country.getCountryName());

        mCountry = country;
        country.setSelectedRegion(region);
    }

    boolean isFirstTimeUser() {
        return mIsFirstTimeUser;
    }

    void setFirstTimeUser(boolean isFirstTimeUser) {
        mIsFirstTimeUser = isFirstTimeUser;
    }

    StoreRef getFavStore() {
        return mFavStore;
    }

    void setFavStore(StoreRef favStore) {
        mFavStore = favStore;
    }

    Currency getCurrency() {
        Currency currency = null;

        // Reads the currency of the selected language. Without a language match the result is
        // null.
        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            currency = selectedLanguage.getCurrency();
        }

        return currency;
    }

    String getVisualSearchLocale() {
        // Starts from "" so callers get an empty locale when no language matches. A matched
        // language may still return null.
        String visualSearchLocale = "";

        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            visualSearchLocale = selectedLanguage.getVisualSearchLocale();
        }

        return visualSearchLocale;
    }

    @Override
    public String getPersistableId() {
        // The id is the simple class name, so every instance shares one persistence slot.
        return AppConfigData.class.getSimpleName();
    }

    /**
     * Returns the value of the region stored on the current country, or null when no country or
     * region is set. resetConfigData depends on this to carry the old region over to a new
     * Country.
     */
    String getRegionCode() {
        if(mCountry == null){
            return null;
        }

        Region selectedRegion = mCountry.getSelectedRegion();
        if (selectedRegion == null) {
            return null;
        }

        return selectedRegion.getValue();
    }

    String getRegionName() {
        if(mCountry == null){
            return null;
        }

        Region selectedRegion = mCountry.getSelectedRegion();
        if (selectedRegion == null) {
            return null;
        }

        return selectedRegion.getName();
    }

    /**
     * get the selected language object, as per mLanguageCode and mCountry
     * @return the selected Language object, or null if none matches.
     */
    private Language getSelectedLanguage() {
        // Picks the first language whose value equals mLanguageCode exactly, case included. With
        // code "sv" and languages "en" and "sv", the second is chosen. The result is null when the
        // code, country, language container or list is missing or empty.
        Language language = null;

        if (mLanguageCode != null && mCountry != null && mCountry.getLanguages() != null) {

            List<Language> languageList = mCountry.getLanguages().getLanguage();
            if (languageList != null && !languageList.isEmpty()) {
                for (Language lang : languageList) {
                    if (mLanguageCode.equals(lang.getValue())) {
                        language = lang;
                        break;
                    }
                }
            }
        }

        return language;
    }

    /**
     * This and the following per-language getters share one pattern: look up the selected
     * language, read one value, and fall back to "" or false.
     */
    String getNewLogoUrl() {
        String logoUrl = "";

        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            logoUrl = selectedLanguage.getNewLargeLogoUrl();
        }

        return logoUrl;
    }

    boolean isMemberCardSuperLight() {
        return mCountry != null && mCountry.isMemberCardSuperLight();
    }

    String getExternalFamilyCardUrl() {
        return mCountry != null ? mCountry.getMemberCardSuperLightUrl() : null;
    }

    boolean isMemberLight() {
        return mCountry != null && !mCountry.isFamilyCardDisabled() && mCountry.isMemberCardLight();
    }

    boolean isMemberFull() {
        return mCountry != null && mCountry.isMemberCardFull();
    }

    boolean isFamilyCardDisabled() {
        return mCountry != null && mCountry.isFamilyCardDisabled();
    }

    String getNewLowerPriceLogoUrl() {
        String lowerPriceUrl = "";

        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            lowerPriceUrl = selectedLanguage.getLowerPriceUrl();
        }

        return lowerPriceUrl;
    }

    String getNamePresentationString() {
        String namePresentationString = "";

        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            namePresentationString = selectedLanguage.getNamePresentation();
        }

        return namePresentationString;
    }

    String getSignUpUriForIkeaAccount() {
        String uriForIkeaAccount = "";

        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            uriForIkeaAccount = selectedLanguage.getProfileUrl();
        }

        return uriForIkeaAccount;
    }

    String getInformationUrl(final String urlType) {
        // Returns "" unless a language matches and has a non-empty URL list.
        String returnPath = "";

        final Language selectedLanguage = getSelectedLanguage();

        if (selectedLanguage != null && selectedLanguage.getUrls() != null &&
                selectedLanguage.getUrls().getUrls() != null && !selectedLanguage.getUrls().getUrls().isEmpty()) {

            final List<UrlElement> urlList = selectedLanguage.getUrls().getUrls();
            if (urlList != null) {
                for (UrlElement urlElement : urlList) {
                    // Type matching ignores case and the first match wins. For example, a urlType
                    // of "privacy" finds an element typed "Privacy".
                    if (urlElement.getType().equalsIgnoreCase(urlType)) {
                        returnPath = urlElement.getValue();
                        break;
                    }
                }
            }
        }

        return returnPath;
    }

    boolean isDisclaimerPIPBold() {
        boolean isDisclaimerBold = false;

        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            isDisclaimerBold = selectedLanguage.isDisclaimerPIPBold();
        }

        return isDisclaimerBold;
    }

    String getPasswordRecoveryUri() {
        String passRecoveryUri = "";

        final Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            passRecoveryUri = selectedLanguage.getPassRecoveryUri();
        }

        return passRecoveryUri;
    }

    String getFamilyCardUrl() {
        String mobileFamilyCardUrl = "";

        Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            mobileFamilyCardUrl = selectedLanguage.getMobileFamilyCardUrl();
            // An empty or null mobile URL falls back to the full-site URL. The fallback is
            // returned as is, even if it is empty too.
            if (TextUtils.isEmpty(mobileFamilyCardUrl)) {
                mobileFamilyCardUrl = selectedLanguage.getFullSiteFamilyCardUrl();
            }
        }
        return mobileFamilyCardUrl;
    }

    String getCalendar() {
        // Repeats the language lookup of getSelectedLanguage but returns the matched language's
        // calendar directly, possibly null.
        if (mLanguageCode != null && mCountry != null && mCountry.getLanguages() != null) {
            List<Language> languageList = mCountry.getLanguages().getLanguage();
            if (languageList != null && !languageList.isEmpty()) {
                for (Language lang : languageList) {
                    if (mLanguageCode.equals(lang.getValue())) {
                        return lang.getCalendar();
                    }
                }
            }
        }
        // "G" is returned whenever no language matches.
        return "G";
    }

    Currency getCurrencyForLanguages() {
        Currency currency = null;
        Language selectedLanguage = getSelectedLanguage();
        if (null != selectedLanguage) {
            currency = selectedLanguage.getCurrency();
        }
        return currency;
    }

    boolean isShowFoodComparisionPrice() {
        Language selectedLanguage = getSelectedLanguage();
        boolean showPrice = false;
        if (null != selectedLanguage) {
            showPrice = selectedLanguage.isShowFoodComparisionPrice();
        }
        return showPrice;
    }

    String getFullSiteLoginUrl() {
        String fullSiteLoginUrl = "";
        Language selectedLanguage = getSelectedLanguage();
        if (null != selectedLanguage) {
            fullSiteLoginUrl = selectedLanguage.getFullsiteLoginUrl();
        }

        return fullSiteLoginUrl;
    }

    String getMobileLoginUrl() {
        String mobileLoginUrl = "";
        Language selectedLanguage = getSelectedLanguage();
        if (null != selectedLanguage) {
            mobileLoginUrl = selectedLanguage.getMobileLoginUrl();
        }

        return mobileLoginUrl;
    }

    boolean isShowPerPiecePrice() {
        final Language selectedLanguage = getSelectedLanguage();

        boolean showPerPiecePrice = false;

        if (null != selectedLanguage) {

            showPerPiecePrice = selectedLanguage.isShowPerPiecePrice();
        }

        return showPerPiecePrice;
    }

    /**
     * @return the kill switch configuration model.
     */

    KillSwitchConfig getKillSwitchConfig() {
        // Created lazily and kept in the field, so callers never get null and later reads see the
        // same instance.
        if (mKillSwitchConfig == null) {

            mKillSwitchConfig = new KillSwitchConfig();
        }
        return mKillSwitchConfig;
    }

    /**
     * @param killSwitchConfig set the kill switch configuration model.
     */
    void setKillSwitchConfig(KillSwitchConfig killSwitchConfig) {
        mKillSwitchConfig = killSwitchConfig;
    }

    /**
     * Does nothing unless both a language code and a country are already stored. If no country in
     * the new config has the same code, the old Country and vision config stay.
     */
    void resetConfigData(final Config config) {

        Timber.d("resetConfigData");

        if (!TextUtils.isEmpty(mLanguageCode) && !TextUtils.isEmpty(getCountryCode())) {
            final List<Country> countryList = config.getCountries();

            if (countryList == null) {
                return;
            }

            final VisionCloudConfig visionCloudConfig = config.getVisionCloudConfig();

            for (final Country country : countryList) {
                final String countryCode = country.getCountryCode();
                if (!StringUtil.isEmpty(countryCode) && countryCode.equals(getCountryCode())) {

                    // Reset the country and region objects
                    setCountry(country, extractSelectedRegion(country));
                    // Reset the Vision Cloud Configuration
                    mVisionCloudConfig = new LocalVisionCloudConfig(visionCloudConfig, getVisualSearchLocale());

                    break; // exit the loop.
                }
            }
        }
    }

    /**
     * Returns null when the country has no region list, the list is empty, or no region value
     * equals the old region code. There is no break, so if several regions share the value, the
     * last one is kept.
     */
    private Region extractSelectedRegion(final Country country) {

        final RegionList regionList = country.getRegions();
        if (regionList == null) {
            return null;
        }

        final List<Region> regions = regionList.getRegions();
        if (regions.isEmpty()) {
            return null;
        }

        Region selectedRegion = null;
        for (final Region r : regions) {
            if (!TextUtils.isEmpty(r.getValue()) && r.getValue().equals(getRegionCode())) {
                Timber.d("resetConfigData, set region: %s", r);

                selectedRegion = r;
            }
        }

        return selectedRegion;
    }

    /**
     * True only when the favourite store number is in the country's location-based store list.
     */
    boolean isSelectedStoreLbsSupported() {
        boolean isLbsStore = false;
        if (mCountry != null) {
            isLbsStore = isFavoriteStoreInList(mCountry.getLBSStoreList());
        }

        return isLbsStore;
    }

    private boolean isFavoriteStoreInList(final List<String> list) {
        // Both ids are compared as integers, so a favourite "012" matches a list entry "12".
        // Unparsable list entries are logged and skipped. An unparsable favourite id is logged and
        // gives false.
        boolean isFavoriteStoreInList = false;
        if (mFavStore != null && !TextUtils.isEmpty(mFavStore.getStoreNo()) && list != null && !list.isEmpty()) {
            try {

                // Parsed once outside the loop so each list entry costs one parse.
                final int favStoreId = Integer.parseInt(mFavStore.getStoreNo());

                for (final String store : list) {
                    try {
                        final int storeId = Integer.parseInt(store);
                        if (storeId == favStoreId) {
                            isFavoriteStoreInList = true;
                        }
                    } catch (final NumberFormatException e) {
                        Timber.w(e, "Invalid store id: %s", store);
                    }
                }

            } catch (final NumberFormatException e) {
                Timber.w(e, "Invalid favorite store id: %s", mFavStore.getStoreNo());
            }
        }

        return isFavoriteStoreInList;
    }

    /**
     * Requires a digital ticket configuration whose store list contains the favourite store.
     */
    boolean isSelectedStoreDigitalTicketSupported() {
        boolean isDigitalTicketStore = false;
        if (mCountry != null && mCountry.getDigitalTicket() != null) {
            isDigitalTicketStore = isFavoriteStoreInList(mCountry.getDigitalTicket().getStoreList());
        }

        return isDigitalTicketStore;
    }

    String getDateFormat() {
        return mDateFormat;
    }

    void setDateFormat(final String dateFormat) {
        mDateFormat = dateFormat;
    }

    /**
     * Native sign-up counts as supported when either of the selected language's two sign-up flags
     * is set.
     */
    boolean isNativeSignUpSupported() {
        boolean isNativeSignUpSupported = false;
        Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            if (selectedLanguage.isSignUpIrwSupported() || selectedLanguage.isSignUpNwpSupported()) {
                isNativeSignUpSupported = true;
            }
        }

        return isNativeSignUpSupported;
    }

    List<UserInputFields> getSignUpFields() {
        List<UserInputFields> userInputFields = null;
        Language selectedLanguage = getSelectedLanguage();
        if (null != selectedLanguage) {
            userInputFields = selectedLanguage.getSignUpFields();
        }
        return userInputFields;
    }

    /**
     * The selected language's social list wins. When it has none, the country's list is used. With
     * no matching language the result is null.
     */
    List<Social> getSocialList() {
        List<Social> socialList = null;
        Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            if (selectedLanguage.getSocialList() != null) {
                socialList = selectedLanguage.getSocialList();
            } else {
                socialList = mCountry.getSocialList();
            }
        }
        return socialList;
    }

    /**
     * Uses the same precedence as getSocialList: the language's share settings first, then the
     * country's, and null without a language match.
     */
    Share getShare() {
        Share share = null;
        Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            if (selectedLanguage.getShare() != null) {
                share = selectedLanguage.getShare();
            } else {
                share = mCountry.getShare();
            }
        }
        return share;
    }

    /**
     * Signup with check Box
     */

    boolean isSignUpCheckBoxSupported() {
        // Reads the selected language's check-box flag and is false when no language matches.
        boolean isSignUpCheckBoxSupported = false;
        Language selectedLanguage = getSelectedLanguage();
        if (selectedLanguage != null) {
            if (selectedLanguage.isSignUpCheckBox()) {
                isSignUpCheckBoxSupported = true;
            }
        }

        return isSignUpCheckBoxSupported;
    }

    List<SignUpCheckBox> getSignUpCheckBoxFields() {
        List<SignUpCheckBox> signUpCheckBoxFields = null;
        Language selectedLanguage = getSelectedLanguage();
        if (null != selectedLanguage) {
            signUpCheckBoxFields = selectedLanguage.getSignUpCheckBoxFields();
        }
        return signUpCheckBoxFields;
    }

    SignUpCheckBoxAll getSignUpCheckBoxAll() {
        SignUpCheckBoxAll signUpCheckBoxAll = null;
        Language selectedLanguage = getSelectedLanguage();
        if (null != selectedLanguage) {
            signUpCheckBoxAll = selectedLanguage.getSignUpCheckBoxAll();
        }
        return signUpCheckBoxAll;
    }

    boolean showProductWarning() {
        return mCountry != null && mCountry.showProductWarning();
    }

    /**
     * Stored independently of the country data, so resetConfigData leaves it unchanged.
     */
    public boolean isScanAndShopEnabled() {
        return mScanAndShopEnabled;
    }

    public void setScanAndShopEnabled(boolean scanAndShopEnabled) {
        this.mScanAndShopEnabled = scanAndShopEnabled;
    }

    LocalVisionCloudConfig getVisionCloudConfig() {
        // The fallback argument is evaluated before the call on every invocation, so
        // createVisionCloudConfig always runs and may reassign mVisionCloudConfig even when a
        // value is already stored.
        return JavaUtil.safeValue(mVisionCloudConfig, createVisionCloudConfig());
    }

    private LocalVisionCloudConfig createVisionCloudConfig() {
        // An empty config with an empty locale is returned when the language or country is
        // missing, when ConfigManager has no cached config, or when that config has no countries
        // or an invalid vision configuration.
        if (!TextUtils.isEmpty(mLanguageCode) && !TextUtils.isEmpty(getCountryCode())) {
            final Config config = ConfigManager.getInstance().getCachedConfig();

            if (config == null) {
                return new LocalVisionCloudConfig(new VisionCloudConfig(), "");
            }

            final List<Country> countryList = config.getCountries();

            if (countryList == null) {
                return new LocalVisionCloudConfig(new VisionCloudConfig(), "");
            }

            final VisionCloudConfig visionCloudConfig = config.getVisionCloudConfig();

            if (!visionCloudConfig.isValid()) {
                return new LocalVisionCloudConfig(new VisionCloudConfig(), "");
            }

            for (final Country country : countryList) {
                final String countryCode = country.getCountryCode();
                // The field is set only when the cached config contains the stored country code.
                // The locale comes from the currently selected language.
                if (!StringUtil.isEmpty(countryCode) && countryCode.equals(getCountryCode())) {

                    // Reset the Vision Cloud Configuration
                    mVisionCloudConfig = new LocalVisionCloudConfig(visionCloudConfig, getVisualSearchLocale());

                    break; // exit the loop.
                }
            }

            // When no country matched and nothing was stored before, an empty placeholder is
            // returned without being kept in the field.
            return mVisionCloudConfig == null ? new LocalVisionCloudConfig(new VisionCloudConfig(), ""): mVisionCloudConfig;

        } else {
            return new LocalVisionCloudConfig(new VisionCloudConfig(), "");
        }
    }
}
