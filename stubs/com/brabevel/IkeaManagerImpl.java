/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the customer-specific lookup: the POI of a self-serve location (the POI with that id in the current facility).
 */
package com.brabevel;

import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.PoiManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.interfaces.IkeaManager;

import java.util.Collections;

@Singleton
public class IkeaManagerImpl implements IkeaManager {

    @Override
    public void poiForSelfServe(int facilityId, int poiId, SelfServePoiCallback callback) {
        Pointr pointr = Pointr.getPointr();
        PoiManager poiManager = pointr != null ? pointr.getPoiManager() : null;
        POI poi = poiManager != null ? poiManager.getPoi(String.valueOf(poiId)) : null;
        if (poi == null) {
            callback.onError("No POI " + poiId + " in facility " + facilityId);
        } else {
            callback.onSuccess(new PoiManagerImpl.Container(Collections.singletonList(poi)));
        }
    }
}
