package com.selravik.kompis.offer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.base.localoffer.model.LocalOfferFilter;
import com.selravik.kompis.base.localoffer.model.LocalOfferProductsResponse;
import com.selravik.kompis.base.localoffer.model.LocalOfferRetailItemCommunication;
import com.selravik.kompis.base.localoffer.model.OfferFilter;
import com.selravik.kompis.base.localoffer.service.LocalOfferProductsService;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.util.ProductUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Manages downloading and caching of offers.
 */
public class OfferManager extends BaseManager<OfferManager.OfferHolder>
        implements AppConfigManager.FavoriteStoreListener, AppConfigManager.LanguageListener {

    /**
     * Cached offers older than this (12 hours, 43,200,000 ms) count as stale in isDataValid.
     */
    private final static long OFFER_VALID_OFFLINE_TIME = TimeUnit.HOURS.toMillis(12);

    /**
     * Taken from the response's last updated time; stays 0 until a response with an offer list
     * arrives, so offers are never up to date before then.
     */
    private long mLastUpdateTime;

    /**
     * Registers for store and language changes first, then starts a download, so any change after
     * construction resets the offers.
     */
    private OfferManager() {
        AppConfigManager.getInstance().registerFavoriteStoreCallback(this);
        AppConfigManager.getInstance().registerLanguageListener(this);
        loadDataFromCloud();
    }

    public static OfferManager getInstance() {
        return OfferManager.LazyHolder.INSTANCE;
    }

    private final ServiceCallback<LocalOfferProductsResponse> mLocalOffersProductServiceCallback =
            new ServiceCallback<LocalOfferProductsResponse>() {

                /**
                 * Caches new offers when offers have been downloaded in background.
                 * @param response contains the localOfferProducts
                 * @param e exception that occurred during the communication, if any
                 */
                @Override
                public void done(LocalOfferProductsResponse response, @Nullable Exception e) {

                    // A failed call keeps the offers already cached while they are valid.
                    if (e != null && isDataValid()) {
                        Timber.w(e, "Offer download failed, keeping cached offers");
                        return;
                    }

                    // Each part of the response may be null; any missing level leaves an empty
                    // list rather than null.
                    List<OfferFilter> offerFilters = new ArrayList<>();
                    if (response != null && response.getAvailableFilters() != null
                            && response.getAvailableFilters().getOfferFilterList() != null
                            && response.getAvailableFilters().getOfferFilterList().getOfferFilter() != null) {
                        offerFilters = response.getAvailableFilters().getOfferFilterList().getOfferFilter();
                    }

                    // mLastUpdateTime is only updated when an offer list is present; a failed call
                    // without valid cached offers, or an empty call, keeps the previous time but
                    // still replaces the data with empty lists.
                    List<LocalOfferRetailItemCommunication> offers = new ArrayList<>();
                    if (response != null && response.getLocalOfferRICList() != null) {
                        offers = response.getLocalOfferRICList();
                        mLastUpdateTime = response.getLastUpdatedTime();
                    }

                    setOffer(offers, offerFilters);
                }
            };

    /**
     * Downloads new offers if they are enabled and a favorite store is set.
     */
    @Override
    protected void loadDataFromCloud() {
        // When offers are switched off, the data is cleared rather than left stale.
        if (!KillSwitchManager.getInstance().isOffersEnabled()) {
            setOffer(new ArrayList<>(), new ArrayList<>());
            Timber.d("Disabled Offers");
        } else {
            StoreRef favStore = AppConfigManager.getInstance().getFavStore();
            // Without a favorite store nothing is requested and the current data is left as is.
            if (favStore != null) {
                LocalOfferFilter filter = new LocalOfferFilter();
                // Requests items 1 to 100 of the store's offers.
                filter.setIndexFrom(1);
                filter.setIndexTo(100);

                LocalOfferProductsService.getInstance(IkeaApplication.getContext())
                        .getLocalOfferProductsAsync(mLocalOffersProductServiceCallback,
                                favStore.getStoreNo(), filter);
            }
        }
    }

    /**
     * @return true if local offers exist, match current country, language, and store,
     * and are not older than OFFER_VALID_OFFLINE_TIME.
     */
    @Override
    protected boolean isDataValid() {
        boolean isValid = false;
        // Only the first holder and its first offer are checked; all offers are assumed to share
        // one store, country and language.
        if (!mDataList.isEmpty()) {
            List<LocalOfferRetailItemCommunication> mOffersList = mDataList.get(0).mOffersList;
            StoreRef favStore = AppConfigManager.getInstance().getFavStore();
            if (!mOffersList.isEmpty() && favStore != null) {
                LocalOfferRetailItemCommunication communication = mOffersList.get(0);
                boolean isForCurrentMarketLanguage = ProductUtil.isFromCurrentCountryAndLanguage(communication);

                // Store numbers are compared ignoring case.
                boolean isFromFavStore = communication.getStoreOffer().getStoreNo()
                        .equalsIgnoreCase(favStore.getStoreNo());

                boolean isUpToDate =  (System.currentTimeMillis() - mLastUpdateTime) < OFFER_VALID_OFFLINE_TIME;
                isValid = isForCurrentMarketLanguage && isFromFavStore && isUpToDate;
            }
        }

        Timber.d("Check if current offers are valid: %b", isValid);
        return isValid;
    }

    @Override
    public void onFavoriteStoreChanged(@android.support.annotation.Nullable StoreRef store) {
        Timber.d("onFavoriteStoreChanged");
        resetOffers();
    }

    @Override
    public void onLanguageChanged() {
        Timber.d("onLanguageChanged");
        resetOffers();
    }

    /**
     * Clears offers and downloads new offers.
     */
    private void resetOffers() {
        Timber.d("Reset and load new offers");
        // Data is cleared before the new download so callers never see offers for the old store or
        // language while it runs.
        setOffer(new ArrayList<>(), new ArrayList<>());
        loadDataFromCloud();
    }

    /**
     * Sets offers and filters in memory.
     */
    private void setOffer(@NonNull List<LocalOfferRetailItemCommunication> offersList,
                          @NonNull List<OfferFilter> filterList) {
        // The data list always holds exactly one holder, which isDataValid reads at index 0.
        List<OfferHolder> dataList = new ArrayList<>();
        dataList.add(new OfferHolder(offersList, filterList));
        setData(dataList);
    }

    /**
     * Always true.
     */
    @Override
    protected boolean isDataUpdateNeeded() {
        return true;
    }

    /**
     * Used as static holder for an instance of this class.
     */
    private static class LazyHolder {
        /**
         * Built on first getInstance call; the JVM class initialisation makes this one instance
         * per process.
         */
        private static final OfferManager INSTANCE = new OfferManager();
    }

    /**
     * Holder class to save offers and filters together.
     */
    static class OfferHolder {
        final List<LocalOfferRetailItemCommunication> mOffersList;
        final List<OfferFilter> mOfferFiltersList;

        OfferHolder(List<LocalOfferRetailItemCommunication> offersList, List<OfferFilter> filterList) {
            this.mOffersList = offersList;
            this.mOfferFiltersList = filterList;
        }
    }
}
