package com.selravik.kompis.util;

import android.support.annotation.Nullable;

import com.selravik.shared.config.model.CatalogCache;
import com.selravik.shared.config.model.KillSwitchConfig;

import timber.log.Timber;

/**
 * Decides from two kill-switch configs whether the catalog cache must be cleared.
 */
public class KillSwitchUtil {


    private KillSwitchUtil() {
    }

    /**
     * Returns boolean whether catalog cached should be cleared
     *
     * @param oldConfig old config previously received
     * @param newConfig new config currently received
     * @return whether cache should be cleared or not
     */
    public static boolean isCatalogCachedToBeCleared(@Nullable final KillSwitchConfig oldConfig,
                                                     @Nullable final KillSwitchConfig newConfig) {
        boolean shouldBeCleared = false;
        // Starts at zero so, when the old config held no clear request, any positive update time
        // on the new one triggers clearing.
        Long lastClearedCatlogTime = 0L;
        if (oldConfig != null && newConfig != null) {
            if (oldConfig.getRetailCode() != null &&
                    newConfig.getRetailCode() != null) {
                // Configs for different retail codes are never compared, so a market change alone
                // never clears the cache.
                if (oldConfig.getRetailCode().equalsIgnoreCase(newConfig.getRetailCode())) {
                    final CatalogCache oldCatalogCache = oldConfig.getCatalogCache();
                    final CatalogCache currentCatalogCache = newConfig.getCatalogCache();
                    if (oldCatalogCache != null && currentCatalogCache != null) {
                        if (oldCatalogCache.isClearCatalog()) {
                            lastClearedCatlogTime = oldCatalogCache.getLastUpdatedTime();
                        }
                        // Clears only for a clear request newer than the last one already acted
                        // on, so the same request is not applied twice.
                        shouldBeCleared = currentCatalogCache.isClearCatalog() &&
                                currentCatalogCache.getLastUpdatedTime() > lastClearedCatlogTime;

                    }
                }
            } else {
                Timber.w("Unable to check if catalog cache should be cleared, retail code is null." +
                                " Old KillSwitch: %s, new KillSwitch: %s ",
                        oldConfig.getRetailCode(), newConfig.getRetailCode());
            }
        }
        return shouldBeCleared;
    }


    /**
     * Whether the switches of the app's main services (login, shopping list sync, campaigns, store
     * information, stock check) are the same in both configs; a missing config counts as a change
     * unless both are missing.
     */
    public static boolean isPrimaryServiceSameAsPrevious(@Nullable final KillSwitchConfig oldConfig,
                                                         @Nullable final KillSwitchConfig newConfig) {
        if (oldConfig == null || newConfig == null) {
            return oldConfig == newConfig;
        }
        return oldConfig.isLoginEnabled() == newConfig.isLoginEnabled()
                && oldConfig.isSyncShoppingBag() == newConfig.isSyncShoppingBag()
                && oldConfig.isShowCampaigns() == newConfig.isShowCampaigns()
                && oldConfig.isShowStoreInfo() == newConfig.isShowStoreInfo()
                && oldConfig.isPerformStockCheck() == newConfig.isPerformStockCheck();
    }
}
