/*
 * Gives null-guarded static access to the indoor positioning library's managers. It fetches the
 * Pointr singleton on every call instead of holding it. When the library instance or an
 * intermediate manager, selection or session is missing, each accessor returns null, false or an
 * empty list. Selecting a POI first builds a selection through the POI container, then hands that
 * selection to the POI manager.
 */
package com.selravik.kompis.indoor;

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

    /**
     * Private so the class is used only through its static methods.
     */
    private PointrWrapper() {
    }

    @Nullable
    public static PoiContainer getPoiContainer() {
        final PoiManager poiManager = getPoiManager();
        return poiManager == null ? null : poiManager.getAllPoi();
    }

    /**
     * Returns true only when a selection was built and handed to the POI manager; a null POI,
     * container, selection or manager gives false without touching the current selection.
     */
    public static boolean setSelectedPoi(@Nullable final POI productPoi) {
        boolean isSelected = false;
        if (productPoi != null) {
            final PoiContainer poiContainer = PointrWrapper.getPoiContainer();
            if (poiContainer != null) {
                final PoiSelection poiSelection = poiContainer.createSelection(productPoi);
                if (poiSelection != null) {
                    PoiManager poiManager = PointrWrapper.getPoiManager();
                    if (poiManager != null) {
                        poiManager.setSelectedPoi(poiSelection);
                        isSelected = true;
                    }
                }
            }
        }
        return isSelected;
    }

    @NonNull
    public static List<POI> getPoiListForPoiName(@NonNull final String poiName) {
        final PoiManager poiManager = getPoiManager();
        // A missing manager gives an empty, unmodifiable list; otherwise the list comes from the
        // manager's name search.
        return poiManager == null ? Collections.emptyList() : poiManager.searchPoi(poiName).getPoiList();
    }

    /**
     * Not annotated, but returns null when no Pointr instance exists, and the other POI accessors
     * check for that null.
     */
    public static PoiManager getPoiManager() {
        final Pointr pointr = Pointr.getPointr();
        return pointr == null ? null : pointr.getPoiManager();
    }

    @Nullable
    public static POI getSelectedPoi() {
        POI selectedPoi = null;
        final PoiManager poiManager = PointrWrapper.getPoiManager();
        if (poiManager != null) {
            final PoiSelection poiSelection = poiManager.getSelectedPoi();
            if (poiSelection != null) {
                selectedPoi = poiSelection.getSelected();
            }
        }
        return selectedPoi;
    }

    /**
     * Walks from Pointr to the user manager to the session in turn; a null at any step leaves the
     * name null.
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
