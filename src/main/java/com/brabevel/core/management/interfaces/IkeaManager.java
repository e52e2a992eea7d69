/*
 * Requests a self-serve point of interest by facility and poi id, answering with a PoiContainer or
 * an error string.
 */
package com.brabevel.core.management.interfaces;

import com.brabevel.core.poi.models.PoiContainer;

public interface IkeaManager {
    void poiForSelfServe(int facilityId, int poiId, SelfServePoiCallback callback);

    interface SelfServePoiCallback {
        void onSuccess(PoiContainer container);
        void onError(String errorMessage);
    }
}
