/*
 * Gives static, null-tolerant access to the Pointr SDK singleton and its managers. Each method
 * fetches Pointr.getPointr() afresh and walks down the chain of managers. As soon as any link is
 * missing it returns null, false or an empty list, so callers check one result instead of each
 * step. Selecting a POI goes through the full POI container: a selection is created from it and
 * then handed to the POI manager.
 */
package com.selravik.kompis.base.indoor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.management.PathManager;
import com.brabevel.core.management.PoiManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.management.UserManager;
import com.brabevel.core.management.UserSession;
import com.brabevel.core.poi.models.PoiContainer;
import com.brabevel.core.poi.models.PoiSelection;

import java.util.Collections;
import java.util.List;

public final class PointrWrapper {

    private PointrWrapper() {
        // Do nothing
    }

    @Nullable
    public static PoiContainer getPoiContainer() {
        final PoiManager poiManager = getPoiManager();
        return poiManager == null ? null : poiManager.getAllPoi();
    }

    /**
     * Returns true only when the POI, container, created selection and manager are all present and
     * the selection was handed over; any null along the way leaves the current selection untouched
     * and returns false.
     */
    public static boolean setSelectedPoi(@Nullable final POI poi) {
        boolean isPoiSet = false;
        if (poi != null) {
            final PoiContainer poiContainer = getPoiContainer();
            if (poiContainer != null) {
                final PoiSelection poiSelection = poiContainer.createSelection(poi);
                if (poiSelection != null) {
                    final PoiManager poiManager = getPoiManager();
                    if (poiManager != null) {
                        poiManager.setSelectedPoi(poiSelection);
                        isPoiSet = true;
                    }
                }
            }
        }

        return isPoiSet;
    }

    @NonNull
    public static List<POI> getPoiListForPoiName(@NonNull String name) {
        final PoiManager poiManager = getPoiManager();
        // An absent manager yields an immutable empty list rather than null.
        return poiManager == null ? Collections.emptyList() : poiManager.searchPoi(name).getPoiList();
    }

    /**
     * Returns null when the SDK singleton is absent; every POI method here goes through it.
     */
    public static PoiManager getPoiManager() {
        final Pointr pointr = Pointr.getPointr();
        return pointr == null ? null : pointr.getPoiManager();
    }

    /**
     * Unwraps the current selection to its POI; null when there is no manager or nothing is
     * selected.
     */
    @Nullable
    public static POI getSelectedPoi() {
        POI selected = null;
        final PoiManager poiManager = getPoiManager();
        if (poiManager != null) {
            PoiSelection poiSelection = poiManager.getSelectedPoi();
            if (poiSelection != null) {
                selected = poiSelection.getSelected();
            }
        }
        return selected;
    }

    /**
     * Follows Pointr, user manager and session in turn; null if any of them is missing or the
     * session has no name.
     */
    @Nullable
    public static String getUserName() {
        String userName = null;

        final Pointr pointr = Pointr.getPointr();
        if (pointr != null) {
            final UserManager userManager = pointr.getUserManager();
            if (userManager != null) {
                final UserSession userSession = userManager.getUserSession();
                if (userSession != null) {
                    userName = userSession.getUserName();
                }
            }
        }

        return userName;
    }

    /**
     * Like getPositionManager below, this returns null until the SDK singleton exists.
     */
    @Nullable
    public static PathManager getPathManager() {
        final Pointr pointr = Pointr.getPointr();
        return pointr == null ? null : pointr.getPathManager();
    }

    @Nullable
    public static PositionManager getPositionManager() {
        final Pointr pointr = Pointr.getPointr();
        return pointr == null ? null : pointr.getPositionManager();
    }
}
