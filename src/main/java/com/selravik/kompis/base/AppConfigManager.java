/*
 * Holds the user's market selection in one AppConfigData object, loaded from a file-backed
 * DataPersister at construction. That selection covers country, region, language, date format and
 * favorite store, plus the kill-switch config and the feature flags derived from the country. init
 * creates one process-wide instance, and getInstance returns it but throws until init has run.
 * Each update method changes the in-memory object, resets the persister and saves the whole object
 * again; the overridden save then has com.selravik.shared.AppConfigManager reload, and reload here
 * reads the file back after that class writes it. Listener sets are touched only from runnables
 * posted to a main-thread Handler, so registration and notification run on that thread in posting
 * order.
 */
package com.selravik.kompis.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selravik.kompis.base.analytics.Analytics;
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
import com.selravik.kompis.base.config.model.Share;
import com.selravik.kompis.base.config.model.SignUpCheckBox;
import com.selravik.kompis.base.config.model.SignUpCheckBoxAll;
import com.selravik.kompis.base.config.model.Social;
import com.selravik.kompis.base.config.model.SurveyNotification;
import com.selravik.kompis.base.config.model.UserInputFields;
import com.selravik.kompis.base.googleplaycompability.GoogleApiUtil;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.notification.NotificationService;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.LocationUtil;
import com.selravik.kompis.base.util.UiUtil2;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class AppConfigManager {

    /**
     * Log message prefix used by every save failure in this class.
     */
    private static final String EXCEPTION_SAVING = "exception saving ";

    private static final String FOLDER_NAME = "appConfig";

    /**
     * Added, removed and iterated only inside runnables on mHandler, so this plain HashSet is used
     * from the main thread alone; registering the same instance twice keeps it once.
     */
    private final HashSet<FavoriteStoreListener> mFavoriteStoreListeners = new HashSet<>();

    private final HashSet<LanguageListener> mLanguageListeners = new HashSet<>();

    /**
     * Every listener registration, removal and notification is posted here, so callbacks always
     * run on the main thread, after the calling method has returned, in the order they were
     * posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Each update below calls reset() and then save() on this persister; the loaders read element
     * 0 of the list that load() returns.
     */
    private final DataPersister<AppConfigData> mDataPersister;

    /**
     * Receives only the value passed to setInStoreState; nothing about the in-store state is
     * stored.
     */
    private final HashSet<InsideStoreListener> mInsideStoreListener = new HashSet<>();

    private final Context mApplicationContext;

    /**
     * The only copy getters read; reload and resetAppConfigData replace it outright, while the
     * update methods mutate it before saving.
     */
    private AppConfigData mAppConfigData;

    /**
     * Set by init or by setTestMockAppConfigManager; getInstance returns it as is.
     */
    private static AppConfigManager sInstance;

    private AppConfigManager(Context applicationContext) {
        // Keeps the application context, which outlives any activity context passed in.
        mApplicationContext = applicationContext.getApplicationContext();
        // Wraps save so each successful write is followed by the reload in the shared manager; if
        // super.save throws, that reload is skipped.
        mDataPersister = new DataPersister<AppConfigData>(applicationContext, FOLDER_NAME, AppConfigData.class) {
            @Override
            public synchronized void save(AppConfigData obj) throws IOException {
                super.save(obj);
                // The older screens' com.selravik.shared.AppConfigManager keeps the same file.
                com.selravik.shared.AppConfigManager.reloadIfInitialised();
            }
        };
        // An empty list or a null first element both end in a fresh AppConfigData, so
        // mAppConfigData is never null once the constructor returns.
        List<AppConfigData> data = mDataPersister.load();
        if (!data.isEmpty()) {
            mAppConfigData = data.get(0);
            if (mAppConfigData == null) {
                Timber.e("AppConfigData read from file is null");
                mAppConfigData = new AppConfigData();
            }
        } else {
            mAppConfigData = new AppConfigData();
        }
        // Pushes market, language and store to analytics at startup, so user properties match the
        // loaded file before any update runs.
        updateAnalyticsUserData();
    }

    /**
     * FOR TESTING PURPOSE. ONLY
     */
    public static void setTestMockAppConfigManager(AppConfigManager mockAppConfigManager) {
        // Replaces whatever init created; a later init call keeps this instance because sInstance
        // is then non-null.
        sInstance = mockAppConfigManager;
    }

    public static AppConfigManager getInstance() {
        // Not synchronized and does not create the instance; callers must run init first,
        // typically from the Application class.
        if (sInstance == null) {
            throw new IllegalStateException(
                    "AppConfigManager is not initialised, this should be done in your Application class");
        }
        return sInstance;
    }

    /**
     * Synchronized so concurrent first calls create one instance; later calls do nothing, so a
     * different context passed later is ignored.
     */
    public static synchronized void init(Context applicationContext) {
        if (sInstance == null) {
            sInstance = new AppConfigManager(applicationContext.getApplicationContext());
        }
    }

    /**
     * Reads the state again after com.selravik.shared.AppConfigManager wrote the same file; the
     * country is taken from the kept configuration (this model's fields), or kept while none is
     * loaded, the kill switch stays,
     * and the listeners hear of a changed language or favorite store.
     */
    public void reload() {
        List<AppConfigData> data = mDataPersister.load();
        AppConfigData old = mAppConfigData;
        // Same fallback rule as the constructor: empty list or null first element gives a fresh
        // object.
        mAppConfigData = data.isEmpty() || data.get(0) == null ? new AppConfigData() : data.get(0);
        // Carries over the kill-switch config of the replaced object, so flags set through
        // setKillSwitchConfig survive a reload whatever the file holds.
        mAppConfigData.setKillSwitchConfig(old.getKillSwitchConfig());
        Config config = ConfigManager.getInstance().getCachedConfig();
        if (config != null) {
            // Reapplies the cached Config to the fresh object, restoring the fields derived from
            // it.
            mAppConfigData.resetConfigData(config);
        } else if (old.getCountry() != null && mAppConfigData.getCountry() != null
                && TextUtils.equals(old.getCountryCode(), mAppConfigData.getCountryCode())) {
            // No configuration kept yet: the country read back lacks this model's fields (survey).
            mAppConfigData.setCountry(old.getCountry(), mAppConfigData.getCountry().getSelectedRegion());
        }
        // Fires only when the code differs, e.g. "sv" to "en"; null to null counts as equal under
        // TextUtils.equals, so it stays silent.
        if (!TextUtils.equals(old.getLanguageCode(), mAppConfigData.getLanguageCode())) {
            informSubscribersLanguageChanged();
        }
        StoreRef store = mAppConfigData.getFavStore();
        // A change is old null and new non-null, old non-null and new null, or both set with store
        // numbers differing ignoring case, so "a12" and "A12" count as the same store.
        if (old.getFavStore() == null ? store != null
                : store == null || !old.getFavStore().getStoreNo().equalsIgnoreCase(store.getStoreNo())) {
            // The lambda captures the store read here, so listeners receive that value even if the
            // favorite changes before the runnable runs.
            mHandler.post(() -> {
                for (FavoriteStoreListener callback : mFavoriteStoreListeners) {
                    callback.onFavoriteStoreChanged(store);
                }
            });
        }
    }

    /**
     * Static shortcut over getInstance; getCurrency never returns null, so only the symbol is
     * checked, and a null symbol falls back to what java.util.Currency gives for the US currency.
     */
    public static String getCurrencySymbol() {
        Currency currency = getInstance().getCurrency();
        if (currency.getSymbol() != null) {
            return currency.getSymbol();
        } else {
            return java.util.Currency.getInstance(Locale.US).getSymbol();
        }
    }

    public void registerFavoriteStoreCallback(final FavoriteStoreListener callback) {
        // Posted rather than added directly, so a listener registered before a change is queued is
        // in the set when that notification runs.
        mHandler.post(() -> mFavoriteStoreListeners.add(callback));
    }

    public void unregisterFavoriteStoreCallback(final FavoriteStoreListener callback) {
        // Removal is queued too; a notification posted before this call still reaches the
        // listener.
        mHandler.post(() -> mFavoriteStoreListeners.remove(callback));
    }

    public void registerInStoreCallback(final InsideStoreListener callback) {
        mHandler.post(() -> mInsideStoreListener.add(callback));
    }

    public void unregisterInStoreCallback(final InsideStoreListener callback) {
        mHandler.post(() -> mInsideStoreListener.remove(callback));
    }

    public void registerLanguageListener(final LanguageListener languageListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLanguageListeners.add(languageListener);
            }
        });
    }

    /**
     * @param languageListener Must be the same instance that was added
     */
    public void unregisterLanguageListener(final LanguageListener languageListener) {
        // HashSet removal relies on equals, so passing a different but equal-looking instance only
        // works if the listener class defines equality.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLanguageListeners.remove(languageListener);
            }
        });
    }

    /**
     * Listeners receive no argument and must read the new language back from this class; each runs
     * later on the main thread.
     */
    private void informSubscribersLanguageChanged() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LanguageListener languageListener : mLanguageListeners) {
                    languageListener.onLanguageChanged();
                }
            }
        });
    }

    public void updateFirstTimeExp(boolean isFirstTimeUser) throws IOException {
        try {
            // Return early to avoid updating and save.
            if (mAppConfigData.isFirstTimeUser() == isFirstTimeUser) {
                return;
            }
            mAppConfigData.setFirstTimeUser(isFirstTimeUser);
            mDataPersister.reset();
            mDataPersister.save(mAppConfigData);
        } catch (IOException e) {
            Timber.w(e, EXCEPTION_SAVING);
            // By the time the save fails, the in-memory flag has already changed; the exception is
            // logged and rethrown.
            throw e;
        }
    }

    public void updateSelectedCountry(final Country selectedCountry, final Region selectedRegion) throws IOException {
        // A null country or one with an empty name or code returns silently with nothing saved;
        // the region may be null and is passed through.
        if (selectedCountry == null) {
            return;
        }
        final String countryName = selectedCountry.getCountryName();
        final String countryCode = selectedCountry.getCountryCode();

        if (TextUtils.isEmpty(countryName) ||
                TextUtils.isEmpty(countryCode)) {
            return;
        }

        // Unlike the other country and language updates, this path neither notifies listeners nor
        // refreshes analytics.
        mAppConfigData.setCountry(selectedCountry, selectedRegion);
        mDataPersister.reset();
        try {
            mDataPersister.save(mAppConfigData);
        } catch (IOException e) {
            Timber.w(e, EXCEPTION_SAVING);
            throw e;
        }
    }

    public void updateSelectedConfig(
            Country selectedCountry,
            Region selectdRegion,
            String languageName,
            String languageCode,
            String dateFormat) {
        // Needs a country plus non-empty language name and code; dateFormat may be null.
        if (selectedCountry == null) {
            return;
        }

        if (TextUtils.isEmpty(languageName) || TextUtils.isEmpty(languageCode)) {
            return;
        }

        mAppConfigData.setCountry(selectedCountry, selectdRegion);
        mAppConfigData.setLanguageName(languageName);
        mAppConfigData.setLanguageCode(languageCode);
        mAppConfigData.setDateFormat(dateFormat);
        // Notifies language listeners on every accepted call, even when the language is unchanged,
        // and before anything is saved.
        informSubscribersLanguageChanged();

        mDataPersister.reset();

        try {
            // saveFavStore(null) always posts a null store to favorite listeners, since store ==
            // null makes its change test true, and saves once itself; the next line writes again.
            // If it throws, that save and the analytics update are skipped.
            clearFavoriteStore();
            mDataPersister.save(mAppConfigData);
            updateAnalyticsUserData();
        } catch (IOException e) {
            // Failures are only logged here; this method declares no IOException, unlike
            // updateSelectedLanguage.
            Timber.w(e, EXCEPTION_SAVING);
        }
    }

    public void updateSelectedLanguage(String languageName,
                                       String languageCode,
                                       String dateFormat) throws IOException {
        if (TextUtils.isEmpty(languageName) || TextUtils.isEmpty(languageCode)) {
            return;
        }

        // Returns without effect when name, code and date format all match, e.g. same "en" but
        // date format null versus "yyyy-MM-dd" still goes ahead.
        if (TextUtils.equals(languageName, mAppConfigData.getLanguageName()) &&
                TextUtils.equals(languageCode, mAppConfigData.getLanguageCode()) &&
                TextUtils.equals(dateFormat, mAppConfigData.getDateFormat())) {
            return;
        }

        mAppConfigData.setLanguageName(languageName);
        mAppConfigData.setLanguageCode(languageCode);
        mAppConfigData.setDateFormat(dateFormat);
        // Listeners are queued before the save, so they run even if the save below throws.
        informSubscribersLanguageChanged();

        try {
            mDataPersister.reset();
            mDataPersister.save(mAppConfigData);
            updateAnalyticsUserData();
        } catch (IOException e) {
            Timber.w(e, EXCEPTION_SAVING);
            throw e;
        }
    }

    public void resetAppConfigData() {
        // Replaces the data in memory and resets the persister without saving; no listener hears
        // of it and analytics keep the old values.
        mAppConfigData = new AppConfigData();
        mDataPersister.reset();
        // Called directly because no save happens here to trigger the overridden save's reload.
        com.selravik.shared.AppConfigManager.reloadIfInitialised();
    }

    public void saveFavStore(StoreRef store) throws IOException {
        StoreRef oldStore = mAppConfigData.getFavStore();

        mAppConfigData.setFavStore(store);
        // Any null on either side counts as a change, even null to null, so clearing with no
        // favorite set still resets the dismissed flag and notifies listeners with null.
        if (oldStore == null || store == null || !oldStore.getStoreNo().equalsIgnoreCase(store.getStoreNo())) {
            // Sets the closest-store notification's dismissed flag back to false on each detected
            // change.
            NotificationService.getInstance().setClosestStoreNotificationDismissed(mApplicationContext, false);
            mHandler.post(() -> {
                for (AppConfigManager.FavoriteStoreListener callback : mFavoriteStoreListeners) {
                    callback.onFavoriteStoreChanged(store);
                }
            });
        }
        // The store is set and listeners queued before this save, so they see the new store even
        // when saving fails and the exception is rethrown.
        mDataPersister.reset();
        try {
            mDataPersister.save(mAppConfigData);
            updateAnalyticsUserData();
        } catch (IOException e) {
            Timber.w(e, EXCEPTION_SAVING);
            throw e;
        }
    }

    public void setInStoreState(boolean inStore) {
        // Forwards every call to listeners, even an unchanged value; nothing is kept for later
        // readers.
        mHandler.post(() -> {
            for (AppConfigManager.InsideStoreListener callback : mInsideStoreListener) {
                callback.onInsideFavoriteStoreChanged(inStore);
            }
        });
    }

    public void clearFavoriteStore() throws IOException {
        saveFavStore(null);
    }

    /**
     * Get the DigitalTicket object.
     */
    public DigitalTicket getDigitalTicket() {
        return mAppConfigData.getDigitalTicket();
    }

    /**
     * Get the AugmentedRealityConfigurationModel object.
     */
    public AugmentedRealityConfigurationModel getAugmentedRealityConfiguration() {
        return mAppConfigData.getAugmentedRealityConfiguration();
    }

    /**
     * Devices with a back camera, where the favorite store is in the enabled store list of
     * {@link AugmentedRealityConfigurationModel}
     *
     * @param context
     * @return true if AR is enabled for the favorite store, false otherwise
     */
    public boolean isArSupportEnabled(Context context) {
        // The camera check runs first, so no config is read on devices without a back camera.
        if (!UiUtil2.hasBackCamera(context)) {
            return false;
        }
        AugmentedRealityConfigurationModel augmentedRealityConfigurationModel = getAugmentedRealityConfiguration();
        // Needs the AR kill switch, a config, a favorite store and an enabled-store list
        // containing its number; e.g. store "123" with list ["123","456"] gives true when the
        // switch is on.
        return (KillSwitchManager.getInstance().isAugmentedRealityEnabled()) &&
                (null != augmentedRealityConfigurationModel) &&
                (null != this.getFavStore()) &&
                (null != augmentedRealityConfigurationModel.getEnabledStoreIdList()) &&
                augmentedRealityConfigurationModel.getEnabledStoreIdList().contains(this.getFavStore().getStoreNo());
    }

    public boolean isFamilyCardSupported() {
        // The super-light member card overrides the disabled flag: disabled true and super-light
        // true still returns true.
        return !mAppConfigData.isFamilyCardDisabled() || shouldShowExternalFamilyCardUrl();
    }

    public boolean shouldShowExternalFamilyCardUrl() {
        return mAppConfigData.isMemberCardSuperLight();
    }

    public String getExternalFamilyCardUrl() {
        return mAppConfigData.getExternalFamilyCardUrl();
    }

    /**
     * ------------------ dependencies on feature flags in APP-CONFIGURATION ---------------
     */
    public boolean isMemberFull() {
        return mAppConfigData.isMemberFull();
    }

    public boolean isMemberLight() {
        return mAppConfigData.isMemberLight();
    }

    public boolean isMemberCardLight() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isMemberCardLight();
    }

    public boolean isSyncShoppingBag() {
        // Reads the kill-switch config without a null check, as the other kill-switch getters
        // below do.
        return mAppConfigData.getKillSwitchConfig().isSyncShoppingBag();
    }

    public boolean isPerformStockCheck() {
        return mAppConfigData.getKillSwitchConfig().isPerformStockCheck();
    }

    public boolean isMetric() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isMetric();
    }

    public boolean isSelectedStoreLbsSupported() {
        return mAppConfigData.isSelectedStoreLbsSupported();
    }

    public SurveyNotification getSurveyConfig() {
        return mAppConfigData.getSurveyConfig();
    }

    /**
     * Check if the Survey configured in the config file for the country and the app kill switch flag is enabled
     */
    public boolean isSurveySupported(final Context context) {
        // The Google Play check runs first; the stored survey flag and the kill switch are read
        // only when Play is available.
        return GoogleApiUtil.isGooglePlayAvailable(context) &&
                (mAppConfigData.isSurveySupported()
                        && KillSwitchManager.getInstance().isSurveyEnabled());
    }

    public boolean isDigitalTicketSupported() {
        return mAppConfigData.isSelectedStoreDigitalTicketSupported() &&
                KillSwitchManager.getInstance().isDigitalTicketEnabled();
    }

    public boolean isSuperSignUpSupported() {
        return KillSwitchManager.getInstance().isSuperSignUpEnabled();
    }

    public boolean isSearchSuggestionsEnabled() {
        return KillSwitchManager.getInstance().isSearchSuggestionsEnabled();
    }

    public String getFontName() {
        String fontName = mAppConfigData.getFontName();
        // Lowercases with Locale.US so the result is the same under any device locale, e.g. a
        // Turkish default would otherwise turn "I" into a dotless i.
        return fontName != null ? fontName.toLowerCase(Locale.US) : null;
    }

    public StoreRef getFavStore() {
        return mAppConfigData.getFavStore();
    }

    /**
     * A missing store or store number falls back to the string "-1"; a store number
     * Integer.parseInt rejects, such as "S12", also gives -1, while "123" gives 123.
     */
    public int getFavStoreId() {
        StoreRef store =
                JavaUtil.safeValue(mAppConfigData.getFavStore(), new StoreRef());
        String storeNo = JavaUtil.safeValue(store.getStoreNo(), "-1");

        int storeId = -1;

        try {
            storeId = Integer.parseInt(storeNo);
        } catch (NumberFormatException e) {
            // not a number, keep -1
        }

        return storeId;
    }

    public String getInformationUrl(String configUrlType) {
        return mAppConfigData.getInformationUrl(configUrlType);
    }

    public String getCountryCode() {
        return mAppConfigData.getCountryCode();
    }

    public String getLanguageCode() {
        return mAppConfigData.getLanguageCode();
    }

    /**
     * Handle better getting language in all scenarios.
     *
     * @return languageCode
     */
    @Deprecated
    public String getLanguageCodeWithDefault() {
        String languageCode = getLanguageCode();
        // An empty or null code falls back to the device locale's language, lowercased with
        // Locale.US.
        return TextUtils.isEmpty(languageCode) ?
                Locale.getDefault().getLanguage().toLowerCase(Locale.US) : languageCode;
    }

    public KillSwitchConfig getKillSwitchConfig() {
        return mAppConfigData.getKillSwitchConfig();
    }

    public void setKillSwitchConfig(KillSwitchConfig killSwitchConfig) {
        mAppConfigData.setKillSwitchConfig(killSwitchConfig);
    }

    public boolean isShowFoodComparisonPrice() {
        return mAppConfigData.isShowFoodComparisionPrice();
    }

    public boolean isShowPerPiecePrice() {
        return mAppConfigData.isShowPerPiecePrice();
    }

    public String getRegionCode() {
        return mAppConfigData.getRegionCode();
    }

    /**
     * Handle region and/or country. They should be in the same format.
     *
     * @return RetailCode
     */
    public String getRetailCode() {
        // The region code wins when non-empty; with region empty and country "se" the result is
        // "se".
        String regionCode = getRegionCode();
        if (!TextUtils.isEmpty(regionCode)) {
            return regionCode;
        } else {
            return getCountryCode();
        }
    }

    /**
     * Handle better getting retail code both region and country in all scenarios.
     *
     * @return retailCode
     */
    @Deprecated
    public String getRetailCodeWithDefault() {
        String regionCode = getRetailCode();
        // Falls back to the device locale's country, lowercased, when neither region nor country
        // code is set.
        return TextUtils.isEmpty(regionCode) ?
                Locale.getDefault().getCountry().toLowerCase(Locale.US) : regionCode;
    }

    /** How the selected language presents a person's name, e.g. "FN,LN"; null when not set. */
    public String getNamePresentation() {
        return mAppConfigData.getNamePresentationString();
    }

    public boolean isFirstTimeUser() {
        return mAppConfigData.isFirstTimeUser();
    }

    /**
     * @return The currency for the selected country. Will never return null
     */
    public Currency getCurrency() {
        Currency currency = mAppConfigData.getCurrency();
        // A missing currency is logged with country and language and replaced by a blank Currency,
        // whose symbol may be null; getCurrencySymbol handles that case.
        if (currency == null) {
            Timber.w("Trying to get a currency that is null, country: %s, language: %s",
                    mAppConfigData.getCountryCode(), mAppConfigData.getLanguageCode());
            currency = new Currency();
        }

        return currency;
    }

    public String getNewLogoUrl() {
        return mAppConfigData.getNewLogoUrl();
    }

    /**
     * @return the selected country's Instagram account name, or null when it has none
     */
    public String getInstagramAccount() {
        Country country = mAppConfigData.getCountry();
        return country != null ? country.getInstagramAccount() : null;
    }

    public String getNewLowerPriceLogoUrl() {
        return mAppConfigData.getNewLowerPriceLogoUrl();
    }

    public String getRegionName() {
        return mAppConfigData.getRegionName();
    }

    public boolean isDisclaimerPIPBold() {
        return mAppConfigData.isDisclaimerPIPBold();
    }

    public String getSignUpUriForIkeaAccount() {
        return mAppConfigData.getSignUpUriForIkeaAccount();
    }

    public String getCountryName() {
        return mAppConfigData.getCountryName();
    }

    public String getLanguageName() {
        return mAppConfigData.getLanguageName();
    }

    public String getDateFormat() {
        return mAppConfigData.getDateFormat();
    }

    public Currency getCurrencyForLanguages() {
        return mAppConfigData.getCurrencyForLanguages();
    }

    public String getCalendar() {
        return mAppConfigData.getCalendar();
    }

    public String getFamilyCardUrl() {
        return mAppConfigData.getFamilyCardUrl();
    }

    public boolean isShareSupported() {
        // A missing Share entry counts as unsupported.
        return mAppConfigData.getShare() != null
                ? mAppConfigData.getShare().isSupported() : false;
    }

    public List<Social> getSocialList() {
        return mAppConfigData.getSocialList();
    }

    public boolean isNativeSignUpSupported() {
        return mAppConfigData.isNativeSignUpSupported();
    }

    public List<UserInputFields> getSignUpFields() {
        return mAppConfigData.getSignUpFields();
    }

    public Share getShare() {
        return mAppConfigData.getShare();
    }

    public String getPasswordRecoveryUri() {
        return mAppConfigData.getPasswordRecoveryUri();
    }

    public String getFullsiteLoginUrl() {
        return mAppConfigData.getFullSiteLoginUrl();
    }

    public String getMobileLoginUrl() {
        return mAppConfigData.getMobileLoginUrl();
    }

    public void clearLanguageAndFavoriteStore() {
        // Changes memory only: nothing is saved, no listener is told, and a later reload brings
        // back the values in the file, while the next save by any update writes these nulls out.
        mAppConfigData.setLanguageCode(null);
        mAppConfigData.setDateFormat(null);
        mAppConfigData.setLanguageName(null);
        mAppConfigData.setFavStore(null);
    }

    public boolean hasConfig() {
        // A configuration counts as present once a country is set, whether or not its config
        // fields have been applied.
        return mAppConfigData.getCountry() != null;
    }

    /**
     * Login should be allow only if both the country flag and killswitches are enabled!
     */
    public boolean isLoginEnabled() {
        Country country = mAppConfigData.getCountry();
        boolean isConfigLoginEnabled = country != null
                && country.isLoginEnabled();
        // Both the country flag and the kill switch must be on; a missing country gives false.
        boolean isKillSwitchLoginEnabled = getKillSwitchConfig().isLoginEnabled();
        return isConfigLoginEnabled && isKillSwitchLoginEnabled;
    }

    public boolean isBarCodeEnabled() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isBarCodeEnabled();
    }

    /**
     * Visual search needs both the kill switch flag and a valid vision cloud config
     */
    public boolean isVisualSearchEnabled() {
        // The vision config is consulted only when the kill switch is on, and is assumed non-null.
        return getKillSwitchConfig().isVisualSearchEnabled()
                && mAppConfigData.getVisionCloudConfig().isValid();
    }

    public LocalVisionCloudConfig getVisualSearchConfig() {
        return mAppConfigData.getVisionCloudConfig();
    }

    public boolean isWifiEnabled() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isWifiEnabled();
    }

    public boolean isMaximumRetailPriceEnabled() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isMaximumRetailPriceEnabled();
    }

    public boolean isNwpSupported() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isNwpSupproted();
    }

    public boolean isShowNLPDateInterval() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isShowNLPDateInterval();
    }

    public boolean isShowVATInformation() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isShowVATInformation();
    }

    public boolean isFormerPriceCrossOutTRO() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isFformerPriceCrossOutTRO();
    }

    public boolean isFormerPriceCrossoutNLP() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isFormerPriceCrossoutNLP();
    }

    public boolean isDetailedUnitPrice() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isDetailedUnitPrice();
    }

    public boolean isAlwaysShowProductDisclaimer() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isAlwaysShowProductDisclaimer();
    }

    public boolean isLightSourceWarning() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isLightSourceWarning();
    }

    public boolean isEnablePrf() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isEnablePrf();
    }


    public boolean isRatingAndReviewsEnabled() {
        return KillSwitchManager.getInstance().isRatingsAndReviewsEnabled();
    }

    /**
     * @return List of Regions if the country has any. Otherwise it will be null.
     */
    public List<Region> getRegions() {

        Country country = mAppConfigData.getCountry();
        if (country != null && country.getRegions() != null) {
            List<Region> regions = country.getRegions().getRegions();
            // An empty list becomes null, so callers need only a null check; getLanguages below
            // keeps an empty list as is.
            return regions.isEmpty() ? null : regions;
        }

        return null;
    }

    /**
     * @return List of Languages if the country has any. Otherwise it will be null.
     * It can be an empty list.
     */
    public List<Language> getLanguages() {
        Country country = mAppConfigData.getCountry();

        if (country != null && country.getLanguages() != null) {
            return country.getLanguages().getLanguage();
        }

        return null;
    }

    public boolean isCommerceLink() {
        Country country = mAppConfigData.getCountry();
        return country != null && country.isCommerceLink();
    }

    /**
     * @return The URL for the prf flow or null if the current country does not have a prfUrl
     */
    public String getPrfUrl() {
        Country country = mAppConfigData.getCountry();

        return country != null ? country.getPrfUrl() : null;
    }

    public String getCaliforniaPropUrl() {
        Country country = mAppConfigData.getCountry();

        return country != null ? country.getCaliforniaPropUrl() : null;
    }

    public boolean isMetricStoreDistance() {
        Country country = mAppConfigData.getCountry();

        return country != null && country.isMetricStoreDistance();
    }

    public boolean isSignUpCheckBoxSupported() {
        return mAppConfigData.isSignUpCheckBoxSupported();
    }

    public List<SignUpCheckBox> getSignUpCheckBoxFields() {
        List<SignUpCheckBox> list = mAppConfigData.getSignUpCheckBoxFields();
        // Substitutes Collections.emptyList(), which is immutable, so callers must not add to the
        // result.
        return list == null ? Collections.emptyList() : list;
    }

    public SignUpCheckBoxAll getSignUpCheckBoxAll() {
        return mAppConfigData.getSignUpCheckBoxAll();
    }

    /**
     * @return true if the user is a full or light member
     * or if the country does not support native signUp
     */
    public boolean isNativeFamilyCardOrNonNativeSignUp() {
        // True for any member, or for everyone when native sign-up is unsupported.
        return isMemberFull() || isMemberLight() || !isNativeSignUpSupported();
    }

    public boolean showProductWarning() {
        return mAppConfigData.showProductWarning();
    }

    public Country getCountry() {
        return mAppConfigData.getCountry();
    }

    public void resetConfigData(Config config) {
        // Applies the config in memory and saves; a failed save is only logged, so memory and file
        // can then differ.
        mAppConfigData.resetConfigData(config);
        mDataPersister.reset();
        try {
            mDataPersister.save(mAppConfigData);
        } catch (IOException e) {
            Timber.w(e, EXCEPTION_SAVING);
        }
    }

    /**
     * Checks if the user is in a store and if the selected store has Scan&Shop
     *
     * @return true if the user is in the store and the selected store supports Scan&shop
     */
    public boolean shouldShowLocalPrice() {
        // Needs both a location-based in-store check and the Scan&Shop flag set through
        // setScanAndShopEnabled.
        return LocationUtil.isInStore(mApplicationContext) && mAppConfigData.isScanAndShopEnabled();
    }

    public void setScanAndShopEnabled(boolean enabled) {
        // Memory only; the flag reaches the file only when a later update saves the whole object.
        mAppConfigData.setScanAndShopEnabled(enabled);
    }

    private void updateAnalyticsUserData() {
        Analytics.AnalyticsFirebase.Builder builder = new Analytics.AnalyticsFirebase.Builder();

        // Market is the retail code, so a non-empty region code is reported instead of the country
        // code.
        builder.setMarket(getRetailCode())
                .setLanguage(getLanguageCode());

        // The store property is set only when a favorite store exists.
        if (null != getFavStore()) {
            builder.setStore(getFavStore().getStoreNo());
        }

        Analytics.AnalyticsFirebase.setUserProperties(builder.build());
    }

    /**
     * Called on the main thread; the store is null when the favorite was cleared.
     */
    public interface FavoriteStoreListener {
        void onFavoriteStoreChanged(StoreRef store);
    }

    /**
     * Called on the main thread with the value given to setInStoreState.
     */
    public interface InsideStoreListener {
        void onInsideFavoriteStoreChanged(boolean state);
    }

    public interface LanguageListener {
        void onLanguageChanged();
    }
}
