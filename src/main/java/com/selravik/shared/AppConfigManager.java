/*
 * Keeps the app's persisted settings (country, region, language, favourite store, first-run flag
 * and server-supplied config) in one AppConfigData held by a process-wide singleton, which is
 * loaded from a DataPersister folder at construction. Updates change the in-memory model and then
 * rewrite the file through reset() and save(). Each save also makes the kompis.base
 * AppConfigManager reload, since both read the same file. Language and favourite-store listeners
 * live in sets that are touched only by runnables posted to a main-looper Handler, so registration
 * and notification both run on the UI thread in post order. Nearly every getter reads through
 * getAppConfigData(), which creates empty defaults rather than returning null.
 */
package com.selravik.shared;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.kompis.config.ConfigManager;
import com.selravik.kompis.killswitch.KillSwitchManager;
import com.selravik.shared.config.model.AugmentedRealityConfigurationModel;
import com.selravik.shared.config.model.Config;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.config.model.Currency;
import com.selravik.shared.config.model.KillSwitchConfig;
import com.selravik.shared.config.model.Language;
import com.selravik.shared.config.model.Region;
import com.selravik.shared.config.model.Share;
import com.selravik.shared.config.model.SignUpCheckBox;
import com.selravik.shared.config.model.SignUpCheckBoxAll;
import com.selravik.shared.config.model.Social;
import com.selravik.shared.config.model.UserInputFields;
import com.selravik.shared.notification.NotificationService;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.util.IkeaLibTempStateCache;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public final class AppConfigManager {

    private static final String FOLDER_NAME = "appConfig";
    /**
     * Set once by init(); getInstance() throws until then.
     */
    private static AppConfigManager sInstance;

    private static final String EXCEPTION_SAVING = "exception saving ";
    /**
     * Only read or changed inside runnables on mHandler, so a notification loop never overlaps a
     * register or unregister call. A listener that unregisters from inside its own callback only
     * posts a removal, which runs after the loop ends.
     */
    private final HashSet<FavoriteStoreListener> mFavoriteStoreListeners = new HashSet<>();
    private final HashSet<LanguageListener> mLanguageListeners = new HashSet<>();
    private final DataPersister<AppConfigData> mDataPersister;
    /**
     * In-memory model; may be null after resetAppConfigData() or after a reload that found no
     * entry, until getAppConfigData() recreates it.
     */
    private AppConfigData mAppConfigData;
    private final Context mApplicationContext;
    /**
     * Bound to the main looper, so callbacks land on the UI thread whichever thread calls an
     * update.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Notify on favorite store changed. callbacks will be on UI thread.
     */
    public interface FavoriteStoreListener {
        /*
         * store != null: a favorite store has been set store == null: the favorite store was reset
         */
        void onFavoriteStoreChanged(@Nullable StoreRef store);
    }

    public interface LanguageListener {
        void onLanguageChanged();
    }

    private AppConfigManager(@NonNull Context context) {
        super();
        mApplicationContext = context.getApplicationContext();
        // Every save, from any update method here, is followed by a reload of the kompis.base
        // manager so that it sees the new file content.
        mDataPersister = new DataPersister<AppConfigData>(context, FOLDER_NAME, AppConfigData.class) {
            @Override
            public synchronized void save(AppConfigData dataModel) throws IOException {
                super.save(dataModel);
                // The newer com.selravik.kompis.base.AppConfigManager keeps the same file.
                com.selravik.kompis.base.AppConfigManager.getInstance().reload();
            }
        };
        // Only the first loaded entry is used; a null or empty result gives a fresh AppConfigData
        // with its defaults.
        List<AppConfigData> list = mDataPersister.load();

        if (list == null || list.isEmpty()) {
            mAppConfigData = new AppConfigData();
        } else {
            mAppConfigData = list.get(0);
        }

    }

    /**
     * Not synchronized; returns the instance set by init() or throws IllegalStateException when
     * init() has not run.
     */
    public static AppConfigManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("AppConfigManager is not initialised, this should be done "
                    + "in your Application class");
        }

        return sInstance;
    }

    /**
     * this method should be called by your application class to initialise the AppConfigManager
     */
    public static synchronized void init(Context context) {
        // Repeated calls do nothing, so any context passed after the first call is ignored.
        if (sInstance == null) {
            sInstance = new AppConfigManager(context.getApplicationContext());
        }
    }

    /**
     * The accessor of the older callers: initialises on first use with the given context.
     */
    public static AppConfigManager i(Context context) {
        // Unlike getInstance() this never throws, because init() creates the instance when it is
        // missing.
        init(context);
        return sInstance;
    }

    /**
     * Reads the state again after com.selravik.kompis.base.AppConfigManager wrote the same file;
     * the country is taken from the kept configuration (this model's fields), or kept while none
     * is loaded, the kill switch stays, and the listeners hear of a changed language or favourite store.
     */
    public static void reloadIfInitialised() {
        if (sInstance != null) {
            sInstance.reload();
        }
    }

    public void reload() {
        // Snapshot of the previous model. getAppConfigData() guarantees it is non-null, so the
        // comparisons below never dereference a null old.
        AppConfigData old = getAppConfigData();
        List<AppConfigData> list = mDataPersister.load();
        // A missing or empty file leaves the field null, and the next getAppConfigData() call
        // creates defaults.
        mAppConfigData = list == null || list.isEmpty() ? null : list.get(0);
        // Copied from the snapshot, so a kill switch set through setKillSwitchConfig survives the
        // reread.
        getAppConfigData().setKillSwitchConfig(old.getKillSwitchConfig());
        Config config = ConfigManager.getInstance().getCachedConfig();
        if (config != null) {
            // Applied to the in-memory model only; nothing is saved here, so the file keeps the
            // content just read.
            getAppConfigData().resetConfigData(config);
        } else if (old.getCountry() != null && getCountry() != null
                && TextUtils.equals(old.getCountryCode(), getCountryCode())) {
            // No configuration kept yet: the country read back lacks this model's fields (EC lists).
            getAppConfigData().setCountry(old.getCountry(), getCountry().getSelectedRegion());
        }
        // TextUtils.equals treats two nulls as equal, so going from no language to no language
        // does not notify.
        if (!TextUtils.equals(old.getLanguageCode(), getLanguageCode())) {
            informSubscribersLanguageChanged();
        }
        final StoreRef store = getFavStore();
        // Counts as a change when old is null and new is set, old is set and new is null, or the
        // store numbers differ ignoring case. For example, "012" to "012", or null to null, raises
        // no callback.
        if (old.getFavStore() == null ? store != null
                : store == null || !old.getFavStore().getStoreNo().equalsIgnoreCase(store.getStoreNo())) {
            // store is final, so the posted callback reports the value read now even if the
            // favourite changes before it runs.
            mHandler.post(() -> {
                for (FavoriteStoreListener listener : mFavoriteStoreListeners) {
                    listener.onFavoriteStoreChanged(store);
                }
            });
        }
    }

    public void registerFavoriteStoreCallback(
            @NonNull final FavoriteStoreListener favoriteStoreListener) {
        // Registration is deferred to the main thread. Because the handler runs posts in order, a
        // change that is notified after this call returns still reaches the listener.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mFavoriteStoreListeners.add(favoriteStoreListener);
            }
        });
    }

    public void unregisterFavoriteStoreCallback(
            @NonNull final FavoriteStoreListener favoriteStoreListener) {
        // Removal is posted too, so a notification that was queued before this call can still
        // reach the listener.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mFavoriteStoreListeners.remove(favoriteStoreListener);
            }
        });
    }

    public void registerLanguageListener(
            @NonNull final LanguageListener languageListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLanguageListeners.add(languageListener);
            }
        });
    }

    public void unregisterLanguageListener(
            @NonNull final LanguageListener languageListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLanguageListeners.remove(languageListener);
            }
        });
    }

    /**
     * The loop runs later on the main thread. When the caller is on the UI thread, the save that
     * follows in the caller has finished by the time listeners run.
     */
    private void informSubscribersLanguageChanged() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LanguageListener listener : mLanguageListeners) {
                    listener.onLanguageChanged();
                }
            }
        });
    }

    /**
     * Load the currency symbol. returns US as default
     *
     * @return Currency symbol
     */
    @NonNull
    public static String getCurrencySymbol() {
        // Throws IllegalStateException through getInstance() if init() has not run.
        Currency currency = AppConfigManager.getInstance().getCurrency();

        final String currencySymbol;
        if (currency != null && currency.getSymbol() != null) {
            currencySymbol = currency.getSymbol();
        } else {
            // Fallback when no currency or no symbol is configured. getSymbol() renders the US
            // dollar symbol for the device's default locale, so the exact text can vary.
            java.util.Currency currencyDefault = java.util.Currency.getInstance(Locale.US);
            currencySymbol = currencyDefault.getSymbol();
        }

        return currencySymbol;
    }

    public void updateFirstTimeExp(boolean isFirstTimeUser) throws IOException {
        try {
            // Writes only when there is no model yet or the flag actually changes; an equal flag
            // returns without touching the file.
            if (mAppConfigData == null || mAppConfigData.isFirstTimeUser() != isFirstTimeUser) {
                if (mAppConfigData == null) {
                    mAppConfigData = new AppConfigData();
                }
                mAppConfigData.setFirstTimeUser(isFirstTimeUser);
                // Every write in this class pairs reset() with save(), and the constructor and
                // reload() only ever read the first loaded entry.
                mDataPersister.reset();
                mDataPersister.save(mAppConfigData);
            }
        } catch (IOException e) {
            // Logs and rethrows, so the in-memory flag stays changed even when the write fails.
            Timber.w(e, EXCEPTION_SAVING);
            throw e;
        }
    }

    public void updateSelectedCountry(@Nullable Country selectedCountry,
            @Nullable Region region) throws IOException {
        String selectedCountryName;
        String selectedCountryCode;
        // A null country, or one missing its name or code, is ignored silently: nothing changes
        // and nothing is saved.
        if (selectedCountry != null) {
            selectedCountryName = selectedCountry.getCountryName();
            selectedCountryCode = selectedCountry.getCountryCode();

            if (!TextUtils.isEmpty(selectedCountryName) && !TextUtils
                    .isEmpty(selectedCountryCode)) {

                if (mAppConfigData == null) {
                    mAppConfigData = new AppConfigData();
                }

                // The region may be null. Language listeners are not notified here, unlike in
                // updateSelectedConfig.
                mAppConfigData.setCountry(selectedCountry, region);
                mDataPersister.reset();
                try {
                    mDataPersister.save(mAppConfigData);
                } catch (IOException e) {
                    Timber.w(e, EXCEPTION_SAVING);
                    throw e;
                }
            }
        }
    }

    public void updateSelectedConfig(final Country selectedCountry,
            final Region selectedRegion,
            final String selectedLanguage,
            final String selectedLanguageCode,
            final String selectedDateFormat) {
        // The country, language name and language code are required; the date format may be null
        // and is stored as given.
        if (null != selectedCountry && !TextUtils.isEmpty(selectedLanguage) && !TextUtils
                .isEmpty(selectedLanguageCode)) {

            if (mAppConfigData == null) {
                mAppConfigData = new AppConfigData();
            }

            mAppConfigData.setCountry(selectedCountry, selectedRegion);
            mAppConfigData.setLanguageName(selectedLanguage);
            mAppConfigData.setLanguageCode(selectedLanguageCode);
            mAppConfigData.setDateFormat(selectedDateFormat);
            // Notified on every accepted call, even when the language is the same as before.
            informSubscribersLanguageChanged();
            mDataPersister.reset();
            try {
                // A country change always drops the favourite store. saveFavStore(null) notifies
                // store listeners and writes the file, and then the full model is written again. A
                // failure in either step is only logged, never thrown.
                clearFavoriteStore();
                mDataPersister.save(mAppConfigData);
            } catch (IOException e) {
                Timber.w(e, EXCEPTION_SAVING);
            }
        }
    }

    public void updateSelectedLanguage(String selectedLanguage,
            String selectedLanguageCode,
            String selectedDateFormat) throws IOException {
        //set new local
        if (!TextUtils.isEmpty(selectedLanguage) && !TextUtils
                .isEmpty(selectedLanguageCode)) {

            // Called for its side effect: it makes mAppConfigData non-null before the direct field
            // reads below.
            getAppConfigData();
            // For example, the same language name and code with a new date format still counts as
            // a change and notifies language listeners.
            if (!TextUtils.equals(selectedLanguage, mAppConfigData.getLanguageName()) || !TextUtils
                    .equals(selectedLanguageCode, mAppConfigData.getLanguageCode()) || !TextUtils
                    .equals(selectedDateFormat, mAppConfigData.getDateFormat())) {
                mAppConfigData.setLanguageName(selectedLanguage);
                mAppConfigData.setLanguageCode(selectedLanguageCode);
                mAppConfigData.setDateFormat(selectedDateFormat);
                informSubscribersLanguageChanged();
                try {
                    mDataPersister.reset();
                    mDataPersister.save(mAppConfigData);
                } catch (IOException e) {
                    Timber.w(e, EXCEPTION_SAVING);
                    throw e;
                }
            }
        }
    }

    public void resetAppConfigData() {
        // Clears memory and file state only, and no listener is told. The next getter receives
        // fresh defaults.
        mAppConfigData = null;
        mDataPersister.reset();
        // Called directly because no save() runs here, so the persister override would not trigger
        // the kompis.base reload.
        com.selravik.kompis.base.AppConfigManager.getInstance().reload();
    }

    public void saveFavStore(final StoreRef store) throws IOException {
        if (mAppConfigData == null) {
            mAppConfigData = new AppConfigData();
        }

        // Read before the overwrite so that the change test below compares against the previous
        // store.
        StoreRef oldStore = mAppConfigData.getFavStore();

        mAppConfigData.setFavStore(store);

        // A null on either side counts as a change, so clearing an already empty favourite still
        // notifies listeners with null. Store numbers that differ only in case count as the same
        // store.
        if (oldStore == null || store == null || !oldStore.getStoreNo()
                .equalsIgnoreCase(store.getStoreNo())) {
            // Mark products as modified since the selected store changed.
            IkeaLibTempStateCache.i().setProductModified(true);

            // Reset the closest store notification dismissal when the store is updated.
            NotificationService.getInstance().setClosestStoreNotificationDismissed(mApplicationContext, false);

            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    for (FavoriteStoreListener listener : mFavoriteStoreListeners) {
                        listener.onFavoriteStoreChanged(store);
                    }
                }
            });
        }

        // The model is written even when the store is unchanged.
        mDataPersister.reset();
        try {
            mDataPersister.save(mAppConfigData);
        } catch (IOException e) {
            Timber.w(e, EXCEPTION_SAVING);
            throw e;
        }
    }

    /**
     * Takes the same path as saveFavStore(null), including notifying listeners and rethrowing a
     * failed write.
     */
    public void clearFavoriteStore() throws IOException {
        saveFavStore(null);
    }

    /**
     * Never returns null; recreates defaults lazily after resetAppConfigData() or after a reload
     * that found nothing.
     */
    public AppConfigData getAppConfigData() {
        if (mAppConfigData == null) {
            mAppConfigData = new AppConfigData();
        }
        return mAppConfigData;
    }

    @Nullable
    public AugmentedRealityConfigurationModel getAugmentedRealityConfiguration() {
        return getAppConfigData().getAugmentedRealityConfiguration();
    }

    public boolean isArSupportEnabled() {
        AugmentedRealityConfigurationModel augmentedRealityConfigurationModel = getAugmentedRealityConfiguration();
        // All five checks must pass: the kill switch allows AR, an AR config exists, a favourite
        // store is set, an enabled-store list exists, and the favourite's store number is in that
        // list.
        return KillSwitchManager.getInstance().isAugmentedRealityEnabled()
                && augmentedRealityConfigurationModel != null
                && getFavStore() != null
                && augmentedRealityConfigurationModel.getEnabledStoreIdList() != null
                && augmentedRealityConfigurationModel.getEnabledStoreIdList().contains(
                        getFavStore().getStoreNo());
    }

    public boolean isFamilyCardSupported() {
        // True unless the family card is disabled and the super-light member card flag is also
        // off.
        return !getAppConfigData().isFamilyCardDisabled() || shouldShowExternalFamilyCardUrl();
    }

    public boolean shouldShowExternalFamilyCardUrl() {
        return getAppConfigData().isMemberCardSuperLight();
    }

    public String getExternalFamilyCardUrl() {
        return getAppConfigData().getExternalFamilyCardUrl();
    }

    public boolean isMemberFull() {
        return getAppConfigData().isMemberFull();
    }

    public boolean isMemberLight() {
        return getAppConfigData().isMemberLight();
    }

    public boolean isMemberCardLight() {
        Country selectedCountry = getAppConfigData().getCountry();
        return selectedCountry != null && selectedCountry.isMemberCardLight();
    }

    public boolean isSyncShoppingBag() {
        // Relies on the kill switch config being non-null, as getKillSwitchConfig() in this class
        // declares.
        return getAppConfigData().getKillSwitchConfig().isSyncShoppingBag();
    }

    public boolean isPerformStockCheck() {
        return getAppConfigData().getKillSwitchConfig().isPerformStockCheck();
    }

    public boolean isMetric() {
        Country selectedCountry = getAppConfigData().getCountry();
        // False when no country is selected, as in the other per-country flags below.
        return selectedCountry != null && selectedCountry.isMetric();
    }

    public boolean isSelectedStoreLbsSupported() {
        return getAppConfigData().isSelectedStoreLbsSupported();
    }

    @Nullable
    public String getFontName() {
        String fontName = getAppConfigData().getFontName();
        if (fontName != null) {
            // Lowercased with the default locale; null stays null.
            fontName = fontName.toLowerCase();
        }
        return fontName;
    }

    @Nullable
    public StoreRef getFavStore() {
        return getAppConfigData().getFavStore();
    }

    public String getInformationUrl(String key) {
        return getAppConfigData().getInformationUrl(key);
    }

    @Nullable
    public String getCountryCode() {
        return getAppConfigData().getCountryCode();
    }

    @Nullable
    public String getLanguageCode() {
        return getAppConfigData().getLanguageCode();
    }

    @NonNull
    public KillSwitchConfig getKillSwitchConfig() {
        return getAppConfigData().getKillSwitchConfig();
    }

    public void setKillSwitchConfig(KillSwitchConfig killSwitchConfig) {
        getAppConfigData().setKillSwitchConfig(killSwitchConfig);
    }

    public boolean isShowFoodComparisonPrice() {
        return getAppConfigData().isShowFoodComparisionPrice();
    }

    public boolean isShowPerPiecePrice() {
        return getAppConfigData().isShowPerPiecePrice();
    }

    @Nullable
    public String getRegionCode() {
        return getAppConfigData().getRegionCode();
    }

    @Nullable
    public String getRetailCode() {
        String regionCode = getRegionCode();
        // The region code wins when non-empty. For example, region "" with country "SE" gives
        // "SE".
        if (TextUtils.isEmpty(regionCode)) {
            return getCountryCode();
        } else {
            return regionCode;
        }
    }

    public boolean isFirstTimeUser() {
        return getAppConfigData().isFirstTimeUser();
    }

    @Nullable
    public Currency getCurrency() {
        return getAppConfigData().getCurrency();
    }

    public String getNewLogoUrl(Context context) {
        return getAppConfigData().getNewLogoUrl(context);
    }

    public String getNewLowerPriceLogoUrl() {
        return getAppConfigData().getNewLowerPriceLogoUrl();
    }

    @Nullable
    public String getRegionName() {
        return getAppConfigData().getRegionName();
    }

    public boolean isDisclaimerPIPBold() {
        return getAppConfigData().isDisclaimerPIPBold();
    }

    public @Nullable
    String getSignUpUriForIkeaAccount() {
        return getAppConfigData().getSignUpUriForIkeaAccount();
    }

    @Nullable
    public String getCountryName() {
        return getAppConfigData().getCountryName();
    }

    @Nullable
    public String getLanguageName() {
        return getAppConfigData().getLanguageName();
    }

    @Nullable
    public String getDateFormat() {
        return getAppConfigData().getDateFormat();
    }

    @Nullable
    public Currency getCurrencyForLanguages() {
        return getAppConfigData().getCurrencyForLanguages();
    }

    public String getCalendar() {
        return getAppConfigData().getCalendar();
    }

    public
    @Nullable
    String getFamilyCardUrl() {
        return getAppConfigData().getFamilyCardUrl();
    }

    public boolean isShareSupported() {
        // False when no Share block is configured; otherwise the block's status.
        boolean isShareSupported = false;
        if (getAppConfigData().getShare() != null) {
            isShareSupported = getAppConfigData().getShare().getStatus();
        }

        return isShareSupported;
    }

    @Nullable
    public List<Social> getSocialList() {
        return getAppConfigData().getSocialList();
    }

    public boolean isNativeSignUpSupported() {
        return getAppConfigData().isNativeSignUpSupported();
    }

    @Nullable
    public List<UserInputFields> getSignUpFields() {
        return getAppConfigData().getSignUpFields();
    }

    @Nullable
    public Share getShare() {
        return getAppConfigData().getShare();
    }

    public
    @Nullable
    String getPasswordRecoveryUri() {
        return getAppConfigData().getPasswordRecoveryUri();
    }

    public
    @Nullable
    String getFullsiteLoginUrl() {
        return getAppConfigData().getFullSiteLoginUrl();
    }

    public
    @Nullable
    String getMobileLoginUrl() {
        return getAppConfigData().getMobileLoginUrl();
    }

    /**
     * Changes memory only: nothing is saved and no listener is notified. A later reload() reads
     * the file again and brings back the saved values.
     */
    public void clearLanguageAndFavoriteStore() {
        getAppConfigData().setLanguageCode(null);
        getAppConfigData().setDateFormat(null);
        getAppConfigData().setLanguageName(null);
        getAppConfigData().setFavStore(null);
    }

    public boolean hasConfig() {
        // Having a selected country is treated as having a configuration.
        return getAppConfigData().getCountry() != null;
    }

    public boolean isLoginEnabled() {
        boolean isLoginEnabledbyConfig = false;
        Country selectedCountry = getAppConfigData().getCountry();
        if (selectedCountry != null && selectedCountry.isLoginEnabled()) {
            isLoginEnabledbyConfig = true;
        }
        boolean isLoginEnabledByKillSwitch =
                getKillSwitchConfig().isLoginEnabled();

        // Login needs both the country's flag and the kill switch flag; a missing country gives
        // false.
        return isLoginEnabledbyConfig && isLoginEnabledByKillSwitch;
    }

    public boolean isBarCodeEnabled() {
        Country selectedCountry = getAppConfigData().getCountry();
        return selectedCountry != null && selectedCountry.isBarCodeEnabled();
    }

    public boolean isWifiEnabled() {
        Country selectedCountry = getAppConfigData().getCountry();
        return selectedCountry != null && selectedCountry.isWifiEnabled();
    }

    public boolean isNwpSupported() {
        Country selectedCountry = getAppConfigData().getCountry();
        return selectedCountry != null && selectedCountry.isNwpSupproted();
    }

    public boolean isShowNLPDateInterval() {
        Country selectedCountry = getAppConfigData().getCountry();
        return selectedCountry != null && selectedCountry.isShowNLPDateInterval();
    }

    public boolean isShowVATInformation() {
        Country country = getAppConfigData().getCountry();
        return country != null && country.isShowVATInformation();
    }

    public boolean isFormerPriceCrossOutTRO() {
        Country country = getAppConfigData().getCountry();
        return country != null && country.isFformerPriceCrossOutTRO();
    }

    public boolean isFormerPriceCrossoutNLP() {
        Country country = getAppConfigData().getCountry();
        return country != null && country.isFormerPriceCrossoutNLP();
    }

    public boolean isDetailedUnitPrice() {
        Country country = getAppConfigData().getCountry();
        return country != null && country.isDetailedUnitPrice();
    }

    public boolean isAlwaysShowProductDisclaimer() {
        Country country = getAppConfigData().getCountry();
        return country != null && country.isAlwaysShowProductDisclaimer();
    }

    public boolean isLightSourceWarning() {
        Country country = getAppConfigData().getCountry();
        return country != null && country.isLightSourceWarning();
    }

    public boolean isEnablePrf() {
        Country country = getAppConfigData().getCountry();
        return country != null && country.isEnablePrf();
    }

    @Nullable
    public List<Region> getRegions() {
        Country country = getAppConfigData().getCountry();
        // Unwraps the country's region holder; returns null when either the country or its holder
        // is missing.
        return country != null && country.getRegions() != null ? country.getRegions().getRegions()
                : null;
    }

    @Nullable
    public List<Language> getLanguages() {
        Country country = getAppConfigData().getCountry();
        // Same unwrapping as getRegions(), applied to the language holder.
        return country != null && country.getLanguages() != null ?
                country.getLanguages().getLanguage() : null;
    }

    public boolean isCommerceLink() {
        Country country = getAppConfigData().getCountry();
        return country != null && country.isCommerceLink();
    }

    @Nullable
    public String getPrfUrl() {
        Country country = getAppConfigData().getCountry();
        return country != null ? country.getPrfUrl() : null;
    }

    @Nullable
    public String getCaliforniaPropUrl() {
        Country country = getAppConfigData().getCountry();
        return country != null ? country.getCaliforniaPropUrl() : null;
    }

    public boolean isMetricStoreDistance() {
        Country country = getAppConfigData().getCountry();
        return country != null && country.isMetricStoreDistance();
    }

    public boolean isSignUpCheckBoxSupported() {
        return getAppConfigData().isSignUpCheckBoxSupported();
    }

    public List<SignUpCheckBox> getSignUpCheckBoxFields() {
        return getAppConfigData().getSignUpCheckBoxFields();
    }

    @Nullable
    public SignUpCheckBoxAll getSignUpCheckBoxAll() {
        return getAppConfigData().getSignUpCheckBoxAll();
    }

    public boolean isNativeFamilyCardOrNonNativeSignUp() {
        // True for full or light members, or whenever native sign-up is off.
        return isMemberFull() || isMemberLight() || !isNativeSignUpSupported();
    }

    public boolean isDataMatrixSupported() {
        return getAppConfigData().isDataMatrixSupported();
    }

    @Nullable
    public Country getCountry() {
        return getAppConfigData().getCountry();
    }

    @NonNull
    public String getBackEndUrl() {
        Country country = getAppConfigData().getCountry();
        // Returns an empty string, not null, when no country is selected.
        return country != null ? country.getBackEndUrl() : "";
    }

    public void resetConfigData(@NonNull Config config) {
        // Applies the server Config to the in-memory model before writing. A failed write is only
        // logged, so callers get no exception while memory keeps the new config.
        getAppConfigData().resetConfigData(config);

        mDataPersister.reset();
        try {
            mDataPersister.save(getAppConfigData());
        } catch (IOException e) {
            Timber.w(e, EXCEPTION_SAVING);
        }
    }
}
