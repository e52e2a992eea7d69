/*
 * Decides whether an incoming kill switch config requires clearing the cached catalog, by
 * comparing it with the previous one.
 */
package com.selravik.kompis.base.killswitch;

import com.selravik.kompis.base.config.model.CatalogCache;
import com.selravik.kompis.base.config.model.KillSwitchConfig;

import timber.log.Timber;

class KillSwitchUtil {

    private KillSwitchUtil() {

    }

    /**
     * Returns true only when both configs have the same retail code (ignoring case), both carry
     * catalog cache data, and the new one requests clearing with a timestamp newer than the old
     * clear request. If the old one made no request, zero is used instead. For example, an old
     * clear at 1,000 against a new clear at 1,000 gives false, while a new clear at 2,000 gives
     * true.
     */
    static boolean isCatalogCachedToBeCleared(KillSwitchConfig old, KillSwitchConfig current) {
        boolean isCatalogCleared = false;
        if (old == null || current == null) {
            //no update
            return false;
        }

        if (old.getRetailCode() == null || current.getRetailCode() == null) {
            //no update
            Timber.w("Unable to check if catalog cache should be cleared, retail code is null. Old KillSwitch: %s, new KillSwitch: %s ",
                    old.getRetailCode(), current.getRetailCode());
            return false;
        }

        if (!old.getRetailCode().equalsIgnoreCase(current.getRetailCode())) {
            // country has changed, don't clear
            return false;
        }

        CatalogCache oldCatalogCache = old.getCatalogCache();
        CatalogCache newCatalogCache = current.getCatalogCache();

        if (oldCatalogCache == null || newCatalogCache == null) {
            return false;
        }

        long oldClearCatalogTime = (oldCatalogCache.isClearCatalog()) ?
                oldCatalogCache.getLastUpdatedTime() : 0L;

        if (newCatalogCache.isClearCatalog() && newCatalogCache.getLastUpdatedTime() > oldClearCatalogTime) {
            isCatalogCleared = true;
        }
        return isCatalogCleared;
    }

}
