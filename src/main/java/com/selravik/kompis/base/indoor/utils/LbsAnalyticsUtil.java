/*
 * Maps a point of interest's type string to an analytics destination category and reports a
 * destination selection for the favourite store. sendAnalyticsForDestinationSelected reads the
 * favourite store and derives the category through getDestinationTypeForPoi. It then hands floor,
 * name, category and entry point to the usage tracker.
 */
package com.selravik.kompis.base.indoor.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.brabevel.core.dataaccess.models.poi.POI;

public class LbsAnalyticsUtil {

    private LbsAnalyticsUtil() {
        // No need to construct
    }

    /**
     * Only the two exact, case-sensitive matches get their own category. Null and any other
     * string, e.g. "department" in lower case, fall through to FACILITY.
     */
    public static UsageTracker.DestinationType getDestinationTypeForPoi(@Nullable String poiType) {
        if (LbsConstants.DEPARTMENT.equals(poiType)) {
            return UsageTracker.DestinationType.DEPARTMENT;
        } else if (LbsConstants.SELF_SERVE.equals(poiType)) {
            return UsageTracker.DestinationType.PRODUCT;
        } else {
            return UsageTracker.DestinationType.FACILITY;
        }
    }

    public static void sendAnalyticsForDestinationSelected(@NonNull Context context, @NonNull POI poi,
                                                           @NonNull UsageTracker.EntryPoint entryPoint) {
        StoreRef store = AppConfigManager.getInstance().getFavStore();
        // Without a favourite store nothing is tracked, since the event needs the store id.
        if (store != null) {
            UsageTracker.i().trackDestinationSelected(context, store.getId(), poi.getFloor(),
                                                      poi.getName(),
                                                      LbsAnalyticsUtil.getDestinationTypeForPoi(poi.getType()),
                                                      entryPoint);
        }
    }
}
