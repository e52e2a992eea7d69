/*
 * Keeps the campaign list for the user's favorite store, fetching it through CampaignService and
 * publishing it to BaseManager observers with setData. One lazily created instance registers for
 * favorite-store and language changes and starts a fetch when it is created. Each successful
 * response records the store, retail code, language and update time it belongs to, and isDataValid
 * compares these with the current settings and a two-hour age limit. Failed responses, disabled
 * campaigns and language changes publish an empty list.
 */
package com.selravik.kompis.campaign;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.campaign.model.CampaignResponse;
import com.selravik.kompis.base.campaign.service.CampaignService;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.ServiceCallback;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * This class is responsible to initiate/request the service. Also, this will listed in all the
 * parameter with change Favorite Store, Localization Change.
 */

public class CampaignManager extends BaseManager<Campaign> implements AppConfigManager.FavoriteStoreListener,
        AppConfigManager.LanguageListener {

    private String mCurrentCampaignCountryCode;

    private String mCurrentCampaignLanguageCode;

    private String mCurrentCampaignStoreId;

    private long mLastUpdateTime;

    private final ServiceCallback<CampaignResponse> mCampaignCallback =
            new ServiceCallback<CampaignResponse>() {
                @Override
                public void done(final CampaignResponse response, final Exception e) {
                    // A response counts only when its campaign list is present. Otherwise
                    // observers get an empty list, while the recorded store, codes and time keep
                    // their previous values.
                    if (response != null && response.getCampaignList() != null) {
                        mCurrentCampaignCountryCode = response.getRetailCode();
                        mCurrentCampaignLanguageCode = response.getLanguageCode();
                        mCurrentCampaignStoreId = response.getStoreId();
                        mLastUpdateTime = response.getLastUpdateTime();
                        setData(response.getCampaignList().getCampaign());
                    } else {
                        setData(new ArrayList<Campaign>());
                    }
                }
            };

    private CampaignManager() {
        AppConfigManager.getInstance().registerFavoriteStoreCallback(this);
        AppConfigManager.getInstance().registerLanguageListener(this);
        loadDataFromCloud();
    }

    @Override
    protected void loadDataFromCloud() {
        final boolean isCampaignEnabled = KillSwitchManager.getInstance().isCampaignEnabled();
        Timber.d("Load campaigns from cloud, isCampaignEnabled: %b", isCampaignEnabled);
        if (isCampaignEnabled) {
            final StoreRef favStore = AppConfigManager.getInstance().getFavStore();
            if (favStore == null) {
                // With no favorite store, no request is made and setData is not called, so the
                // data already held stays unchanged.
                return;
            }
            CampaignService.getInstance().getAllCampaignsAsync(mCampaignCallback, favStore.getStoreNo());
        } else {
            // When the kill switch disables campaigns, observers get an empty list and no request
            // is sent.
            setData(new ArrayList<Campaign>());
            Timber.i("Disabled campaigns");
        }
    }

    @Override
    protected boolean isDataValid() {
        // All three codes are null until the first successful response, so the data is invalid
        // until then.
        if (mCurrentCampaignCountryCode == null
                || mCurrentCampaignLanguageCode == null
                || mCurrentCampaignStoreId == null) {
            return false;
        }

        final StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        return favStore != null && isCampaignsValid(favStore);
    }

    /**
     * Checks whether campaigns is valid.
     *
     * @return true, if is campaigns valid
     */
    private boolean isCampaignsValid(final StoreRef favStore) {
        // Each recorded value must match the current setting, compared without regard to case.
        final boolean isStoreValid = mCurrentCampaignStoreId.equalsIgnoreCase(favStore.getStoreNo());
        final boolean isCountryValid = mCurrentCampaignCountryCode.equalsIgnoreCase(AppConfigManager
                .getInstance().getRetailCode());
        final boolean isLanguageValid = mCurrentCampaignLanguageCode.equalsIgnoreCase(AppConfigManager
                .getInstance().getLanguageCode());
        final long elapsedTime = System.currentTimeMillis() - mLastUpdateTime;
        // 2 * 60 * 60 * 1000 is 7,200,000 ms, which is two hours. For example, a response stamped
        // 90 minutes ago passes and one stamped 130 minutes ago fails.
        final boolean isTimeValid = elapsedTime < 2 * 60 * 60 * 1000;
        return isStoreValid
                && isCountryValid
                && isLanguageValid
                && isTimeValid;
    }

    @Override
    protected boolean isDataUpdateNeeded() {
        return true;
    }

    public static CampaignManager getInstance() {
        // The holder class is initialised on the first call, so the instance, its listener
        // registrations and its first fetch are all created at that point, once.
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {

        private static final CampaignManager INSTANCE = new CampaignManager();
    }

    @Override
    public void onFavoriteStoreChanged(final StoreRef newStore) {
        // The old list is not cleared here, so observers keep seeing it until the new store's
        // response arrives.
        loadDataFromCloud();
    }

    @Override
    public void onLanguageChanged() {
        // Language has changed, so the existing data is cleared and
        // re-fetched by loadDataFromCloud.
        setData(new ArrayList<Campaign>());
        loadDataFromCloud();
    }
}
